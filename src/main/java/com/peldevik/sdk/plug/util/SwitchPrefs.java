/*
 * Keeps the customer-service URLs and switch type in a private preferences file. save writes all
 * three together, and the getters read them back with defaults (empty URLs, type 0) when nothing
 * was saved.
 */
package com.peldevik.sdk.plug.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存客服初始化得到的配置
 */
public class SwitchPrefs {

	private static final String NAME = "cmge_plug_switch";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void save(Context context, String serviceUrl, String payCareUrl, int switchType) {
		// commit writes synchronously, so a read right after save sees the new values.
		prefs(context).edit().putString("service_url", serviceUrl).putString("paycare_url", payCareUrl)
				.putInt("switch_type", switchType).commit();
	}

	public static String getServiceUrl(Context context) {
		return prefs(context).getString("service_url", "");
	}

	public static String getPayCareUrl(Context context) {
		return prefs(context).getString("paycare_url", "");
	}

	public static boolean isTypeOne(Context context) {
		return prefs(context).getInt("switch_type", 0) == 1;
	}
}
