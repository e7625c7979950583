/*
 * Keeps the caller's map by reference, so changes made to it after construction appear in the next
 * toString() output.
 */
package com.cyrevik.app.data;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 把请求参数转成JSON对象文本, 键按TreeMap的顺序
 * 
 * @ClassName: MyJson
 */
public class MyJson {
	private TreeMap<String, Object> param;

	public MyJson(TreeMap<String, Object> param) {
		this.param = param;
	}

	@Override
	public String toString() {
		return new JSONObject(param).toString();
	}
}
