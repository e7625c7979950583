/*
 * One id/name pair for a series, model or colour choice, filled via JsonEntity.readFromJson; the
 * id is a long.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 车系/车型/颜色
 * 
 * @ClassName: CarSeriesTypeColorBean
 */
public class CarSeriesTypeColorBean extends JsonEntity {
	/**
	 * ID
	 */
	private long id;
	/**
	 * 名称
	 */
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * 从JSON数组得到对象列表
	 */
	public static void readList(String json, List<CarSeriesTypeColorBean> list) {
		// The list is emptied before parsing, so a failed parse never leaves stale items behind,
		// only those read before the failure.
		list.clear();
		try {
			JSONArray jos = new JSONArray(json);
			CarSeriesTypeColorBean info;
			for (int i = 0; i < jos.length(); i++) {
				info = new CarSeriesTypeColorBean();
				info.readFromJson(jos.getJSONObject(i));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
