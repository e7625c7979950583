/*
 * Activity base whose onCreate calls Lazy.init(this) right after the platform onCreate, and which
 * offers a check for whether a given service class is running.
 */
package com.cyrevik.app.lazy;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * 所有Activity的基类：创建时通过Lazy读取@ContentView布局并绑定@AXML字段。
 */
public abstract class LazyActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Lazy.init(this);
	}

	/**
	 * 判断服务是否正在运行
	 * 
	 * @param context
	 * @param cls
	 *            服务类
	 * @return 正在运行的服务中有该类名时返回true
	 */
	public boolean isServiceRunning(Context context, Class<?> cls) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; a match is an exact comparison of
		// fully qualified class names.
		List<ActivityManager.RunningServiceInfo> services = am
				.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service.getClassName().equals(cls.getName())) {
				return true;
			}
		}
		return false;
	}
}
