/*
 * Hosts a Baidu MapView built in code, draws the device location with a custom icon, and lets the
 * owner place one marker and receive map taps. setOnMapClickListener only stores the listener, and
 * onResume attaches it, so it should be set before the fragment resumes. updateLocation pans the
 * camera on its first call only. onMyLocationClick forwards the location point to that same
 * listener, so tapping the location dot acts like tapping the map there. onDestroy nulls the map,
 * so later calls to addInfosOverlay or updateLocation do nothing.
 */
package com.cyrevik.laidaijiaguo.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cyrevik.laidaijiaguo.user.R;

//显示地图、实时定位功能的类
public final  class  PlaceChooseMapFragment extends Fragment implements BaiduMap.OnMyLocationClickListener {

	protected MapView mapView = null;
	protected BaiduMap baidumap = null;
	private BaiduMap.OnMapClickListener mapClickListener;
	/**
	 * Becomes true once updateLocation has centred the map and is never reset.
	 */
	protected boolean hadLocationMe=false;

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The map view is the whole fragment layout, so no XML inflation is involved.
		mapView = new MapView(getActivity());
		baidumap = mapView.getMap();
		baidumap.setOnMyLocationClickListener(this);
		return mapView;
	}
	
	public void onPause() {
		super.onPause();
		// The location layer is turned off while paused and on again in onResume, and the MapView
		// is told the same so its rendering follows the fragment lifecycle.
		baidumap.setMyLocationEnabled(false);
		mapView.onPause();
	}

	public void onResume() {
		super.onResume();
		// Reapplied on every resume, so a listener stored while paused takes effect the next time
		// the fragment shows.
		baidumap.setOnMapClickListener(mapClickListener);
		baidumap.setMyLocationEnabled(true);
		mapView.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		mapView = null;
		baidumap = null;
	}

	// 设置地图点击监听
	public PlaceChooseMapFragment setOnMapClickListener(
			BaiduMap.OnMapClickListener mapClickListener) {
		this.mapClickListener = mapClickListener;
		return this;
	}

	// 自定义覆盖物
	public void addInfosOverlay(View view, LatLng ll) {
		if (baidumap != null && view != null) {
			// clear removes every overlay first, so at most one custom marker is on the map at a
			// time.
			baidumap.clear();
			// The given view is rendered into a bitmap, so later changes to the view do not change
			// the marker.
			BitmapDescriptor mIconMaker = BitmapDescriptorFactory.fromView(view);
			OverlayOptions overlayOptions = new MarkerOptions().position(ll)
					.icon(mIconMaker).zIndex(5);
			baidumap.addOverlay(overlayOptions);
		}
	}

	// 实时定位我的位置或更新我的位置
	public void updateLocation(double latitude, double longitude) {
		if (baidumap != null) {
			// Accuracy and direction are fixed at 0; only the coordinates vary between calls.
			MyLocationData locData = new MyLocationData.Builder().accuracy(0)
					.direction(0).latitude(latitude).longitude(longitude)
					.build();
			baidumap.setMyLocationData(locData);
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_geo);
			MyLocationConfiguration config = new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
			baidumap.setMyLocationConfigeration(config);
			// Only the first fix moves the camera. Later fixes move just the dot, so a map the
			// user has panned is not pulled back.
			if(hadLocationMe==false){
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(latitude ,longitude ));
				try {
					baidumap.animateMapStatus(msu);
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
				hadLocationMe=true;
			}
		}
	}
	
	@Override
	public boolean onMyLocationClick() {
		if (mapClickListener != null && baidumap != null) {
			LatLng ll = new LatLng(baidumap.getLocationData().latitude, baidumap.getLocationData().longitude);
			mapClickListener.onMapClick(ll);
		}
		// Returns true even when nothing was forwarded, which reports the tap as handled.
		return true;
	}
}
