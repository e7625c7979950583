/*
 * Stand-in for the WeChat (old) SDK's WXAPIFactory (share service): the IWXAPI it creates
 * accepts every request, logs it and keeps the last one in WXAPIFactory.lastReq.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

	private static final String TAG = "WXAPI";

	/** 最近一次 sendReq 发出的请求 */
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "registerApp " + id);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.i(TAG, "sendReq " + req.transaction);
				lastReq = req;
				// Always true here; the real WeChat SDK can return false.
				return true;
			}
		};
	}
}
