/*
 * Carries one passenger's review record as shown on the review page: name, mobile, fee, order
 * time, start and end places, tip text, notes, comment, order id and icon id. It also builds lists
 * of these records from a JSON array string. Each record is a new instance filled by the inherited
 * readFromJson. The getters and setters pass values through with no checks.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * @ClassName: AppraiseDetails
 * @Description: 用户详细评价（评价情况查看页用）
 */
public class AppraiseDetails extends JsonEntity {

	/**
	 * 姓名
	 */
	private String userName;
	/**
	 * 手机号
	 */
	private String userMobile;
	/**
	 * 费用
	 */
	private double totalFee;
	/**
	 * 下单时间
	 */
	private String orderTime;
	/**
	 * 订单开始地点
	 */
	private String startPlace;
	/**
	 * 订单结束地点
	 */
	private String endPlace;

	/**
	 * 打赏
	 */
	private String sticker;
	
	/**
	 * 心得
	 */
	private String xinde;
	
	/**
	 * 评语
	 */
	private String message;
	
	/**
	 * OrderId
	 */
	private String orderId;
	
	/**
	 * 乘客头像
	 */
	private int userIcon;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}

	public String getSticker() {
		return sticker;
	}

	public void setSticker(String sticker) {
		this.sticker = sticker;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getXinde() {
		return xinde;
	}

	public void setXinde(String xinde) {
		this.xinde = xinde;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(int userIcon) {
		this.userIcon = userIcon;
	}

	/**
	 * Clears list before parsing, so callers get only this response's records, and a string that
	 * cannot be parsed yields an empty list rather than old ones.
	 */
	public static void readList(String json, List<AppraiseDetails> list) {
		list.clear();
		try {
			JSONArray jos = new JSONArray(json);
			if (jos != null) {
				AppraiseDetails details;
				for (int i = 0; i < jos.length(); i++) {
					details = new AppraiseDetails();
					// getJSONObject throws JSONException for an element that is not an object. The
					// catch then ends the loop, so records before that element stay in list and
					// later ones are dropped.
					details.readFromJson(jos.getJSONObject(i));
					list.add(details);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
