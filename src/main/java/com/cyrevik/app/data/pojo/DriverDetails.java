/*
 * Read-only profile of a single driver filled via JsonEntity.readFromJson, with position kept as
 * separate latitude and longitude doubles.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import org.json.JSONArray;

/**
 * 司机详细信息
 * 
 * @ClassName: DriverDetails
 */
public class DriverDetails extends JsonEntity {
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 代驾次数
	 */
	private int driveNum;
	/**
	 * 驾龄(年)
	 */
	private int driveAge;
	/**
	 * 籍贯
	 */
	private String birthplace;
	/**
	 * 头像图片ID
	 */
	private int icon;
	/**
	 * 星级 0-5
	 */
	private int score;
	/**
	 * 纬度
	 */
	private double lttd;
	/**
	 * 经度
	 */
	private double lgtd;
	/**
	 * 上班状态: 0 下班
	 */
	private int dutyStatus;
	/**
	 * 心得列表 {time, content}
	 */
	private JSONArray learned;

	public String getName() {
		return name;
	}

	public int getDriveNum() {
		return driveNum;
	}

	public int getDriveAge() {
		return driveAge;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public int getIcon() {
		return icon;
	}

	public int getScore() {
		return score;
	}

	public double getLttd() {
		return lttd;
	}

	public double getLgtd() {
		return lgtd;
	}

	public int getDutyStatus() {
		return dutyStatus;
	}

	/**
	 * Returns the stored JSONArray itself, so entries a caller changes are changed in this object
	 * as well; each entry is left as raw JSON.
	 */
	public JSONArray getLearned() {
		return learned;
	}
}
