/*
 * Order list row filled via JsonEntity.readFromJson, holding id, type and status codes, price,
 * places and order time as text. Two readers serve different response shapes: readList takes a
 * bare JSON array, readPageList an object whose "list" key holds the array.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表项
 * 
 * @ClassName: OrderBaseDetail
 */
public class OrderBaseDetail extends JsonEntity {
	/**
	 * 订单ID
	 */
	private String orderId;
	/**
	 * 订单状态 (OrderStatus)
	 */
	private int status;
	/**
	 * 订单类型: 0 普通, 1 快速, 2 一键多单, 3 预约, 4 线路评估
	 */
	private int orderType;
	/**
	 * 显示的姓名
	 */
	private String userName;
	/**
	 * 价格
	 */
	private double price;
	/**
	 * 起点
	 */
	private String startPlace;
	/**
	 * 终点
	 */
	private String endPlace;
	/**
	 * 下单时间 yyyy-MM-dd HH:mm:ss
	 */
	private String orderTime;
	/**
	 * 显示的头像图片ID
	 */
	private int userIcon;

	public String getOrderId() {
		return orderId;
	}

	public int getStatus() {
		return status;
	}

	public int getOrderType() {
		return orderType;
	}

	public String getUserName() {
		return userName;
	}

	public double getPrice() {
		return price;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public int getUserIcon() {
		return userIcon;
	}

	/**
	 * 从JSON数组得到对象列表
	 */
	public static void readList(String json, List<OrderBaseDetail> list) {
		// Cleared first, so a failed parse yields an empty list or only the rows before a
		// non-object element.
		list.clear();
		try {
			JSONArray jos = new JSONArray(json);
			OrderBaseDetail info;
			for (int i = 0; i < jos.length(); i++) {
				info = new OrderBaseDetail();
				info.readFromJson(jos.getJSONObject(i));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 抽取“list”
	 */
	public static void readPageList(String json, List<OrderBaseDetail> list) {
		list.clear();
		try {
			// Only "list" is read and other keys of the page object are ignored:
			// {"list":[{...},{...}]} gives two rows, while a missing or non-array "list" throws
			// and leaves the list empty.
			JSONObject jo = new JSONObject(json);
			JSONArray jos = jo.getJSONArray("list");
			OrderBaseDetail info;
			for (int i = 0; i < jos.length(); i++) {
				info = new OrderBaseDetail();
				info.readFromJson(jos.getJSONObject(i));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
