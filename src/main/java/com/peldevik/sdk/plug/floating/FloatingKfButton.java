/*
 * Puts a draggable 50dp customer-service button in a TYPE_PHONE overlay window, keeping a single
 * instance. show adds it once, only when a service URL is stored, and remembers the role, game and
 * channel data; hide removes it. A press released near its start counts as a tap and opens the
 * service screen with that data.
 */
package com.peldevik.sdk.plug.floating;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.peldevik.sdk.plug.SlyxServicerActivity;
import com.peldevik.sdk.plug.UserRoleInfo;
import com.peldevik.sdk.plug.util.DensityUtil;
import com.peldevik.sdk.plug.util.SwitchPrefs;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 *  浮动的客服按钮
 */
public class FloatingKfButton extends ImageButton {
	
	/**
	 * One LayoutParams object is reused: show fills it, and every drag changes its x and y before
	 * updateViewLayout.
	 */
	private WindowManager.LayoutParams layoutParams = null;
	private WindowManager windowManager;
	
	/**
	 * 是否显示出来了
	 */
	private boolean shown = false;
	
	/**
	 * Pointer position inside the button at press time, used as the grab offset while dragging.
	 */
	private int downX;
	private int downY;
	/**
	 * Screen position at press time, compared with the release point to tell a tap from a drag.
	 */
	private int rawDownX;
	private int rawDownY;
	private UserRoleInfo roleInfo;
	private String parentId;
	private String gameName;
	private String channelName;
	
	private static FloatingKfButton instance = null;
	private Bitmap loadBitmap(String filename) {

		Bitmap bm = null;
		InputStream is = null;
		AssetManager am = this.getResources().getAssets();
		try {
			is = am.open(filename);
			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}
	
	private FloatingKfButton(Context context) {
		super(context);
		
		// 初始化图片资源
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadBitmap("cmge_plug_sdk_kf.png")));
		
		// 获取WindowManager
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
	}
	
	/**
	 * 获取实例
	 */
	public static synchronized FloatingKfButton getInstance(Context context) {
		if(instance == null) {
			instance = new FloatingKfButton(context);
		}
		return instance;
	}
	
	/**
	 * 显示浮动按钮
	 */
	public synchronized void show(Context context, int x, int y, UserRoleInfo roleInfo, String parentId, String gameName, String channelName) {
		// Keeps the view from being added to the window manager a second time.
		if(shown) {
			return;
		}
		
		String url = SwitchPrefs.getServiceUrl(context);
		if (url == null || url.trim().length() == 0) {
			return;
		}
		
		layoutParams.x = x;
		layoutParams.y = y;
		this.roleInfo = roleInfo;
		this.parentId = parentId;
		this.gameName = gameName;
		this.channelName = channelName;
		layoutParams.width = DensityUtil.dipToPx(context, 50);
		layoutParams.height = DensityUtil.dipToPx(context, 50);
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Touches outside the button go to the windows behind it, and the button never takes key
		// focus.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With top-left gravity, x and y are pixel offsets from the screen's top-left corner.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.format = PixelFormat.RGBA_8888;
		windowManager.addView(this, layoutParams);
		shown = true;
	}

	/**
	 * 隐藏
	 */
	public synchronized void hide(Context context) {
		if(shown) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(this);
			shown = false;
		}
	}
	
	/**
	 * 拖动按钮；按下与抬起位置相近时视为点击，打开客服界面
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			rawDownX = (int) event.getRawX();
			rawDownY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Places the button so the grab point stays under the finger; y also subtracts the
			// status bar height. Example: a press at y 20 inside the button, a raw y of 300 and a
			// 60px status bar give y = 300 - 60 - 20 = 220.
			layoutParams.x = (int) (event.getRawX() - downX);
			layoutParams.y = (int) (event.getRawY() - statusBarHeight - downY);
			windowManager.updateViewLayout(this, layoutParams);
			break;
		case MotionEvent.ACTION_UP:
			float toX = event.getRawX(), toY = event.getRawY();
			// A release within 10px of the press on both axes counts as a tap.
			if (Math.abs(rawDownX - toX) < 10.0F && Math.abs(rawDownY - toY) < 10.0F) {
				SlyxServicerActivity.start(getContext(), roleInfo, this.parentId, this.gameName, this.channelName);
			}
			break;
		}
		return true;
	}
	
}
