/*
 * Static helpers for blocking HTTP calls with HttpURLConnection: a GET, two POSTs and a UTF-8 URL
 * encoder. Each reads the response line by line, joins the lines without separators and
 * disconnects in finally. getRequestStr and getPostRequestStr swallow every exception and return
 * whatever was read, possibly an empty string; postRequestStr rethrows and reads with a
 * caller-chosen charset.
 */
package com.cyrevik.app.data;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;

public class URLUtil {

	public static String getRequestStr(String urlSTr) {
		String inputLine = "";
		java.net.HttpURLConnection con = null;
		try {
			URL me = new URL(urlSTr);
			con = (java.net.HttpURLConnection) me.openConnection();
			// No charset is given, so the platform default is used to decode.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			while (true) {
				String str = in.readLine();
				if (str == null) {
					break;
				}
				// readLine strips line terminators, so a body "a\nb" comes back as "ab".
				inputLine = inputLine + str;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return inputLine;
	}

	public static String getPostRequestStr(String urlSTr, String param) {
		String inputLine = "";
		java.net.HttpURLConnection con = null;
		try {
			URL me = new URL(urlSTr);
			con = (java.net.HttpURLConnection) me.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestMethod("POST");
			con.setConnectTimeout(10000);
			// Waits up to 10 s to connect but only 2 s between reads; a read timeout ends in the
			// catch and returns the text read so far.
			con.setReadTimeout(2000);
			PrintWriter out = new PrintWriter(con.getOutputStream());
			out.print(param);
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			while (true) {
				String str = in.readLine();
				if (str == null) {
					break;
				}

				inputLine = inputLine + str;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

		return inputLine;
	}

	/**
	 * 与getPostRequestStr的区别在于按charSet指定的字符集读取响应。
	 */
	public static String postRequestStr(String urlSTr, String param,
			String charSet) throws Exception {
		String inputLine = "";
		java.net.HttpURLConnection con = null;
		// This first URL creation is outside the try, so a malformed URL throws to the caller
		// before the second attempt is reached.
		URL me = new URL(urlSTr);
		try {
			me = new URL(urlSTr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			con = (java.net.HttpURLConnection) me.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			PrintWriter out = new PrintWriter(con.getOutputStream());
			out.print(param);
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					con.getInputStream(), charSet));
			while (true) {
				String str = in.readLine();
				if (str == null) {
					break;
				}

				inputLine = inputLine + str;
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}

		return inputLine;
	}

	public static String URLEncoder(String real) {
		String str = "";
		try {
			// On UnsupportedEncodingException the method returns an empty string.
			str = java.net.URLEncoder.encode(real, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
}
