/*
 * Logged-in user's basic data filled via JsonEntity.readFromJson, including the session string,
 * balance, message flags and city. It has getters only, so every value comes from the parsed JSON
 * and cannot be changed afterwards through this class.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

/**
 * 登录用户的基本信息 (登录结果msg中的JSON)
 * 
 * @ClassName: UserBase
 */
public class UserBase extends JsonEntity {
	/**
	 * 用户ID
	 */
	private int userId;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 头像图片ID
	 */
	private int userIcon;
	/**
	 * 会话
	 */
	private String userSession;
	/**
	 * 手机号码
	 */
	private String userMobile;
	/**
	 * 余额
	 */
	private double userBalance;
	/**
	 * 是否接收系统消息
	 */
	private boolean systemMsgConfig;
	/**
	 * 是否接收推送消息
	 */
	private boolean pushMsgConfig;
	/**
	 * 城市ID
	 */
	private int cityId;
	/**
	 * 城市名
	 */
	private String cityName;

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getUserIcon() {
		return userIcon;
	}

	/**
	 * The session string is handed back unchanged; this class neither checks nor refreshes it.
	 */
	public String getUserSession() {
		return userSession;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public double getUserBalance() {
		return userBalance;
	}

	public boolean isSystemMsgConfig() {
		return systemMsgConfig;
	}

	public boolean isPushMsgConfig() {
		return pushMsgConfig;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}
}
