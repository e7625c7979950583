/*
 * Defines integer order-status codes and maps each one to the next status in the driver's
 * workflow, to the label of the button that moves it forward, and to a display string. Codes 0 to
 * 6 form the forward sequence, and the negative codes mark orders that were cancelled or never got
 * a driver. getNextStatus and getNextButtonText group their cases the same way, so a button label
 * and the status it leads to stay paired.
 */
package com.cyrevik.app.utils;

public class OrderStatus
{

	/**
	 * 待分配
	 */
	public static final int ORDER_NEW = 0;
	/**
	 * 司机已接单
	 */
	public static final int ORDER_READY = 1;
	/**
	 * 已沟通
	 */
	public static final int ORDER_COMM = 2;
	/**
	 * 司机已达到起点
	 */
	public static final int ORDER_WAITING = 3;
	/**
	 * 司机已开始服务
	 */
	public static final int ORDER_STARTED = 4;
	/**
	 * 服务结束，待收款
	 */
	public static final int ORDER_FINISHED = 5;
	/**
	 * 已收款
	 */
	public static final int ORDER_PAY_SUCCESS = 6;
	/**
	 * 已撤销
	 */
	public static final int ORDER_CANCELED = -1;
	/**
	 * Negative codes like this one match no case in getNextStatus or getNextButtonText, so those
	 * methods return -1 and null for them.
	 */
	public static final int ORDER_DRIVER_CANCELED = -2;
	/**
	 * 无司机接单
	 */
	public static final int ORDER_NODRIVER = -3;

	/**
	 * 获取下一步动作对应的订单状态
	 * 
	 * @param curStatus
	 * @return if curStatus out of range the return value will be -1
	 */
	public static int getNextStatus(int curStatus)
	{
		// -1 is returned for ORDER_PAY_SUCCESS, for every negative code and for any unknown value;
		// it is the same number as ORDER_CANCELED.
		int nextStatus = -1;
		switch (curStatus)
		{
		// New, accepted and contacted orders all move to waiting. For example, curStatus 2 falls
		// through to nextStatus 3.
		case ORDER_NEW:
		case ORDER_READY:// 到达起点
		case ORDER_COMM:
			nextStatus = ORDER_WAITING;
			break;

		case ORDER_WAITING:// 到达终点(乘客已上车)
			nextStatus = ORDER_STARTED;
			break;

		case ORDER_STARTED:// 乘客确认到达终点
			nextStatus = ORDER_FINISHED;
			break;
		case ORDER_FINISHED:// 线下支付完毕
			nextStatus = ORDER_PAY_SUCCESS;
			break;
		case ORDER_PAY_SUCCESS:

			break;
		}
		return nextStatus;
	}

	public static String getNextButtonText(int curStatus)
	{
		// Stays null, meaning no button applies, for ORDER_PAY_SUCCESS, negative codes and unknown
		// values.
		String buttonTs = null;
		switch (curStatus)
		{
		case ORDER_NEW:
		case ORDER_READY:// 司机已接单
		case ORDER_COMM:
			buttonTs = "到达起点";
			break;

		case ORDER_WAITING:// 到达终点(乘客已上车)
			buttonTs = "出发";
			break;

		case ORDER_STARTED:// 乘客确认到达终点
			buttonTs = "到达终点";// 抵达终点
			break;
		case ORDER_FINISHED:// 线下支付完毕
			buttonTs = "已线下支付";// 已线下支付
			break;
		case ORDER_PAY_SUCCESS:// 订单完成

			break;
		}
		return buttonTs;
	}

	public static String toStatusStr(int status)
	{
		// Stays null for any value outside the ten defined codes.
		String tipStr = null;
		switch (status)
		{
		case ORDER_NEW:
			tipStr = "待分配";
			break;
		case ORDER_READY:
			tipStr = "已接单";
			break;
		case ORDER_COMM:
			tipStr = "已沟通";
			break;
		case ORDER_WAITING:
			tipStr = "司机已达到起点";
			break;
		case ORDER_STARTED:
			tipStr = "已出发";
			break;
		case ORDER_FINISHED:
			tipStr = "服务结束,待付款";
			break;
		case ORDER_PAY_SUCCESS:
			tipStr = "交易成功";
			break;
		case ORDER_CANCELED:
			tipStr = "已撤销";
			break;
		case ORDER_DRIVER_CANCELED:
			tipStr = "司机已撤销";
			break;
		case ORDER_NODRIVER:
			tipStr = "无司机接单";
			break;
		}
		return tipStr;
	}

}
