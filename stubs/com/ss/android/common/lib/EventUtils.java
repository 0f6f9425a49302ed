// Stand-in for the analytics SDK, which is not rebuilt here.
package com.ss.android.common.lib;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's events: each call logs its values under the tag "EventUtils".
 */
public class EventUtils {

	public static void setRegister(String method, boolean isSuccess) {
		Log.i("EventUtils", "setRegister " + method + " " + isSuccess);
	}

	public static void setPurchase(String contentType, String contentName, String contentId, int contentNum,
			String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
		Log.i("EventUtils", "setPurchase " + contentType + " " + contentName + " " + contentId + " " + contentNum
				+ " " + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
	}
}
