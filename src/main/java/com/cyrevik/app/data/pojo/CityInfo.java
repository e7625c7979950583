/*
 * City id and name filled via JsonEntity.readFromJson, with no getters; readList rebuilds a list
 * from a JSON array text.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 城市
 * 
 * @ClassName: CityInfo
 */
public class CityInfo extends JsonEntity {
	/**
	 * 城市ID
	 */
	private int cityId;
	/**
	 * 城市名
	 */
	private String cityName;

	/**
	 * 从JSON数组得到对象列表
	 */
	public static void readList(String json, List<CityInfo> list) {
		list.clear();
		try {
			// A JSONException here or at a non-object element is printed and swallowed.
			JSONArray jos = new JSONArray(json);
			CityInfo info;
			for (int i = 0; i < jos.length(); i++) {
				info = new CityInfo();
				info.readFromJson(jos.getJSONObject(i));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
