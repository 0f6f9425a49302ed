/*
 * Robolectric tests of MainActivity as the bridge from Unity to the sign-in/pay SDK and the
 * analytics classes. Each test calls an activity method as Unity would, then checks the lines
 * those classes log and the JSON sent back to Unity. The static helpers turn ShadowLog entries
 * into lists and parse the GameApp.OnExternCall messages; CmgePlugTest reuses them. Every test
 * runs on a freshly set-up activity, so its start-up calls are already logged.
 */
package com.ixnerex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.ixnerex.android.wxapi.WXEntryActivity;
import com.quickgamesdk.QGManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Unclosed role JSON shared by the submit and pay tests, which append their own keys and the
	 * closing brace.
	 */
	static final String ROLE = "{\"Role_id\":\"r7\",\"Role_lv\":\"12\",\"Role_name\":\"Ann\",\"ServerName\":\"S1\",\"Role_vlv\":\"3\"";

	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	/** Messages logged under a tag, oldest first. */
	public static List<String> logs(String tag) {
		List<String> out = new ArrayList<>();
		// Entries cover everything logged since the test began, start-up calls included.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	/** Messages logged under a tag that start with a word, oldest first. */
	public static List<String> logs(String tag, String word) {
		List<String> out = new ArrayList<>();
		for (String msg : logs(tag)) {
			if (msg.startsWith(word)) {
				out.add(msg);
			}
		}
		return out;
	}

	/** The callbacks Unity's GameApp.OnExternCall was sent, as JSON. */
	public static List<JSONObject> unityCallbacks() throws Exception {
		List<JSONObject> out = new ArrayList<>();
		for (String msg : logs("Unity", "GameApp.OnExternCall: ")) {
			// The text after the prefix must be one JSON object, or JSONObject throws and the test
			// fails.
			out.add(new JSONObject(msg.substring("GameApp.OnExternCall: ".length())));
		}
		return out;
	}

	static String funNames() throws Exception {
		StringBuilder names = new StringBuilder();
		for (JSONObject json : unityCallbacks()) {
			names.append(json.getString("funName")).append(' ');
		}
		// Names are space-separated, e.g. "onPayFailed onPaySuccess"; trim drops the trailing
		// space, and no callbacks give an empty string.
		return names.toString().trim();
	}

	@Test
	public void startSetsLogoutCallbackThenInitsSdkAndAnalytics() {
		// The order is checked: the logout callback is registered before init.
		assertEquals("setLogoutCallback", logs("QGManager").get(0));
		assertEquals("init productCode=YOUR_PRODUCT_CODE", logs("QGManager").get(1));
		assertTrue(logs("TeaAgent").contains("init appName=chuangshitulong channel=chuangshitulong aid=0"));
	}

	@Test
	public void loginSendsUidAndTokenToUnity() throws Exception {
		activity.OnLogin("{}");
		JSONObject json = unityCallbacks().get(0);
		assertEquals("onLoginSuccess", json.getString("funName"));
		// QGManager.login picks a random uid between 100000 and 165535, so the test only checks it
		// is set and matches what Unity received.
		assertFalse(QGManager.getUID().isEmpty());
		assertEquals(QGManager.getUID(), json.getString("uid"));
		assertEquals(QGManager.getLoginToken(), json.getString("token"));
	}

	@Test
	public void submitInfoNeedsAllSevenKeys() {
		// The first call has all seven keys and is forwarded; the second lacks Role_PartyName and
		// is dropped, so exactly one setGameRoleInfo line is logged.
		activity.OnSubmitInfo(ROLE + ",\"Role_Balance\":\"500\",\"Role_PartyName\":\"Blue\"}");
		activity.OnSubmitInfo(ROLE + ",\"Role_Balance\":\"500\"}");
		assertEquals("[setGameRoleInfo roleId=r7 roleLevel=12 roleName=Ann serverName=S1 vipLevel=3 balance=500 partyName=Blue]",
				logs("QGManager", "setGameRoleInfo").toString());
	}

	@Test
	public void payReportsUnpaidThenPaidAndNothingWithAKeyMissing() throws Exception {
		String order = ROLE + ",\"Price\":\"6\",\"Count\":60,\"Ext\":\"e\",\"productDes\":\"gems\",\"productName\":\"60 gems\",\"OrderID\":\"o1\"}";
		activity.OnPay(order);
		// Pay sets no balance or party, which print as null; Price becomes amount, productDes
		// payParam and productName orderSubject.
		assertEquals("pay roleId=r7 roleLevel=12 roleName=Ann serverName=S1 vipLevel=3 balance=null partyName=null"
				+ " amount=6 count=60 extrasParams=e payParam=gems orderSubject=60 gems productOrderId=o1", logs("QGManager", "pay").get(0));
		try {
			// Turns on a static flag so the second pay succeeds; the finally turns it off even if
			// the call throws.
			QGManager.setPaysForTest(true);
			activity.OnPay(order);
		} finally {
			QGManager.setPaysForTest(false);
		}
		// Renaming OrderID removes a required key, so this call sends nothing to Unity and only
		// the failure and the success are reported.
		activity.OnPay(order.replace("\"OrderID\"", "\"Order\""));
		assertEquals("onPayFailed onPaySuccess", funNames());
	}

	@Test
	public void logoutHidesFloatAndTellsUnity() throws Exception {
		activity.OnLogin("{}");
		activity.OnLogOut("{}");
		// Logout hides the SDK float, reports OnLogOutSuccess and clears the uid.
		assertTrue(logs("QGManager").contains("hideFloat"));
		assertEquals("onLoginSuccess OnLogOutSuccess", funNames());
		assertEquals("", QGManager.getUID());
	}

	@Test
	public void resumeShowsFloatOnlyWhileSignedIn() {
		activity.OnLogOut("{}");
		// Clearing the log isolates the resume calls: signed out, resume hides the float; after
		// login it shows it. Analytics receives onPause and onResume each time.
		ShadowLog.clear();
		controller.pause().resume();
		assertEquals("[hideFloat]", logs("QGManager").toString());
		activity.OnLogin("{}");
		controller.pause().resume();
		assertEquals("[showFloat]", logs("QGManager", "showFloat").toString());
		assertEquals("[onPause, onResume, onPause, onResume]", logs("TeaAgent").toString());
	}

	@Test
	public void exitTellsUnity() throws Exception {
		activity.OnExit("{}");
		assertEquals("onExitSuccess", funNames());
	}

	@Test
	public void adPayStatisticsGetsUserAndOrder() {
		activity.OnLogin("{}");
		activity.OnAdPayStatistics("{\"Role_id\":\"r7\",\"OrderID\":\"o1\",\"productId\":\"p9\",\"productName\":\"gems\"}");
		// Amount 1.0 and payType 1 are not in the JSON, so the activity supplies them itself.
		assertTrue(logs("QGManager").contains("adPayStatistics " + QGManager.getUID() + " " + QGManager.getUserName()
				+ " r7 o1 p9 gems 1.0 1"));
	}

	@Test
	public void analyticsEventsReachTheSdk() {
		activity.setRegister("{\"method\":\"guest\",\"is_success\":true}");
		String purchase = "{\"content_type\":\"gem\",\"content_name\":\"60 gems\",\"content_id\":\"p9\",\"content_num\":%s,"
				+ "\"payment_channel\":\"wx\",\"currency\":\"CNY\",\"is_success\":true,\"currency_amount\":6}";
		activity.setPurchase(String.format(purchase, "1"));
		// content_num given as a string is rejected, so only one setPurchase line appears.
		activity.setPurchase(String.format(purchase, "\"one\""));
		// The userID reaches the analytics SDK as its unique user ID.
		activity.setToutTioaoUserId("{\"userID\":\"u42\"}");
		assertEquals("[setRegister guest true, setPurchase gem 60 gems p9 1 wx CNY true 6]", logs("EventUtils").toString());
		assertTrue(logs("TeaAgent").contains("setUserUniqueID u42"));
	}

	@Test
	public void wxEntryActivityIsExportedAndStarts() throws Exception {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class), 0);
		// Read through the package manager, so this checks the manifest entry.
		assertTrue(info.exported);
		assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
