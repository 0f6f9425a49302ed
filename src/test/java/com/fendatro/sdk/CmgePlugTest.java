/*
 * Robolectric tests of the customer-service plug as MainActivity drives it: initKf against a local
 * KfServer, showKf opening the service screen or a draggable floating button, the pay-care screen,
 * file choosing in the service view, and UserRoleInfo parceling. Each test gets a fresh
 * MainActivity and a server answering switchType 1 and thirdSwitch 2. Tests that need stored URLs
 * call initKf first and wait for the threads it starts. Started activities are taken from the
 * application's shadow and built by hand.
 */
package com.fendatro.sdk;

import static com.ixnerex.android.MainActivityTest.logs;
import static com.ixnerex.android.MainActivityTest.unityCallbacks;
import static com.ixnerex.android.UnityHost.awaitThreadsStartedBy;
import static com.ixnerex.android.UnityHost.findWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ixnerex.android.MainActivity;
import com.ixnerex.android.UnityHost;
import com.peldevik.sdk.plug.CmgePlugManager;
import com.peldevik.sdk.plug.R;
import com.peldevik.sdk.plug.SlyxServicerActivity;
import com.peldevik.sdk.plug.UserRoleInfo;
import com.peldevik.sdk.plug.floating.FloatingKfButton;
import com.peldevik.sdk.plug.paycare.SlyxPayCareActivity;
import com.peldevik.sdk.plug.service.SlyxServiceView;

