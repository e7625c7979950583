/*
 * Builds the server addresses the app calls. The fixed endpoint strings are joined to one base
 * when the class loads. Three methods produce payment and recharge page addresses by adding query
 * parameters: the signed-in user's id and session, a per-call value, and a device terminal id.
 */
package com.cyrevik.app.data.daijia;

import com.cyrevik.app.CyrevikApplication;

/**
 * 请求路径配置
 * 
 * @ClassName: UrlConfig
 */
public final class UrlConfig {
	
	/**
	 * 接口访问域名URL地址
	 */
	private static final String baseurl = "http://api.example/";

	public static final String URL = baseurl + "app";
	
	public static final String IMAGEURL = baseurl + "app/image";
	
	public static final String UPLOADURL = baseurl + "app/upload";
	
	private static final String PAYURL = baseurl + "baofoo_pay/mobile_pay";
	
	private static final String USERRECHARGEURL = baseurl + "baofoo_pay/user_recharge";
	
	private static final String DRIVERRECHARGEURL = baseurl + "baofoo_pay/driver_recharge";
	
	public static final String SHAREURL = baseurl + "d.html";
	
	/**
	 * 订单支付界面
	 * @param orderId 订单ID
	 * @param IMEI 唯一标识
	 * @return 网页地址
	 */
	public static final String getPayUrl(String orderId, String IMEI) {
		// Parameters are appended in a fixed order, each in its plain string form. A null orderId
		// or IMEI is appended as the text null.
		StringBuffer temp = new StringBuffer(PAYURL);
		temp.append("?uid=").append(CyrevikApplication.getUserId());
		temp.append("&session=").append(CyrevikApplication.getUserSession());
		temp.append("&orderId=").append(orderId);
		temp.append("&terminalId=").append(IMEI);
		return temp.toString();
	}
	
	/**
	 * 司机充值界面
	 * @param amount 充值金额
	 * @param IMEI 唯一标识
	 * @return 网页地址
	 */
	public static final String getDriverRechargeUrl(double amount, String IMEI) {
		StringBuffer temp = new StringBuffer(DRIVERRECHARGEURL);
		temp.append("?uid=").append(CyrevikApplication.getUserId());
		temp.append("&session=").append(CyrevikApplication.getUserSession());
		// append(double) writes the Double.toString form, so an amount of 50 gives amount=50.0 and
		// 0.1 gives amount=0.1.
		temp.append("&amount=").append(amount);
		temp.append("&terminalId=").append(IMEI);
		return temp.toString();
	}
	
	/**
	 * 用户充值界面
	 * @param amount 充值金额
	 * @param IMEI 唯一标识
	 * @return 网页地址
	 */
	public static final String getUserRechargeUrl(double amount, String IMEI) {
		StringBuffer temp = new StringBuffer(USERRECHARGEURL);
		// Takes uid and session from the same source as the driver variant. Only the base path
		// differs.
		temp.append("?uid=").append(CyrevikApplication.getUserId());
		temp.append("&session=").append(CyrevikApplication.getUserSession());
		temp.append("&amount=").append(amount);
		temp.append("&terminalId=").append(IMEI);
		return temp.toString();
	}
}
