/*
 * Integer codes that name the purpose a verification code is requested for. User purposes take
 * 1020 to 1024 and driver purposes 1011 to 1013, and each value is distinct.
 */
package com.cyrevik.app.data.daijia;

/**
 * 验证码类型
 */
public final class VerificationType {
	public static final int USER_REG = 1020; //用户注册验证码
	public static final int USER_FINDPWD = 1021; //用户找回密码验证码
	public static final int USER_MODIFY_PAY_PWD_CODE = 1022;  //用户修改支付密码验证码
	public static final int USER_MODIFY_PWD_CODE = 1023;  //用户修改密码验证码
	public static final int USER_MODIFY_MOBILE_CODE = 1024; //用户绑定手机验证码
	public static final int DRIVER_FINDPWD = 1011; //司机找回密码验证码
	public static final int DRIVER_MODIFY_PWD_CODE = 1012; //司机修改密码验证码
	public static final int DRIVER_MODIFY_PAY_PWD_CODE = 1013;  //司机修改支付密码验证码
}