import kfserver.KfServer;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class CmgePlugTest {

	/**
	 * Unclosed role JSON; tests append the isGrag fields and the closing brace. userId is a single
	 * space and nickName holds a quote and a backslash, so the expected userInfo below shows how
	 * those two values are sent.
	 */
	static final String ROLE = "{\"userAccount\":\"acc\",\"userId\":\" \",\"nickName\":\"Ni\\\"ck\\\\\",\"serverId\":\"9\",\"serverName\":\"S9\","
			+ "\"roleName\":\"Ann\",\"roleId\":\"r7\",\"roleLevel\":\"12\",\"vipLevel\":3,\"gameNum\":\"1001\","
			+ "\"gameName\":\"Dragon\",\"channelName\":\"wx\",";
	/**
	 * %s is totalCharge, filled with a number, or with a quoted string to check that it is
	 * rejected.
	 */
	static final String CARE = "{\"roleId\":\"r7\",\"roleName\":\"Ann\",\"serverId\":\"9\",\"serverName\":\"S9\","
			+ "\"totalCharge\":%s,\"gameNum\":\"1001\"}";

	private KfServer server;
	/**
	 * JUnit makes a new instance for each test, so every test starts with its own created, started
	 * and resumed activity.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	@Before
	public void setUp() throws Exception {
		// The button is one per process, built from the first context that asks; each test starts anew.
		Field instance = FloatingKfButton.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		server = UnityHost.startKfServer(1, 2);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void initKf(String didCode) throws Exception {
		// initKf makes its request on another thread; waiting for the threads it started means the
		// result is stored before the assertions run.
		awaitThreadsStartedBy(() -> activity.initKf(didCode));
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The floating buttons that windows show. */
	private static List<View> windows() {
		List<View> buttons = new ArrayList<>();
		// Only FloatingKfButton views are kept, so any other window the activity adds is not
		// counted.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Activity.WINDOW_SERVICE))).getViews()) {
			if (view instanceof FloatingKfButton) {
				buttons.add(view);
			}
		}
		return buttons;
	}

	private static void touch(View view, int action, float x, float y) {
		// Raw and view coordinates are equal in an event built this way.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void initKfTakesTheServersSwitches() throws Exception {
		initKf("1001");
		// The server answered thirdSwitch 2 and switchType 1, which show up as thirdSwitch 2 and
		// the voice switch on.
		assertEquals(2, activity.getThirdSwitch());
		assertTrue(CmgePlugManager.getInstance().getYYVoiceSwitch(activity));
	}

	@Test
	public void initKfRefusedOrUnreachableTellsUnity() throws Exception {
		// An empty did code is refused by the server, then the stopped server makes the connection
		// fail; both paths send 初始化客服失败 to Unity and leave thirdSwitch at -1.
		initKf("");
		server.stop();
		initKf("1001");
		assertEquals("[YxmeSDK.OnSDKLogResult: 初始化客服失败, YxmeSDK.OnSDKLogResult: 初始化客服失败]", logs("Unity").toString());
		assertEquals(-1, activity.getThirdSwitch());
		assertFalse(CmgePlugManager.getInstance().getYYVoiceSwitch(activity));
	}

	@Test
	public void showKfOpensTheServiceScreenWithTheRoleInBase64() throws Exception {
		initKf("1001");
		// isGrag false asks for the service screen to open directly rather than a floating button.
		activity.showKf(ROLE + "\"isGrag\":false}");
		Intent intent = nextStarted();
		Activity screen = Robolectric.buildActivity(SlyxServicerActivity.class, intent).setup().get();
		String url = shadowOf(findWebView(screen.getWindow().getDecorView())).getLastLoadedUrl();
		// The port is read from the loaded URL because it comes from the slyx_wap_service setting.
		String prefix = "http://127.0.0.1:" + Uri.parse(url).getPort() + "/kf/service?data=";
		assertTrue(url, url.startsWith(prefix));
		// The data parameter is URL-decoded, then Base64-decoded into UTF-8 JSON.
		JSONObject json = new JSONObject(new String(Base64.decodeBase64(URLDecoder.decode(url.substring(prefix.length()), "UTF-8")), "UTF-8"));
		// Keys are renamed (userAccount to username, nickName to nick_name), vipLevel 3 becomes
		// the string "3" and the blank userId becomes "0".
		assertEquals("{\"userId\":\"0\",\"username\":\"acc\",\"roleLevel\":\"12\",\"serverId\":\"9\",\"roleId\":\"r7\",\"serverName\":\"S9\","
				+ "\"nick_name\":\"Ni\\\"ck\\\\\",\"roleName\":\"Ann\",\"vipLevel\":\"3\"}", json.getJSONObject("userInfo").toString());
		// The string gameNum "1001" arrives as the number gameInfo.id.
		assertEquals(1001, json.getJSONObject("gameInfo").getInt("id"));
		assertEquals("wx", json.getString("channelName"));
	}

	@Test
	public void serviceScreenWithoutAddressOrRoleOnlyToasts() {
		// No initKf here, so no service URL is stored and the screen toasts and finishes.
		activity.showKf(ROLE + "\"isGrag\":false}");
		Activity screen = Robolectric.buildActivity(SlyxServicerActivity.class, nextStarted()).setup().get();
		assertEquals("请初始化客服！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// A null role is caught in start itself: it toasts and starts no activity.
		SlyxServicerActivity.start(activity, null, "1001", "Dragon", "wx");
		assertEquals("角色信息为空", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void showKfDraggableAddsAButtonThatDragsAndOpensOnTap() throws Exception {
		activity.showKf(ROLE + "\"isGrag\":true,\"dragX\":30,\"dragY\":40}");
		// Before initKf has stored a configuration, the draggable request adds no window.
		assertTrue(windows().isEmpty());
		initKf("1001");
		activity.showKf(ROLE + "\"isGrag\":true,\"dragX\":30,\"dragY\":40}");
		View button = windows().get(0);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
		// dragX and dragY give the window position; 75 by 75 is the button's pixel size at the
		// hdpi density (1.5) this class runs at.
		assertEquals("30 40 75 75", params.x + " " + params.y + " " + params.width + " " + params.height);
		touch(button, MotionEvent.ACTION_DOWN, 10, 10);
		touch(button, MotionEvent.ACTION_MOVE, 60, 90);
		touch(button, MotionEvent.ACTION_UP, 60, 90);
		params = (WindowManager.LayoutParams) button.getLayoutParams();
		Rect frame = new Rect();
		button.getWindowVisibleDisplayFrame(frame);
		// After dragging from (10,10) to (60,90), the window sits at the finger minus the down
		// offset, with the visible frame's top also taken off y: x = 60 - 10 = 50.
		assertEquals((60 - 10) + " " + (90 - frame.top - 10), params.x + " " + params.y);
		// A 50 px move counts as a drag, so no screen opens.
		assertNull(nextStarted());
		touch(button, MotionEvent.ACTION_DOWN, 10, 10);
		// A move of 5 by 8 px between down and up counts as a tap and opens the service screen
		// with the role parceled under USER_ROLE_INFO.
		touch(button, MotionEvent.ACTION_UP, 15, 18);
		Intent intent = nextStarted();
		assertEquals(SlyxServicerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("r7", ((UserRoleInfo) intent.getParcelableExtra("USER_ROLE_INFO")).getRoleId());
	}

	@Test
	public void hideKfAndDestroyRemoveTheButton() throws Exception {
		initKf("1001");
		activity.showKf(ROLE + "\"isGrag\":true,\"dragX\":30,\"dragY\":40}");
		activity.hideKf();
		assertTrue(windows().isEmpty());
		activity.showKf(ROLE + "\"isGrag\":true,\"dragX\":30,\"dragY\":40}");
		assertEquals(1, windows().size());
		// Destroying the host activity removes the button as well.
		controller.pause().stop().destroy();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void serviceScreenHandsTheChosenFileToThePage() throws Exception {
		initKf("1001");
		activity.showKf(ROLE + "\"isGrag\":false}");
		Activity screen = Robolectric.buildActivity(SlyxServicerActivity.class, nextStarted()).setup().get();
		SlyxServiceView view = (SlyxServiceView) findWebView(screen.getWindow().getDecorView());
		// chosen[0] and chosen[1] hold what the first and second chooser requests receive.
		Uri[][] chosen = new Uri[2][];
		// Calls the chrome client directly, as a page asking for a file would, with null params.
		shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null);
		ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		Uri file = Uri.parse("content://files/photo.png");
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(file, chosen[0][0]);
		// This callback stores an empty array whenever it is called, so a length of 0 shows the
		// cancel answer was delivered.
		shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[1] = new Uri[0], null);
		picker = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertEquals(0, chosen[1].length);
	}

	@Test
	public void userRoleInfoSurvivesAParcel() {
		Parcel parcel = Parcel.obtain();
		// vipLevel -1 reads back as 0 after the parcel round trip, as the expected string shows.
		new UserRoleInfo("acc", "u1", "Nick", "9", "S9", "Ann", "r7", "12", -1).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		UserRoleInfo info = (UserRoleInfo) UserRoleInfo.CREATOR.createFromParcel(parcel);
		assertEquals("acc u1 Nick 9 S9 Ann r7 12 0", info.getUserAccount() + " " + info.getUserId() + " " + info.getNickName() + " "
				+ info.getServerId() + " " + info.getServerName() + " " + info.getRoleName() + " " + info.getRoleId() + " "
				+ info.getRoleLevel() + " " + info.getVipLevel());
	}

	@Test
	public void isExistUserCareTellsUnity() throws Exception {
		// Even with an empty argument the answer reaches Unity as GameApp.OnExternCall JSON with
		// userCare true.
		activity.isExistUserCare("");
		JSONObject json = unityCallbacks().get(0);
		assertTrue(json.getBoolean("userCare"));
		assertEquals("IsSupportUserCare", json.getString("funName"));
	}

	@Test
	public void userCareOpensThePayCareScreen() throws Exception {
		initKf("1001");
		// A non-numeric totalCharge is rejected and starts nothing; 6480 then opens the pay-care
		// screen.
		activity.userCare(String.format(CARE, "\"many\""));
		assertNull(nextStarted());
		activity.userCare(String.format(CARE, "6480"));
		ActivityController<SlyxPayCareActivity> care = Robolectric.buildActivity(SlyxPayCareActivity.class, nextStarted()).setup();
		WebView webView = care.get().findViewById(R.id.cmge_paycare_webview);
		String url = shadowOf(webView).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:" + Uri.parse(url).getPort() + "/kf/paycare?roleId=r7&roleName=Ann&serverId=9&serverName=S9"
				+ "&totalCharge=6480&gameNum=1001", url);
		assertEquals(care.get().getString(R.string.pay_care), care.get().getTitle());
		// With two history entries the first back press goes back one page; with one left, the
		// second press finishes the screen.
		shadowOf(webView).pushEntryToHistory(url);
		shadowOf(webView).pushEntryToHistory(url + "#next");
		care.get().findViewById(R.id.slyx_bottom_back).performClick();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(care.get().isFinishing());
		care.get().findViewById(R.id.slyx_bottom_back).performClick();
		assertTrue(care.get().isFinishing());
		// A fresh screen from the same intent shows that close finishes regardless of history.
		care = Robolectric.buildActivity(SlyxPayCareActivity.class, care.getIntent()).setup();
		care.get().findViewById(R.id.slyx_bottom_close).performClick();
		assertTrue(care.get().isFinishing());
	}
}
