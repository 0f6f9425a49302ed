package com.peldevik.sdk.plug;

import android.os.Handler;
import android.os.Looper;

/**
 * The manager's Handler, bound to the main Looper: the manager may first be made on Unity's
 * thread, which has none.
 */
class PlugManagerHandler extends Handler {

	PlugManagerHandler(CmgePlugManager manager) {
		// Messages posted here run on the main thread, whichever thread builds this.
		super(Looper.getMainLooper());
	}
}
