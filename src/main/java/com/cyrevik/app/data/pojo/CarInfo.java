/*
 * Read-only record of one of the user's cars, filled via JsonEntity.readFromJson; readList
 * replaces a list's contents with one record per element of a JSON array.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户的车辆
 * 
 * @ClassName: CarInfo
 */
public class CarInfo extends JsonEntity {
	/**
	 * 车辆ID
	 */
	private int carId;
	/**
	 * 车辆图片ID
	 */
	private int imageId;
	/**
	 * 车名
	 */
	private String carName;
	/**
	 * 描述
	 */
	private String description;
	/**
	 * 车牌号
	 */
	private String carNo;

	public int getCarId() {
		return carId;
	}

	public int getImageId() {
		return imageId;
	}

	public String getCarName() {
		return carName;
	}

	public String getDescription() {
		return description;
	}

	public String getCarNo() {
		return carNo;
	}

	/**
	 * 从JSON数组得到对象列表
	 */
	public static void readList(String json, List<CarInfo> list) {
		list.clear();
		// Parse errors are only printed, so callers get no signal: unparsable text yields an empty
		// list, and a non-object element keeps the records read before it.
		try {
			JSONArray jos = new JSONArray(json);
			CarInfo info;
			for (int i = 0; i < jos.length(); i++) {
				info = new CarInfo();
				info.readFromJson(jos.getJSONObject(i));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
