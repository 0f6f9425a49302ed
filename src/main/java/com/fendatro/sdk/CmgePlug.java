/*
 * An Activity that connects Unity to a customer-service plugin. initKf starts the plugin and
 * stores the switch value that its callback reports. showKf and userCare parse JSON strings sent
 * from Unity into plugin arguments, and hideKf removes the control, including on destroy. Messages
 * go back to Unity through UnitySendMessage, and every bridge method catches and logs its own
 * exceptions instead of passing them to the caller.
 */
package com.fendatro.sdk;

import android.os.Bundle;
import android.util.Log;

import com.peldevik.sdk.plug.CmgeInitResultIml;
import com.peldevik.sdk.plug.CmgePlugManager;
import com.peldevik.sdk.plug.UserRoleInfo;
import com.unity3d.player.UnityPlayer;
import com.fendatro.api.WMActivity;

import org.json.JSONObject;

public class CmgePlug extends WMActivity {

	public final String YXCALLBACKOBJECT = "YxmeSDK";
	public final String YXCALLBACKMETHOD_LOG = "OnSDKLogResult";
	/**
	 * Holds -1 until an init callback reports result 1, so getThirdSwitch returns -1 before init
	 * completes or after a failed init.
	 */
	private int _thirdSwitch = -1;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
	}

	public int getThirdSwitch() {
		return _thirdSwitch;
	}

	/**
	 * 初始化客服控件
	 * 
	 * @param extra
	 *            String类型 初始化客服模块的参数
	 */
	public void initKf(final String extra) {
		try {
			Log.i("Android", "InitKf......");
			// The outcome arrives through this callback, not as a return value, so initKf returns
			// before _thirdSwitch is set.
			CmgePlugManager.getInstance().init(getApplication(), extra, new CmgeInitResultIml() {
				@Override
				public void initResult(int result, int thirdSwitch) {
					Log.i("Android", "thirsSwitch =" + thirdSwitch);
					if (result == 1) {
						_thirdSwitch = thirdSwitch;
					} else {
						CallBackUnityInterface(YXCALLBACKMETHOD_LOG, "初始化客服失败");
					}
				}
			});
		} catch (Exception e) {
			Log.e("Android", "InitKf Exception :" + extra);
			e.printStackTrace();
			// Unity gets the same failure text whether init threw here or the callback reported a
			// result other than 1, so it cannot tell the two apart.
			CallBackUnityInterface(YXCALLBACKMETHOD_LOG, "初始化客服失败");
		}
	}

	/**
	 * 开启客服控件
	 * 
	 * @param extra
	 *            String型 开启客服控件的JSON参数(包含区id等角色信息，游戏编号等信息)
	 */
	public void showKf(String extra) {
		try {
			Log.i("Android", "showKf...........");
			// Each key read below is required; a missing key or wrong type throws, the catch only
			// logs the raw JSON, and no control is shown and nothing is sent to Unity.
			JSONObject json = new JSONObject(extra);
			String userAccount = json.getString("userAccount");
			String userId = json.getString("userId");
			String nickName = json.getString("nickName");
			String serverId = json.getString("serverId");
			String serverName = json.getString("serverName");
			String roleName = json.getString("roleName");
			String roleId = json.getString("roleId");
			String roleLevel = json.getString("roleLevel");
			int vipLevel = json.getInt("vipLevel");
			UserRoleInfo userInfo = new UserRoleInfo(userAccount, userId, nickName, serverId, serverName, roleName,
					roleId, roleLevel, vipLevel);

			String gameNum = json.getString("gameNum");
			String gameName = json.getString("gameName");
			String channelName = json.getString("channelName");
			// The flag is read from key "isGrag"; dragX and dragY are only required when it is
			// true, and otherwise the overload without a position is used.
			boolean isDrag = json.getBoolean("isGrag");
			if (isDrag) {
				int x = json.getInt("dragX");
				int y = json.getInt("dragY");
				CmgePlugManager.getInstance().showKf(this, x, y, userInfo, gameNum, gameName, channelName);
			} else {
				CmgePlugManager.getInstance().showKf(this, userInfo, gameNum, gameName, channelName);
			}

		} catch (Exception e) {
			Log.e("Android", "showKf Exception :" + extra);
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏客服控件
	 */
	public void hideKf() {
		try {
			Log.i("Android", "hideKf......");
			CmgePlugManager.getInstance().hideKf(this);
		} catch (Exception e) {
			Log.e("Android", "hideKf Exception......");
			e.printStackTrace();
		}
	}

	/**
	 * 用户关怀控件
	 * 
	 * @param extra
	 *            String型 用户关怀控件的JSON参数(角色id，角色名称，服务器id及名称，充值总额，游戏编号)
	 */
	public void userCare(String extra) {
		try {
			Log.i("Android", "userCare......");
			JSONObject json = new JSONObject(extra);
			String roleId = json.getString("roleId");
			String roleName = json.getString("roleName");
			String serverId = json.getString("serverId");
			String serverName = json.getString("serverName");
			// Read as an int, so a fractional charge such as 12.5 arrives as 12.
			int totalCharge = json.getInt("totalCharge");
			String gameNum = json.getString("gameNum");
			CmgePlugManager.getInstance().showPayCare(this, roleId, roleName, serverId, serverName, totalCharge,
					gameNum);
		} catch (Exception e) {
			Log.e("Android", "userCare Exception :" + extra);
			e.printStackTrace();
		}
	}

	/**
	 * 告知Unity当前包支持用户关怀功能
	 * 
	 * @param extra
	 *            未使用
	 */
	public void isExistUserCare(String extra) {
		try {
			// The extra argument is ignored and userCare is always true; the reply goes to
			// GameApp.OnExternCall, not to the YxmeSDK callback object.
			JSONObject isUserCare = new JSONObject();
			isUserCare.put("userCare", true);
			isUserCare.put("desc", "Judge current Apk is Exist UserCare");
			isUserCare.put("funName", "IsSupportUserCare");
			Log.i("Android", "isExistUserCare ......");
			UnityPlayer.UnitySendMessage("GameApp", "OnExternCall", isUserCare.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接口回调
	 */
	private void CallBackUnityInterface(String method, String message) {
		try {
			// Failures to deliver are only logged, so callers never learn whether Unity received
			// the message.
			UnityPlayer.UnitySendMessage(YXCALLBACKOBJECT, method, message);
		} catch (Exception e) {
			Log.e("Android", "CallBack Exception:" + method);
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// hideKf catches its own exceptions, so super.onDestroy still runs even if hiding the
		// control fails.
		hideKf();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
