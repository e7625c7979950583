/*
 * Read-only detail of a single order filled via JsonEntity.readFromJson. Each time stamp, the
 * payment type and the note are kept as raw strings, so callers parse or compare them themselves;
 * status and amount are ints and the driver's icon is an image id.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

/**
 * 订单详细
 * 
 * @ClassName: OrderDetails
 */
public class OrderDetails extends JsonEntity {
	/**
	 * 订单状态 (OrderStatus)
	 */
	private int status;
	/**
	 * 支付方式
	 */
	private String payType;
	/**
	 * "1" 为已评价
	 */
	private String note;
	/**
	 * 取消时间
	 */
	private String cancelTime;
	/**
	 * 起点
	 */
	private String startPlace;
	/**
	 * 司机头像图片ID
	 */
	private int driverIcon;
	/**
	 * 司机姓名
	 */
	private String driverName;
	/**
	 * 司机工号
	 */
	private String driverCode;
	/**
	 * 终点
	 */
	private String endPlace;
	/**
	 * 订单ID
	 */
	private String orderId;
	/**
	 * 金额
	 */
	private int amount;
	/**
	 * 下单时间
	 */
	private String applyTime;
	/**
	 * 司机到达时间
	 */
	private String ariveTime;
	/**
	 * 开始等待时间
	 */
	private String startWaitTime;
	/**
	 * 开始代驾时间
	 */
	private String startTime;
	/**
	 * 结束时间
	 */
	private String endTime;
	/**
	 * 支付时间
	 */
	private String payTime;
	/**
	 * 司机手机号码
	 */
	private String driverMobile;

	public int getStatus() {
		return status;
	}

	public String getPayType() {
		return payType;
	}

	public String getNote() {
		return note;
	}

	public String getCancelTime() {
		return cancelTime;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public int getDriverIcon() {
		return driverIcon;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getDriverCode() {
		return driverCode;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * The amount is an int, so it holds whole units only, unlike the double prices in the list and
	 * payment records.
	 */
	public int getAmount() {
		return amount;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public String getAriveTime() {
		return ariveTime;
	}

	public String getStartWaitTime() {
		return startWaitTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPayTime() {
		return payTime;
	}

	/**
	 * Returned as stored text with no format check; the mobile number pattern lives in
	 * TextParse.verificationPhoneNumber.
	 */
	public String getDriverMobile() {
		return driverMobile;
	}
}
