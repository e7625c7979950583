package com.cyrevik.app.utils;

/**
 * Renaming a constant changes the strings that name() and valueOf() use.
 */
public enum OrderType
{
	/**
	 * 马上动身
	 */
	toDriver,
	/**
	 * 快速下单
	 */
	quicky,
	/**
	 * 预约下单
	 */
	will,
	/**
	 * 再次叫驾
	 */
	onceMore,
	/**
	 * 待评价
	 */
	assessment;
}
