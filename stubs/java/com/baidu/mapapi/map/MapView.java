/*
 * Stand-in for the Baidu map SDK's MapView (map display): a FrameLayout holding the map surface,
 * the logo, the zoom controls and the scale control as four plain child views, and the BaiduMap
 * they show. Nothing is drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();
	private final View zoomControls;
	private final View scaleControl;

	public MapView(Context context) {
		super(context);
		addView(new View(context)); // 地图画面
		addView(new View(context)); // 百度 logo
		zoomControls = new View(context);
		addView(zoomControls);
		scaleControl = new View(context);
		addView(scaleControl);
	}

	public MapView(Context context, BaiduMapOptions options) {
		this(context);
		showZoomControls(options.zoomControlsEnabled);
		showScaleControl(options.scaleControlEnabled);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		scaleControl.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void onPause() {
		// 不绘制地图，没有需要暂停的渲染
	}

	public void onResume() {
		// 不绘制地图，没有需要恢复的渲染
	}

	/** 销毁地图：移除其上所有覆盖物 */
	public void onDestroy() {
		map.clear();
	}
}
