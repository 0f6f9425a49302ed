// Stand-in for the sign-in/pay SDK, which is not rebuilt here.
package com.quickgamesdk;

import android.app.Activity;
import android.util.Log;

import com.quickgamesdk.callback.QGCallBack;
import com.quickgamesdk.entity.QGOrderInfo;
import com.quickgamesdk.entity.QGRoleInfo;

import java.util.UUID;

/**
 * Login signs in a local guest; pay is a billing stand-in that answers unpaid unless a test has
 * called setPaysForTest(true). Every call logs what it got under the tag "QGManager".
 */
public class QGManager {

	private static final String TAG = "QGManager";
	private static QGCallBack logoutCallback;
	private static String uid = "";
	private static String token = "";
	private static String userName = "";
	private static boolean pays = false;

	/** For tests only: makes pay answer onSuccess. */
	public static void setPaysForTest(boolean paid) {
		pays = paid;
	}

	public static void setLogoutCallback(QGCallBack callBack) {
		Log.i(TAG, "setLogoutCallback");
		logoutCallback = callBack;
	}

	public static void init(Activity activity, String productCode, QGCallBack callBack) {
		Log.i(TAG, "init productCode=" + productCode);
		callBack.onSuccess();
	}

	public static void login(Activity activity, QGCallBack callBack) {
		uid = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0xffff));
		token = UUID.randomUUID().toString();
		userName = "guest" + uid;
		Log.i(TAG, "login uid=" + uid + " token=" + token);
		callBack.onSuccess();
	}

	public static String getUID() {
		return uid;
	}

	public static String getLoginToken() {
		return token;
	}

	public static String getUserName() {
		return userName;
	}

	public static boolean getRealName() {
		return false;
	}

	public static void logout(Activity activity) {
		Log.i(TAG, "logout uid=" + uid);
		uid = token = userName = "";
		if (logoutCallback != null) {
			logoutCallback.onSuccess();
		}
	}

	public static void pay(Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo, QGCallBack callBack) {
		Log.i(TAG, "pay " + roleInfo + " " + orderInfo);
		if (pays) {
			callBack.onSuccess();
		} else {
			callBack.onFailed("unpaid");
		}
	}

	public static void exit(Activity activity, QGCallBack callBack) {
		Log.i(TAG, "exit");
		callBack.onSuccess();
	}

	public static void setGameRoleInfo(Activity activity, QGRoleInfo roleInfo) {
		Log.i(TAG, "setGameRoleInfo " + roleInfo);
	}

	public static void adPayStatistics(String uid, String userName, String roleId, String orderId, String productId,
			String productName, float amount, String payType) {
		Log.i(TAG, "adPayStatistics " + uid + " " + userName + " " + roleId + " " + orderId + " " + productId + " "
				+ productName + " " + amount + " " + payType);
	}

	public static void showFloat() {
		Log.i(TAG, "showFloat");
	}

	public static void hideFloat() {
		Log.i(TAG, "hideFloat");
	}
}
