/*
 * Callback through which a BDLocation result is passed for a refresh.
 */
package com.cyrevik.laidaijiaguo.user.maps;

import com.baidu.location.BDLocation;

public interface LocationCallUi {
	public void refresh(BDLocation location);
}
