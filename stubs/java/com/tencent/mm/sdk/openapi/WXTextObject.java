/*
 * Stand-in for the WeChat (old) SDK's WXTextObject: the text content of a WXMediaMessage.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
