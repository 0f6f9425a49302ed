// Stand-in for the sign-in/pay SDK, which is not rebuilt here.
package com.quickgamesdk.callback;

/**
 * Stand-in for the sign-in/pay SDK's callback.
 */
public interface QGCallBack {

	void onSuccess();

	void onFailed(String message);
}
