/*
 * Stand-in for the WeChat (old) SDK's IWXAPI: the handle to WeChat that registers the app and
 * sends requests. Obtained from WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** 向微信注册本应用 */
	boolean registerApp(String appId);

	/** 把请求发给微信 */
	boolean sendReq(BaseReq req);
}
