/*
 * Payment inputs for one order, filled via JsonEntity.readFromJson: price, points per yuan, the
 * cap ratio for point deduction, the user's points and a waiting-fee note. Nothing is computed
 * here.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

/**
 * 订单支付信息
 * 
 * @ClassName: PayInfoDetail
 */
public class PayInfoDetail extends JsonEntity {
	/**
	 * 订单价格
	 */
	private double price;
	/**
	 * 订单ID
	 */
	private String orderId;
	/**
	 * 每元兑换的积分
	 */
	private int exchangeRatio;
	/**
	 * 积分最多可抵扣的价格比例
	 */
	private double maxIntegralRatio;
	/**
	 * 用户积分
	 */
	private int integral;
	/**
	 * 等待费用
	 */
	private String note;

	public double getPrice() {
		return price;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getExchangeRatio() {
		return exchangeRatio;
	}

	public double getMaxIntegralRatio() {
		return maxIntegralRatio;
	}

	public int getIntegral() {
		return integral;
	}

	public String getNote() {
		return note;
	}
}
