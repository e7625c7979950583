/*
 * Read-only car brand entry filled via JsonEntity.readFromJson; readList turns a JSON array text
 * into a list of them.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 汽车品牌
 * 
 * @ClassName: BrandBean
 */
public class BrandBean extends JsonEntity {
	/**
	 * 品牌ID
	 */
	private int id;
	/**
	 * 品牌名
	 */
	private String name;
	/**
	 * 首字母 (A-Z列表)
	 */
	private String initial;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInitial() {
		return initial;
	}

	/**
	 * 从JSON数组得到对象列表
	 */
	public static void readList(String json, List<BrandBean> list) {
		// Clearing first means invalid JSON leaves the list empty, while a non-object element
		// stops the loop with earlier entries kept.
		list.clear();
		try {
			JSONArray jos = new JSONArray(json);
			BrandBean info;
			for (int i = 0; i < jos.length(); i++) {
				info = new BrandBean();
				info.readFromJson(jos.getJSONObject(i));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
