package com.cyrevik.app.service;

/**
 * Action name constants; the sender and the receiver must use the same string.
 */
public final class CyrevikAction
{

	/**
	 * Action string of refresh
	 */
	public static final String refresh = "com.cyrevik.DataServices.refresh";
	/**
	 * Action string of order details
	 */
	public static final String orderDetails = "com.cyrevik.DataServices.orderDetails";
}
