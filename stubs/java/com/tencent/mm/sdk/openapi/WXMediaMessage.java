/*
 * Stand-in for the WeChat (old) SDK's WXMediaMessage: the message carried by a
 * SendMessageToWX.Req, holding one media object and a description.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** 消息内容（文本、图片等） */
	public IMediaObject mediaObject;

	public String description;

	/** 消息内容的类型 */
	public interface IMediaObject {
	}
}
