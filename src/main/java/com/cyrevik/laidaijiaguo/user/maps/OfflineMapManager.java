/*
 * Keeps the cities offered for offline download with their progress, and relays Baidu offline-map
 * download events to one callback. The constructor registers with a static MKOfflineMap shared by
 * all instances. It then fills the list from the SDK's hot cities plus one added entry, taking
 * progress from existing update info. A download update sets the matching city's ratio and
 * downloading flag, then hands the whole list to the callback. The position getters index straight
 * into the list, so positions must lie below getCount.
 */
package com.cyrevik.laidaijiaguo.user.maps;

import android.util.Log;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.ArrayList;
import java.util.List;

public final class OfflineMapManager implements MKOfflineMapListener {

	private final String TAG = "OfflineMapManager";
	
	/**
	 * Static, so every manager and the static startDownload act on one offline map object.
	 */
	private static MKOfflineMap mOfflineMap = new MKOfflineMap();
	private List<CityOfflineMap> mapprocess = new ArrayList<CityOfflineMap>();
	
	private CityOfflineDownCallback callback = null;
	
	
	public OfflineMapManager() {
		mOfflineMap.init(this);
		initData();
	}

	public CityOfflineMap getCityMap(int pos){
		return mapprocess.get(pos);
	}
	
	public int getCityCode(int pos){
		return mapprocess.get(pos).getCityCode();
	}
	
	public int getProgress(int pos){
		return mapprocess.get(pos).getProgress();
	}
	
	public int getCount(){
		return mapprocess.size();
	}

	public static void startDownload(int cityCode) {
		mOfflineMap.start(cityCode);
	}

	@Override
	public void onGetOfflineMapState(int type, int cityCode) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
		{
			// The SDK record's ratio becomes the bean's progress; a ratio of 42 is later shown as
			// 42%.
			MKOLUpdateElement update = mOfflineMap.getUpdateInfo(cityCode);
			Log.e(TAG,update.cityName+" ,"+update.ratio);
			// Only the first bean with a matching code is updated. A city missing from the list
			// changes nothing, but the callback still fires.
			for(CityOfflineMap bean:mapprocess){
				if(bean.getCityCode()==cityCode){
					bean.setProgress(update.ratio);
					bean.setFlag(CityOfflineMap.Flag.DOWNLOADING);
					break;
				}
			}
			if(callback!=null){
				callback.downProcess(mapprocess);
			}
			Log.e(TAG, "TYPE_DOWNLOAD_UPDATE");
			break;
		}
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			Log.e(TAG, "TYPE_NEW_OFFLINE");
			break;
		}

	}

	private void initData() {
		java.util.ArrayList<MKOLSearchRecord> offlineCityList = mOfflineMap
				.getHotCityList();
		// Xi'an (city code 233) is offered along with the hot cities
		MKOLSearchRecord xian = new MKOLSearchRecord();
		xian.cityID = 233;
		xian.cityName = "西安市";
		offlineCityList.add(xian);

		ArrayList<MKOLUpdateElement> allUpdateInfo = mOfflineMap.getAllUpdateInfo();
		for(MKOLSearchRecord record:offlineCityList){
			CityOfflineMap cityBean = new CityOfflineMap();
			cityBean.setCityName(record.cityName);
			cityBean.setCityCode(record.cityID);
			// When several update records match a city, the last one's ratio is kept.
			if(allUpdateInfo!=null)
			for(MKOLUpdateElement ele:allUpdateInfo){
				if(ele.cityID==record.cityID){
					cityBean.setProgress(ele.ratio);
				}
			}
			mapprocess.add(cityBean); 
		}
	}
	public void setCallback(CityOfflineDownCallback callback) {
		this.callback = callback;
	}
}
