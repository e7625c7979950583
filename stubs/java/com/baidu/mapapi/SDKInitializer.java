/*
 * Stand-in for the Baidu map SDK's SDKInitializer: initialising reads the SDK stand-in's place
 * list (stubs/resources/places.txt) that the POI search and the reverse geocoder answer from.
 */
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.search.core.Places;

public class SDKInitializer {

	/**
	 * 在 Application.onCreate 中调用，先于其他地图调用
	 */
	public static void initialize(Context context) {
		// No API key check or result broadcast here, unlike the SDK.
		Places.all();
	}
}
