/*
 * Mutable holder for one city in the offline map list: its name, numeric code, download progress
 * and download state. A new instance has progress 0 and no status until the setters run.
 */
package com.cyrevik.laidaijiaguo.user.maps;

/**
 * 离线地图城市
 */
public class CityOfflineMap {

	public enum Flag {
		NO_STATUS, PAUSE, DOWNLOADING
	}

	private String cityName;
	private int cityCode;
	/** 下载进度 0-100 */
	private int progress;
	private Flag flag = Flag.NO_STATUS;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
	}
}
