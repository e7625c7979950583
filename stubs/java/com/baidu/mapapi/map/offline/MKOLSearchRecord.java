/*
 * Stand-in for the Baidu map SDK's MKOLSearchRecord (offline map download): a city offered for
 * download.
 */
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {

	public int cityID;
	public String cityName;
}
