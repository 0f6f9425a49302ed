/*
 * Shows the pay-care web page. launch packs six role and charge values into intent extras under
 * the KEYS names, and onCreate reads them back in the same order to build a query on the URL
 * stored by SwitchPrefs. With no stored URL it toasts and finishes at once. The bottom back button
 * steps back through the web history before closing; close finishes straight away.
 */
package com.peldevik.sdk.plug.paycare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.sdk.plug.R;
import com.peldevik.sdk.plug.SlyxServicerActivity;
import com.peldevik.sdk.plug.util.SwitchPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*******************************************************
 * 充值保障界面
 *******************************************************/
public class SlyxPayCareActivity extends Activity {

	/**
	 * Order matters: launch pairs each key with the value at the same index, and onCreate emits
	 * them in this order, e.g.
	 * ?roleId=r7&roleName=Ann&serverId=9&serverName=S9&totalCharge=6480&gameNum=1001.
	 */
	private static final String[] KEYS = { "roleId", "roleName", "serverId", "serverName", "totalCharge", "gameNum" };

	private WebView webView;

	public static void launch(Activity activity, String roleId, String roleName, String serverId, String serverName,
			int totalCharge, String gameNum) {
		Intent intent = new Intent(activity, SlyxPayCareActivity.class);
		// totalCharge travels as a string, so onCreate can read all six extras with
		// getStringExtra.
		String[] values = { roleId, roleName, serverId, serverName, String.valueOf(totalCharge), gameNum };
		for (int i = 0; i < KEYS.length; i++) {
			intent.putExtra(KEYS[i], values[i]);
		}
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String baseUrl = SwitchPrefs.getPayCareUrl(this);
		// SwitchPrefs gives an empty string when nothing was saved, which means customer-service
		// initialization has not yet succeeded.
		if (baseUrl == null || baseUrl.length() <= 0) {
			SlyxServicerActivity.showToast(this, "请初始化客服！");
			finish();
			return;
		}
		StringBuilder url = new StringBuilder(baseUrl);
		try {
			for (int i = 0; i < KEYS.length; i++) {
				// The first key gets '?' and each later one '&'; every value is URL-encoded as
				// UTF-8.
				url.append(i == 0 ? '?' : '&').append(KEYS[i]).append('=')
						.append(URLEncoder.encode(getIntent().getStringExtra(KEYS[i]), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
		}

		setContentView(R.layout.slyx_paycare_view);
		setTitle(R.string.pay_care);
		webView = findViewById(R.id.cmge_paycare_webview);
		// JavaScript is on, and setting a plain WebViewClient keeps followed links loading in this
		// view instead of handing them to another app.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url.toString());

		findViewById(R.id.slyx_bottom_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		findViewById(R.id.slyx_bottom_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
