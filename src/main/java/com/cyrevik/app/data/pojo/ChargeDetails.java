/*
 * Read-only waiting-charge figures, minutes as an int and cost as a double, filled via
 * JsonEntity.readFromJson.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

/**
 * 等待收费
 * 
 * @ClassName: ChargeDetails
 */
public class ChargeDetails extends JsonEntity {
	/**
	 * 等待时长(分钟)
	 */
	private int waitTime;
	/**
	 * 等待费用(元)
	 */
	private double waitCharge;

	public int getWaitTime() {
		return waitTime;
	}

	public double getWaitCharge() {
		return waitCharge;
	}
}
