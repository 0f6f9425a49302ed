/*
 * Converts dip to pixels, rounding to nearest: 45 dip at density 1.5 gives 67.5 + 0.5, so 68.
 */
package com.peldevik.sdk.plug.util;

import android.content.Context;

public class DensityUtil {

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
