/*
 * Hosts a Baidu map view built in code and keeps it following the device location. onCreateView
 * creates the map, listens for map status changes and prepares a LocationClient. onResume starts
 * that client and onPause stops it. Each fix in onReceiveLocation becomes the my-location data.
 * While the map is locked, or until the first fix, the map is also animated to that point at
 * lastZoom, which onMapStatusChange keeps in step with the map's zoom. addInfosOverlay replaces
 * all overlays with one marker drawn from a view.
 */
package com.cyrevik.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cyrevik.app.R;
import com.cyrevik.app.config.AppConfig;
import com.cyrevik.app.customview.CircleImage;

public class MapFragment extends Fragment implements
		BDLocationListener, BaiduMap.OnMapStatusChangeListener {

	protected MapView mapView = null;
	protected BaiduMap baidumap = null;
	protected boolean isShowOverlay = false;// 覆盖物是否显示
	protected boolean isLockToMyLocation = true;// 是否锁定地图到我的位置中心
	protected boolean hadLocationMe = false;// 是否已经定位到自己的位置
	private LocationClient mLocationClient;
	public boolean isgetLocation = false;
	private    MyLocationData locData;
	
	public MapView getMapView() {
		return mapView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		mapView = new MapView(getActivity());
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		// Removing index 1 shifts the later children down by one, so this call removes the child
		// that was at index 3.
		mapView.removeViewAt(1);
		mapView.removeViewAt(2);
		baidumap = mapView.getMap();
		baidumap.setOnMapStatusChangeListener(this);

		// This only prepares the client: onResume starts it, and onPause and onResume assume this
		// method has already run.
		initMyLocation();
		return mapView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Location updates stop while the fragment is paused, and the MapView gets its own
		// lifecycle call.
		baidumap.setMyLocationEnabled(false);
		mLocationClient.stop();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		baidumap.setMyLocationEnabled(true);
		if (!mLocationClient.isStarted())
			mLocationClient.start();
		mapView.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// With baidumap null, a late location fix or addInfosOverlay call returns without touching
		// the destroyed map.
		mapView = null;
		baidumap = null;
	}

	/**
	 * False lets the user pan away after the first fix; true re-centers the map on every fix.
	 */
	public void configMyLocation(boolean isLockToMyLocation) {
		this.isLockToMyLocation = isLockToMyLocation;
	}

	private  void initMyLocation() {
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// bd09ll yields Baidu latitude/longitude coordinates to match the map, and the scan span
		// sets the interval between fixes.
		option.setScanSpan(AppConfig.LOCSCANSPAN);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Becomes true on the first non-null fix that arrives while the map exists, and is never
	 * reset.
	 */
	public boolean getisGetlocation() {
		return isgetLocation;
	}
	
	public MyLocationData getLocation() {
		return locData;
	}
	private LatLng ll;// 当前位置

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null ||  baidumap == null)
			return;

		isgetLocation = true;
			
		// Direction 0 shows no heading, and the accuracy circle uses the fix radius.
		locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()).direction(0)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		baidumap.setMyLocationData(locData);

		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_geo);
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				mCurrentMarker);
		baidumap.setMyLocationConfigeration(config);
		// 锁定到我的位置或尚未定位过时，将地图移到当前位置
		if (isLockToMyLocation || !hadLocationMe) {
			ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Reading lastZoom under zoomLock keeps it consistent with writes from
			// onMapStatusChange.
			synchronized (zoomLock) {
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(ll,
						lastZoom);
				try {
					baidumap.animateMapStatus(msu);
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			}
			hadLocationMe = true;
		}
	}

	/**
	 * Starts at 16 and is only ever set to a zoom above 7 or to 8, so it never drops to 7 or
	 * below.
	 */
	private Float lastZoom = 16.0f;
	// lastZoom is replaced under the lock, so the lock is an object of its own.
	private final Object zoomLock = new Object();

	@Override
	public void onMapStatusChange(MapStatus status) {
		// Since lastZoom stays above 7, only status.zoom decides. A zoom of 12 is stored as 12,
		// and a zoom of 5 resets lastZoom to 8, so the next re-center happens at 8.
		if (status.zoom > 7.0f && lastZoom > 7.0f) {// 缩放大于7时记录当前缩放级别
			synchronized (zoomLock) {
				if (status.zoom != lastZoom) {
					lastZoom = status.zoom;
				}
			}
		} else {
			synchronized (zoomLock) {
				lastZoom = 8f;
			}
		}
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	OverlayView overlayView = null;

	/**
	 * 在指定位置添加由view生成的标记覆盖物
	 */
	public void addInfosOverlay(View view,LatLng ll) {
		if ((baidumap == null) || (view == null))
			return;
		// Clearing first leaves this marker as the only overlay; the view is rendered into the
		// marker icon at zIndex 5.
		baidumap.clear();
		BitmapDescriptor mIconMaker = BitmapDescriptorFactory.fromView(view);
		OverlayOptions overlayOptions = new MarkerOptions().position(ll)
				.icon(mIconMaker).zIndex(5);
		baidumap.addOverlay(overlayOptions);
	}

	class OverlayView {
		View root;
		TextView nameView4;// 名字
		CircleImage headview;// 头像
		RatingBar ratingBar;// 评级
		TextView snView;
	}
}
