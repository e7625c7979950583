/*
 * One private message to the user with sender icon and name, text, the trip's places, time string
 * and amount, filled via JsonEntity.readFromJson. readPageList is its only list reader and expects
 * a page object, not a bare array.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的私信
 * 
 * @ClassName: PrivateMsgForUser
 */
public class PrivateMsgForUser extends JsonEntity {
	/**
	 * 发送者头像图片ID
	 */
	private int iconId;
	/**
	 * 发送者
	 */
	private String userName;
	/**
	 * 内容
	 */
	private String msg;
	/**
	 * 起点
	 */
	private String startPlace;
	/**
	 * 终点
	 */
	private String endPlace;
	/**
	 * 时间 yyyy-MM-dd HH:mm:ss
	 */
	private String time;
	/**
	 * 金额
	 */
	private double amount;

	public int getIconId() {
		return iconId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMsg() {
		return msg;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public String getTime() {
		return time;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * 抽取“list”
	 */
	public static void readPageList(String json, List<PrivateMsgForUser> list) {
		list.clear();
		try {
			// Input must be an object with a "list" array, e.g. {"list":[{...}]} gives one
			// message; a bare array or a missing key throws, is printed, and the list stays empty.
			JSONObject jo = new JSONObject(json);
			JSONArray jos = jo.getJSONArray("list");
			PrivateMsgForUser info;
			for (int i = 0; i < jos.length(); i++) {
				info = new PrivateMsgForUser();
				info.readFromJson(jos.getJSONObject(i));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
