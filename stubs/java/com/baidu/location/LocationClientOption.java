/*
 * Stand-in for the Baidu location SDK's LocationClientOption (location device): the settings a
 * LocationClient locates with.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	/**
	 * Stored but never applied here, unlike the SDK, which returns fixes in this coordinate type.
	 */
	String coorType;
	/** 定位间隔，毫秒；0 表示只定位一次 */
	int scanSpan;
	/** 为 false 时定位结果不带城市 */
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
