/*
 * Acts as the lazily created single entry point of the customer-service plug-in. init records the
 * Application and hands setup to InitRunnable on a new thread, returning at once. The two showKf
 * overloads take different routes. The one with coordinates shows the floating button singleton,
 * which opens the service screen when tapped, while the other starts that screen directly.
 * showPayCare starts the pay-care screen.
 */
package com.peldevik.sdk.plug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.peldevik.sdk.plug.floating.FloatingKfButton;
import com.peldevik.sdk.plug.util.SwitchPrefs;
import com.peldevik.sdk.plug.paycare.SlyxPayCareActivity;

/**
 * 客服管理类
 */
public class CmgePlugManager {
	
	private static CmgePlugManager instance = null;
	
	Application application;
	
	private Handler handler = new PlugManagerHandler(this);
	
	/**
	 * 读取应用的首次安装时间
	 * @param context
	 */
	private static void initDt(Context context) {
		// Reads the package's first install time; if the package lookup fails, the stack trace is
		// printed and time stays 0.
		PackageManager pm = context.getPackageManager();
		long time = 0;
		try {
			time = pm.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private CmgePlugManager() {
		super();
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one manager.
	 */
	public static synchronized CmgePlugManager getInstance() {
		if (instance == null) {
			instance = new CmgePlugManager();
		}
		return instance;
	}
	
	/**
	 * 开始进入进行初始化
	 * @param application 应用的Application 
	 * @param didId did 码
	 */
	public void init(Application application, final String didId, CmgeInitResultIml ir) {
		// With a null Application nothing is stored and no setup thread starts.
		if (application == null) {
			Log.e("plug_lib", "-->appliction arg is null");
			return;
		}
		
		this.application = application;
		
		// Setup runs off the caller's thread, so init returns before InitRunnable has run to
		// completion.
		Thread t = new Thread(new InitRunnable(this, application, didId, ir));
		t.start();
	}
	
	public void openServicer() {
		
	}
	
	public void closeService() {
		
	}
	
	/**
	 * 显示浮动客服按钮
	 * @param activityContext 当前Activity的上下文
	 * @param x_position 按钮出现的坐标x
	 * @param y_position 按钮出现的坐标y
	 * @param roleInfo 用户角色信息
	 */
	public void showKf(Context activityContext, int x_position, int y_position, UserRoleInfo roleInfo, String parentCode, String gameName, String channelName) {
		// Swaps an Activity for its base context before it reaches the button singleton, which
		// keeps the context it is first created with.
		if (activityContext instanceof Activity) {
			activityContext = ((Activity) activityContext).getBaseContext();
		}
		
		FloatingKfButton.getInstance(activityContext).show(activityContext, x_position, y_position, roleInfo, parentCode, gameName, channelName);
	}
	
	/**
	 * 隐藏浮动客服按钮
	 */
	public void hideKf(Context context) {
		if (context instanceof Activity) {
			context = ((Activity) context).getBaseContext();
		}
		
		FloatingKfButton.getInstance(context).hide(context);
	}
	
	/**
	 * 查询用户打开YY语音开关的状态
	 */
	public boolean getYYVoiceSwitch(Context context) {
		return SwitchPrefs.isTypeOne(context);
	}
	
	/**
	 * 打开客服界面
	 * @param activityContext 当前Activity的上下文
	 * @param roleInfo 用户角色信息
	 */
	public void showKf(Context activityContext, UserRoleInfo roleInfo, String parentCode, String gameName, String channelName) {
		SlyxServicerActivity.start(activityContext, roleInfo, parentCode, gameName, channelName);
	}
	
	/**
	 * 进入充值保障界面
	 */
	public void showPayCare(Activity currActivity, String roleId, String roleName, String serverId, String serverName, int totalCharge, String gameNum) {
		SlyxPayCareActivity.launch(currActivity, roleId, roleName, serverId, serverName, totalCharge, gameNum);
	}
	
}
