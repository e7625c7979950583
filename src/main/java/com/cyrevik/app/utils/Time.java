/*
 * Formats timestamps for display. String inputs are parsed as "yyyy-MM-dd HH:mm:ss" and printed
 * again in one of several output patterns. Long inputs are epoch milliseconds and are formatted
 * directly. Every method shares a single static SimpleDateFormat, so each call must apply its own
 * pattern before it parses or formats.
 */
package com.cyrevik.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Time
{

	/**
	 * Shared by every method. Its pattern is whatever the last call applied, which is why each
	 * method sets a pattern first.
	 */
	private static SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
	// yyyy-MM-dd HH:mm:ss
	private static String DEFAULT_IN = "yyyy-MM-dd HH:mm:ss";
	private static String DEFAULT_OUT = "MM/dd HH:mm";
	private static String DATE_OUT = "MM/dd HH:mm";
	private static String DATE_OUT1 = "yyyy年MM月dd日  HH:mm";
	private static String DATE_OUT2 = "yyyy-MM-dd";
	private static String DATE_OUT3 = "HH:mm";
	private static String DATE_OUT4 = "yyyy.MM.dd";
	
	public static String detail(long dateTime)
	{
		String res = "";
		Date date = new Date(dateTime);
		format.applyPattern(DEFAULT_OUT);
		res = format.format(date);
		return res;
	}

	public static String detail(String dateTime)
	{
		return detail(dateTime, DEFAULT_OUT);
	}
	
	public static String detail3(String dateTime)
	{
		return detail(dateTime, DATE_OUT3);
	}
	
	public static String detail4(String dateTime)
	{
		return detail(dateTime, DATE_OUT4);
	}
	
	public static String out2(String dateTime)
	{
		return detail(dateTime, DATE_OUT2);
	}
	
	
	public static String out2(long dateTime)
	{
		Date date = new Date(dateTime);
		format.applyPattern(DATE_OUT2);
		return format.format(date);
	}
	
	public static String out3(long dateTime)
	{
		Date date = new Date(dateTime);
		format.applyPattern(DATE_OUT3);
		return format.format(date);
	}
	
	public static String justDate(String dateTime)
	{
		return detail(dateTime, DATE_OUT);
	}

	public static String local(String dateTime)
	{
		return detail(dateTime, DATE_OUT1);
	}

	public static String detail(String dateTime, String type)
	{
		String reStr = null;
		// A null input gives an empty string, and so does an unparseable input, after its stack
		// trace is printed.
		if (dateTime == null)
			return "";
		// The input pattern has to be applied before parse, because the previous call may have
		// left an output pattern in place. For example, a time part of 14:07:30 formatted with
		// DATE_OUT3 gives "14:07".
		format.applyPattern(DEFAULT_IN);
		try
		{
			Date date = format.parse(dateTime);
			format.applyPattern(type);

			reStr = format.format(date);

		} catch (ParseException e)
		{
			reStr = "";
			e.printStackTrace();
		}
		return reStr;
	}

}
