/*
 * Holds one tip record: driver icon id, driver name, time and tip text. It reads lists of these
 * from JSON, either as a bare array or from the list field of a paged response. Both readers empty
 * the target list first, then fill it with one new object per element through the inherited
 * readFromJson.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: StickerDetails
 * @Description: 查看打赏详细
 */
public class StickerDetails extends JsonEntity {

	/**
	 * 司机头像
	 */
	private int driverIcon;
	/**
	 * 司机姓名
	 */
	private String driverName;
	/**
	 * 打赏时间
	 */
	private String time;
	
	/**
	 * Stickers
	 */
	private String stickers;

	public int getDriverIcon() {
		return driverIcon;
	}

	public void setDriverIcon(int driverIcon) {
		this.driverIcon = driverIcon;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getStickers() {
		return stickers;
	}

	public void setStickers(String stickers) {
		this.stickers = stickers;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * 
	 * @Title: readList
	 * @Description: 自动读取无分页数组
	 * @param json 源数据
	 * @param list 返回列表
	 * @return void
	 */
	public static void readList(String json, List<StickerDetails> list) {
		// Because the list is cleared first, a parse failure returns an empty list. A failure at
		// one element keeps the entries before it.
		list.clear();
		try {
			JSONArray jos = new JSONArray(json);
			if (jos != null) {
				StickerDetails details;
				for (int i = 0; i < jos.length(); i++) {
					details = new StickerDetails();
					details.readFromJson(jos.getJSONObject(i));
					list.add(details);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 抽取list
	 * 
	 * @Title: readPageList
	 * @param json
	 * @param list
	 * @return void
	 */
	public static void readPageList(String json, List<StickerDetails> list) {
		list.clear();
		try {
			JSONObject jo = new JSONObject(json);
			// If list is missing or not an array, getJSONArray throws, so the result is empty.
			// Only list is read; other fields are ignored.
			JSONArray jos = jo.getJSONArray("list");
			if (jos != null) {
				StickerDetails order;
				for (int i = 0; i < jos.length(); i++) {
					order = new StickerDetails();
					order.readFromJson(jos.getJSONObject(i));
					list.add(order);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
