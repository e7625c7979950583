/*
 * Stand-in for the YouTui share SDK's YtCore (share service to Sina Weibo, Tencent Weibo, QQ and QZone): share
 * accepts the request, keeps it in lastPlatform/lastShareData, calls onPreShare at once and
 * onSuccess afterwards on the main thread.
 */
package cn.bidaround.ytcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.bidaround.ytcore.data.ShareData;
import cn.bidaround.ytcore.data.YtPlatform;

public class YtCore {

	private static final String TAG = "YtCore";

	private static YtCore instance;

	/** 最近一次分享的平台 */
	public static YtPlatform lastPlatform;
	/** 最近一次分享的内容 */
	public static ShareData lastShareData;

	/**
	 * 在使用分享的界面中初始化
	 */
	public static void init(Activity activity) {
		if (instance == null) {
			instance = new YtCore();
		}
	}

	public static YtCore getInstance() {
		return instance;
	}

	/**
	 * 界面销毁时释放
	 */
	public static void release(Activity activity) {
		instance = null;
	}

	/**
	 * 把 shareData 分享到 platform，结果通过 listener 返回（主线程）
	 */
	public void share(Activity activity, YtPlatform platform, final YtShareListener listener, ShareData shareData) {
		Log.i(TAG, "share to " + platform);
		lastPlatform = platform;
		lastShareData = shareData;
		listener.onPreShare();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(new ErrorInfo());
			}
		});
	}
}
