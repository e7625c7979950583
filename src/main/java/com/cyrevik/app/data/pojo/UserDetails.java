/*
 * User profile filled via JsonEntity.readFromJson. Icon, name, WeChat id, mobile, email, nickname
 * and gender have setters so a screen can edit them in place, while the address array and points
 * are read-only here.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import org.json.JSONArray;

/**
 * 用户个人资料
 * 
 * @ClassName: UserDetails
 */
public class UserDetails extends JsonEntity {
	/**
	 * 头像图片ID
	 */
	private int icon;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 地址列表 (AddressBase)
	 */
	private JSONArray addressArray;
	/**
	 * 积分
	 */
	private int score;
	/**
	 * 微信号
	 */
	private String wechat;
	/**
	 * 手机号码
	 */
	private String mobile;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 性别
	 */
	private String gender;

	public int getIcon() {
		return icon;
	}

	/**
	 * Setters only replace the in-memory value; nothing here sends the change anywhere.
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored JSONArray itself, so changes made through it also change this profile;
	 * the elements stay raw JSON.
	 */
	public JSONArray getAddressArray() {
		return addressArray;
	}

	public int getScore() {
		return score;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
