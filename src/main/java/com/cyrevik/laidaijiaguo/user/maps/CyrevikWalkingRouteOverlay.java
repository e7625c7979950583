/*
 * Walking route overlay subclass that only passes the map to the SDK's walking route overlay.
 */
package com.cyrevik.laidaijiaguo.user.maps;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;

public class CyrevikWalkingRouteOverlay extends WalkingRouteOverlay {

    public CyrevikWalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
