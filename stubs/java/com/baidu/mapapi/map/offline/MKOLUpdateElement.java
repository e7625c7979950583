/*
 * Stand-in for the Baidu map SDK's MKOLUpdateElement (offline map download): the download state
 * of one city.
 */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

	public int cityID;
	public String cityName;
	/** 下载进度，0..100 */
	public int ratio;
}
