/*
 * Stand-in for the Baidu map SDK's PoiInfo (search service): one place of a POI answer.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String city;
	public LatLng location;
}
