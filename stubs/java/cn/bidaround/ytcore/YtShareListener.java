/*
 * Stand-in for the YouTui share SDK's YtShareListener: the callbacks of one share request.
 */
package cn.bidaround.ytcore;

public abstract class YtShareListener {

	/** 分享开始前 */
	public abstract void onPreShare();

	/** 用户取消分享 */
	public abstract void onCancel();

	/** 分享失败 */
	public abstract void onError(ErrorInfo errorInfo);

	/** 分享成功 */
	public abstract void onSuccess(ErrorInfo errorInfo);
}
