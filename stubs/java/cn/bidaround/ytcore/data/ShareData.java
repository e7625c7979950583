/*
 * Stand-in for the YouTui share SDK's ShareData: the content of one share request (the getters
 * let a test read what YtCore.lastShareData carried).
 */
package cn.bidaround.ytcore.data;

public class ShareData {

	/** 是否分享应用本身 */
	public boolean isAppShare;

	private int shareType;
	private String description;
	private String title;
	private String text;
	private String target_url;
	private String imageUrl;

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTarget_url(String target_url) {
		this.target_url = target_url;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getText() {
		return text;
	}

	public String getTarget_url() {
		return target_url;
	}
}
