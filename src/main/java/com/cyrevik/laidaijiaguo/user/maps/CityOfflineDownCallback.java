/*
 * Receives the whole city list each time an offline download progresses.
 */
package com.cyrevik.laidaijiaguo.user.maps;

import java.util.List;

public interface CityOfflineDownCallback {
	public abstract void downProcess(List<CityOfflineMap> maps);
}
