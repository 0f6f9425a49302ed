/*
 * Shows the customer-service page for a game role in a SlyxServiceView. start checks the role and
 * the network, then passes role, game and channel data as Intent extras. onCreate reads them back,
 * builds a JSON description, encodes it as Base64 and then URL-encodes it, and appends the result
 * to the service URL kept in SwitchPrefs. Without a stored URL the screen closes at once; activity
 * results are forwarded to the view.
 */
package com.peldevik.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.peldevik.sdk.plug.util.NetworkUtil;
import com.peldevik.sdk.plug.util.SwitchPrefs;
import com.peldevik.sdk.plug.service.SlyxServiceView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

/*******************************************************
 * 客服界面
 *******************************************************/
public class SlyxServicerActivity extends Activity {

	private String userAccount;
	private String nickName;
	private String roleName;
	private String parentId;
	private String gameName;
	private String channelName;
	private String userId;
	private SlyxServiceView serviceView = null;
	private String baseUrl = "";
	private UserRoleInfo roleInfo = null;
	
	private String serverId = "";
	private String serverName = "";
	private String vipLevel = "";
	private String roleId = "";
	private String roleLevel = "";
	
	public static void start(Context activityContext, UserRoleInfo roleInfo,
			String parentCode, String gameName, String channelName) {
		// A null role shows a toast and starts nothing, since onCreate reads every role field from
		// this extra.
		if (roleInfo == null) {
			showToast(activityContext, "角色信息为空");
			return;
		}
		if (NetworkUtil.isConnected(activityContext)) {
			Intent intent = new Intent(activityContext, SlyxServicerActivity.class);
			// Needed because callers such as the floating button pass a context that is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("PARENTID", parentCode);
			intent.putExtra("GAME_NAME", gameName);
			intent.putExtra("CHANNEL_NAME", channelName);
			intent.putExtra("USER_ROLE_INFO", roleInfo);
			activityContext.startActivity(intent);
		} else {
			showToast(activityContext, "网络连接失败！");
		}
	}
	
	public static void showToast(Context activityContext, String infoStr) {
		Toast.makeText(activityContext.getApplicationContext(), infoStr, Toast.LENGTH_SHORT).show();
	}
	
	/** JSON string content for value; null stays "null". */
	private static String esc(String value) {
		// quote adds surrounding double quotes and escapes the content, and the substring drops
		// those quotes. So a"b becomes a\"b, ready to sit inside quotes in the payload.
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		serviceView.handleActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// Rebuilt through UserRoleInfo.CREATOR; start only launches this screen with a non-null
		// role in this extra.
		roleInfo = intent.getParcelableExtra("USER_ROLE_INFO");
		
		userAccount = roleInfo.getUserAccount();
		nickName = roleInfo.getNickName();
		roleName = roleInfo.getRoleName();
		parentId = intent.getStringExtra("PARENTID");
		gameName = intent.getStringExtra("GAME_NAME");
		channelName = intent.getStringExtra("CHANNEL_NAME");
		serverId = roleInfo.getServerId();
		serverName = roleInfo.getServerName();
		userId = roleInfo.getUserId();
		roleId = roleInfo.getRoleId();
		roleLevel = roleInfo.getRoleLevel();
		vipLevel = roleInfo.getVipLevel();
		
		// A null or blank user id is sent as "0", so " " becomes "0".
		if (userId == null || userId.trim().length() <= 0) {
			userId = "0";
		}
		
		// Field values are escaped as JSON string content. The game id is written without quotes,
		// so parentCode must be numeric text or null.
		String sBase64Content = "{\"userInfo\":{\"userId\":\"" + esc(userId)
				+ "\",\"username\":\"" + esc(userAccount) + "\",\"roleLevel\":\""
				+ esc(roleLevel) + "\",\"serverId\":\"" + esc(serverId)
				+ "\",\"roleId\":\"" + esc(roleId) + "\",\"serverName\":\""
				+ esc(serverName) + "\",\"nick_name\":\"" + esc(nickName)
				+ "\",\"roleName\":\"" + esc(roleName) + "\",\"vipLevel\":\""
				+ esc(vipLevel) + "\" },\"gameInfo\":{\"id\":" + parentId
				+ ",\"game_name\":\"" + esc(gameName)
				+ "\"},\"visitChannel\":\"7\",\"channelName\":\"" + esc(channelName) + "\"}";
		try {
			// Base64 output can hold +, / and =, which URL encoding turns into %2B, %2F and %3D so
			// the payload survives as URL text. The catch stays empty because UTF-8 is always
			// supported on the Java platform.
			byte[] encoded = Base64.encodeBase64(sBase64Content.getBytes("UTF-8"));
			sBase64Content = URLEncoder.encode(new String(encoded, "UTF-8"),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		// The encoded payload is appended to the stored URL with no separator added, so the stored
		// URL must already end where the payload belongs.
		baseUrl = SwitchPrefs.getServiceUrl(this.getBaseContext());
		if (baseUrl != null && baseUrl.length() > 0) {
			String url = baseUrl + sBase64Content;
			serviceView = new SlyxServiceView(this, url);
			setContentView(serviceView);
		} else {
			// Without a stored service URL no view is built, and the screen closes after a toast.
			showToast(this, "请初始化客服！");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
