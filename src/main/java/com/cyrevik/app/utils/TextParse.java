/*
 * Static input checks and display formatting: regex tests for mobile numbers and e-mail addresses,
 * a joiner that validates up to five numbers, and fixed-decimal formatters for distance and money.
 */
package com.cyrevik.app.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 文本校验与格式化
 * 
 * @ClassName: TextParse
 */
public class TextParse {
	/**
	 * 手机号码: 1开头的11位数字
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

	/**
	 * 是否为手机号码
	 */
	public static boolean verificationPhoneNumber(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/**
	 * 校验多个手机号码, 空的跳过
	 * 
	 * @return 用","连接的号码; 有错误时返回"error:"+第一个错误的号码
	 */
	public static String verificationMutilPhoneNumber(String p1, String p2,
			String p3, String p4, String p5) {
		String[] phones = { p1, p2, p3, p4, p5 };
		StringBuilder sb = new StringBuilder();
		for (String phone : phones) {
			// Null or empty entries are skipped, so five blanks give "". For "13800000000", "",
			// "12" the result is "error:12", because checking stops at the first bad number.
			if (phone == null || phone.length() < 1) {
				continue;
			}
			if (!verificationPhoneNumber(phone)) {
				return "error:" + phone;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(phone);
		}
		return sb.toString();
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean verifyEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 米转公里, 保留一位小数 (12500 → "12.5"), 不带单位
	 */
	public static String metreParse(float metres) {
		// Locale.CHINA fixes '.' as the decimal separator whatever the device locale; 999 m prints
		// "1.0".
		return String.format(Locale.CHINA, "%.1f", metres / 1000f);
	}

	/**
	 * 金额, 两位小数加"元" (12.5 → "12.50元")
	 */
	public static String moneyParse(double money) {
		return String.format(Locale.CHINA, "%.2f", money) + "元";
	}

	/**
	 * 订单金额, "￥"加两位小数 (12.5 → "￥12.50")
	 */
	public static String moneyParse2(double money) {
		return "￥" + String.format(Locale.CHINA, "%.2f", money);
	}
}
