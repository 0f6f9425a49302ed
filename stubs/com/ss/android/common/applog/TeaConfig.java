// Stand-in for the analytics SDK, which is not rebuilt here.
package com.ss.android.common.applog;

/**
 * Stand-in for the analytics SDK's config: it holds what the builder got.
 */
public class TeaConfig {

	private final String appName;
	private final String channel;
	private final int aid;

	TeaConfig(String appName, String channel, int aid) {
		this.appName = appName;
		this.channel = channel;
		this.aid = aid;
	}

	@Override
	public String toString() {
		return "appName=" + appName + " channel=" + channel + " aid=" + aid;
	}
}
