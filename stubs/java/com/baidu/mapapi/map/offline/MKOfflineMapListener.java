/*
 * Stand-in for the Baidu map SDK's MKOfflineMapListener (offline map download): told of download
 * progress on the main thread; for TYPE_DOWNLOAD_UPDATE the state is the city id.
 */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {

	void onGetOfflineMapState(int type, int state);
}
