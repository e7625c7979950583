/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult (geocoding service): the address found
 * for a coordinate.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	private final String address;

	ReverseGeoCodeResult(String address) {
		this.address = address;
		error = ERRORNO.NO_ERROR;
	}

	public String getAddress() {
		return address;
	}
}
