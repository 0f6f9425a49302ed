/*
 * Web view for the customer-service page that keeps link navigation inside itself and routes the
 * page's file-upload requests through the hosting activity. onShowFileChooser keeps the page's
 * callback and starts a system picker for a result; the activity must pass its onActivityResult to
 * handleActivityResult, which answers and clears the callback.
 */
package com.peldevik.sdk.plug.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 客服页面：在本视图内打开链接，页面选择文件时由 Activity 打开选择器
 */
public class SlyxServiceView extends WebView {

	/**
	 * Request code that tells this view's picker result apart from the activity's other results.
	 */
	private static final int FILE_CHOOSER_REQUEST = 0x4b46;
	private ValueCallback<Uri[]> filePathCallback;

	public SlyxServiceView(final Activity activity, String url) {
		super(activity);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link in this view.
				view.loadUrl(url);
				return true;
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				// Only one pending callback is kept; a second chooser request replaces the first
				// before it is answered.
				filePathCallback = callback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
				return true;
			}
		});
		loadUrl(url);
	}

	/**
	 * 把选择的文件交给页面；取消时交回空值
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
			return;
		}
		// A cancelled pick, or a result without data, gives null, which tells the page nothing was
		// chosen.
		Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
		filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
		// Cleared so a later result with the same code is ignored.
		filePathCallback = null;
	}
}
