/*
 * Stand-in for the Baidu location SDK's BDLocation (location device): one fix in bd09ll
 * coordinates, with its accuracy radius and the city it lies in.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String cityCode;
	private final String city;

	/**
	 * 一次定位结果；cityCode 为数字串，city 为城市名（未要求地址时二者为 null）
	 */
	public BDLocation(double latitude, double longitude, float radius, String cityCode, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.cityCode = cityCode;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 定位精度半径，单位米 */
	public float getRadius() {
		return radius;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCity() {
		return city;
	}
}
