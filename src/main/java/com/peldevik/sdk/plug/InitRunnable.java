/*
 * Fetches the customer-service configuration for a did code over HTTP on whichever thread runs it,
 * stores the returned URLs and switch type through SwitchPrefs, then reports through the
 * CmgeInitResultIml callback on that same thread. Success gives (1, thirdSwitch); a result other
 * than 1 gives that result and -1; a non-200 status or any exception gives (0, -1).
 */
package com.peldevik.sdk.plug;

import android.app.Application;
import android.util.Log;

import com.peldevik.sdk.plug.util.SwitchPrefs;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向客服服务器请求 did 码对应的配置，保存后回调结果
 */
class InitRunnable implements Runnable {

	private final Application application;
	private final String didId;
	private final CmgeInitResultIml ir;

	InitRunnable(CmgePlugManager manager, Application application, String didId, CmgeInitResultIml ir) {
		this.application = application;
		this.didId = didId;
		this.ir = ir;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			// The did code is URL-encoded as UTF-8 and appended to the base address string
			// resource, so an empty code requests the bare base address.
			String url = application.getString(R.string.slyx_wap_service) + URLEncoder.encode(didId, "UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				ir.initResult(0, -1);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			// A missing key makes getInt or getString throw JSONException, which reaches the catch
			// and reports (0, -1).
			int result = json.getInt("result");
			if (result != 1) {
				ir.initResult(result, -1);
				return;
			}
			// Saved synchronously before the success callback, so code reacting to success already
			// reads the new URLs.
			SwitchPrefs.save(application, json.getString("serviceUrl"), json.getString("payCareUrl"), json.getInt("switchType"));
			ir.initResult(1, json.getInt("thirdSwitch"));
		} catch (Exception e) {
			Log.e("plug_lib", "-->init failed: " + e);
			ir.initResult(0, -1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
