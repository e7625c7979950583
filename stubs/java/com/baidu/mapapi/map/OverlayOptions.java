/*
 * Stand-in for the Baidu map SDK's OverlayOptions (map display): describes an overlay that
 * BaiduMap.addOverlay creates.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
