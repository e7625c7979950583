/*
 * Stand-in for the Tencent Bugly SDK's CrashReport (crash-report service): there is no report
 * server here, so the calls are only written to the log.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	private static final String TAG = "CrashReport";

	/**
	 * 初始化崩溃上报，在 Application.onCreate 中调用
	 */
	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		// Only logs; the real SDK uploads crashes to Bugly.
		Log.i(TAG, "initCrashReport appId=" + appId + " isDebug=" + isDebug);
	}

	/**
	 * 设置崩溃报告所属的用户
	 */
	public static void setUserId(String userId) {
		Log.i(TAG, "setUserId " + userId);
	}
}
