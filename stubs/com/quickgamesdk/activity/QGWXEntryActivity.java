// Stand-in for the sign-in/pay SDK, which is not rebuilt here.
package com.quickgamesdk.activity;

import android.app.Activity;

/**
 * Stand-in for the sign-in/pay SDK's WeChat entry: a plain Activity.
 */
public class QGWXEntryActivity extends Activity {
}
