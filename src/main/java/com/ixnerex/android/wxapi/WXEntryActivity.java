package com.ixnerex.android.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

//微信回调入口，交由 QuickGame SDK 处理
public class WXEntryActivity extends QGWXEntryActivity {
}
