/*
 * Stand-in for the Baidu map SDK's PoiSearch (POI search service): answers a city + keyword search
 * from the place list (places.txt): the places of that city whose name or address contains the
 * keyword, one page of them, delivered on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Filters a local place list on the calling thread; the real SDK queries Baidu's servers.
	 */
	public void searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo place : Places.all()) {
			if (place.city.equals(option.city)
					&& (place.name.contains(option.keyword) || place.address.contains(option.keyword))) {
				found.add(place);
			}
		}
		int from = Math.min(option.pageNum * option.pageCapacity, found.size());
		int to = Math.min(from + option.pageCapacity, found.size());
		final PoiResult result = new PoiResult(from < to ? new ArrayList<PoiInfo>(found.subList(from, to)) : null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
	}
}
