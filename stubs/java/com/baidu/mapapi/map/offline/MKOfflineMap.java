/*
 * Stand-in for the Baidu map SDK's MKOfflineMap (offline map download): there are no offline map
 * packages to fetch here, so the hot-city list starts empty and a started city is complete (ratio
 * 100) at once; the listener hears of it on the main thread.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {

	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 1;

	private MKOfflineMapListener listener;
	private final ArrayList<MKOLSearchRecord> hotCities = new ArrayList<MKOLSearchRecord>();
	private final Map<Integer, MKOLUpdateElement> updates = new LinkedHashMap<Integer, MKOLUpdateElement>();

	public void init(MKOfflineMapListener listener) {
		this.listener = listener;
	}

	/** 热门城市列表（可修改，加入的城市之后可按 id 下载） */
	public ArrayList<MKOLSearchRecord> getHotCityList() {
		return hotCities;
	}

	/** 开始下载某城市的离线地图 */
	public boolean start(final int cityID) {
		MKOLUpdateElement element = new MKOLUpdateElement();
		element.cityID = cityID;
		for (MKOLSearchRecord record : hotCities) {
			if (record.cityID == cityID) {
				element.cityName = record.cityName;
			}
		}
		element.ratio = 100;
		updates.put(cityID, element);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
			}
		});
		return true;
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return updates.get(cityID);
	}

	/** 所有已开始下载的城市，没有时为 null */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		if (updates.isEmpty()) {
			return null;
		}
		return new ArrayList<MKOLUpdateElement>(updates.values());
	}
}
