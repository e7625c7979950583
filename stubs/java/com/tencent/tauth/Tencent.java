/*
 * Stand-in for the QQ open SDK's Tencent entry object (sign-in/share service): createInstance
 * only logs the request and hands back an instance; the app never calls it further.
 */
package com.tencent.tauth;

import android.content.Context;
import android.util.Log;

public class Tencent {

	/**
	 * 以 QQ 开放平台的 appId 创建实例
	 */
	public static Tencent createInstance(String appId, Context context) {
		// Only logs; the real SDK instance also offers sign-in and sharing.
		Log.i("Tencent", "createInstance appId=" + appId);
		return new Tencent();
	}
}
