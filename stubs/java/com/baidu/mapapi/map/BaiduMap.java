/*
 * Stand-in for the Baidu map SDK's BaiduMap (map display): keeps its listeners, overlays, camera
 * status and "my location" data. Nothing is drawn; a test simulates the user's taps with
 * performMapClick and performMarkerClick, and reads the overlays with getOverlays.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners and my-location settings are only stored. The status listener fires only from
 * animateMapStatus, the map-click and marker listeners only from the perform methods, and the
 * my-location click listener never fires.
 */
public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	private OnMapStatusChangeListener mapStatusChangeListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMyLocationClickListener myLocationClickListener;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus mapStatus = new MapStatus(null, 12f);
	private boolean myLocationEnabled = false;
	private MyLocationData locationData;
	private MyLocationConfiguration locationConfiguration;

	BaiduMap() {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mapStatusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
		myLocationClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	/** 最近一次 setMyLocationData 设置的定位数据 */
	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	/** 移动地图中心/缩放，并通知地图状态监听 */
	public void animateMapStatus(MapStatusUpdate update) {
		// The real SDK reports start, change and finish while the animation runs; this stub calls
		// all three before returning, each with the final status.
		mapStatus = update.apply(mapStatus);
		if (mapStatusChangeListener != null) {
			mapStatusChangeListener.onMapStatusChangeStart(mapStatus);
			mapStatusChangeListener.onMapStatusChange(mapStatus);
			mapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	/** 清除地图上的所有覆盖物 */
	public void clear() {
		overlays.clear();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** 测试用：地图上当前的覆盖物 */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/** 测试用：模拟点击地图上的一点 */
	public void performMapClick(LatLng point) {
		mapClickListener.onMapClick(point);
	}

	/** 测试用：模拟点击一个标记 */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener.onMarkerClick(marker);
	}
}
