/*
 * Stand-in for the WeChat (old) SDK's BaseReq: the base type of every request passed to
 * IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	/** 请求的标识，由调用方填写 */
	public String transaction;
}
