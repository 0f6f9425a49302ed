// Stand-in for the analytics SDK, which is not rebuilt here.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

/**
 * Each call logs its values under the tag "TeaAgent".
 */
public class TeaAgent {

	public static void init(TeaConfig config) {
		Log.i("TeaAgent", "init " + config);
	}

	public static void onPause(Context context) {
		Log.i("TeaAgent", "onPause");
	}

	public static void onResume(Context context) {
		Log.i("TeaAgent", "onResume");
	}

	public static void setUserUniqueID(String userId) {
		Log.i("TeaAgent", "setUserUniqueID " + userId);
	}
}
