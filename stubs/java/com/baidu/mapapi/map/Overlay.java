/*
 * Stand-in for the Baidu map SDK's Overlay (map display): something placed on a BaiduMap.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
