package com.peldevik.sdk.plug;

/**
 * 客服初始化结果回调；result 为 1 表示成功
 */
public interface CmgeInitResultIml {

	/**
	 * thirdSwitch is -1 whenever InitRunnable reports a result other than 1.
	 */
	void initResult(int result, int thirdSwitch);
}
