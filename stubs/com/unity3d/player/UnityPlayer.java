// Stand-in for the Unity engine, which is not rebuilt here.
package com.unity3d.player;

import android.util.Log;

/**
 * A message sent to Unity is logged under the tag "Unity" as object.method: message.
 */
public class UnityPlayer {

	/**
	 * Only logs here, whereas Unity calls that method on the named GameObject.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
