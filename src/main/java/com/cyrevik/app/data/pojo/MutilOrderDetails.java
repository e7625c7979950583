/*
 * One order inside a multi-order request, with its status code, reserved phone and assigned
 * driver's display fields, filled via JsonEntity.readFromJson. readList converts a JSON array text
 * into one object per element.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 一键多单中的一个订单
 * 
 * @ClassName: MutilOrderDetails
 */
public class MutilOrderDetails extends JsonEntity {
	/**
	 * 状态: >0 司机已接单, 0 通知司机中, -3 无司机接单, -4 等待司机确认
	 */
	private int orderStatus;
	/**
	 * 订单ID
	 */
	private String orderId;
	/**
	 * 预留手机号码
	 */
	private String reservePhone;
	/**
	 * 司机头像图片ID
	 */
	private int driverIcon;
	/**
	 * 司机姓名
	 */
	private String driverName;
	/**
	 * 司机星级 0-5
	 */
	private int driverScore;

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getReservePhone() {
		return reservePhone;
	}

	public int getDriverIcon() {
		return driverIcon;
	}

	public String getDriverName() {
		return driverName;
	}

	public int getDriverScore() {
		return driverScore;
	}

	/**
	 * 从JSON数组得到对象列表
	 */
	public static void readList(String json, List<MutilOrderDetails> list) {
		// Reuses the caller's list: it is cleared, then filled in array order; on a JSONException
		// the error is printed and whatever was added so far remains.
		list.clear();
		try {
			JSONArray jos = new JSONArray(json);
			MutilOrderDetails info;
			for (int i = 0; i < jos.length(); i++) {
				info = new MutilOrderDetails();
				info.readFromJson(jos.getJSONObject(i));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
