/*
 * Shows a Baidu map of the user's position and nearby drivers, and keeps app-wide user and city
 * state current. initviews builds the map view, wires the marker, map-status and button listeners,
 * then creates the location client, which onResume starts and onPause stops. Each location fix
 * stores the city and coordinates in CyrevikApplication, may restore the login, recenters the map
 * at the zoom tracked by onMapStatusChange, and requests nearby drivers, whom addInfosOverlay
 * turns into markers. Marker taps and buttons open further screens only after MainActivity's login
 * check, and a scan result in onActivityResult can start a QR login.
 */
package com.cyrevik.laidaijiaguo.user.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.base.BaseFragment;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.NearDriverForUser;
import com.cyrevik.app.data.pojo.UserBase;
import com.cyrevik.app.utils.ThreeDesUtil;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.app.AssessmentOrderActivity;
import com.cyrevik.laidaijiaguo.user.app.DriverDetailsActivity;
import com.cyrevik.laidaijiaguo.user.app.MainActivity;
import com.cyrevik.laidaijiaguo.user.app.NearDriverList;
import com.cyrevik.laidaijiaguo.user.map.imageutils.AsyncTaskFactoryForMap;
import com.cyrevik.laidaijiaguo.user.map.imageutils.ImageUtilForMap;
import com.cyrevik.serverapi.data.DataDriver;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

@SuppressLint("NewApi")
public class MapForDriver extends BaseFragment implements BDLocationListener,
		BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener, View.OnClickListener {

	/**
	 * Created in initviews; onDestroy sets it and baidumap to null, which the null checks in
	 * onReceiveLocation and addInfosOverlay use to skip late callbacks.
	 */
	MapView mapView = null;
	BaiduMap baidumap = null;
	/**
	 * Marker icons keyed by driver id when on duty and by the id's complement otherwise; entries
	 * are only ever added, so they last as long as the fragment.
	 */
	private SparseArray<BitmapDescriptor> driversOverlay = new SparseArray<BitmapDescriptor>();
	private ImageButton zuijiubtn, driverListBtn;
	private Button assessmentOrder;
	private ImageButton qrbtn;
	private TextView label_title;
	/**
	 * Boxed Float shared by the location callback and zoom tracking; it is reassigned under
	 * zoomLock, an object of its own, since the boxed value changes after each assignment.
	 */
	private Float lastZoom = 16.0f;
	private final Object zoomLock = new Object();
	private LocationClient mLocationClient;
	private LatLng ll;
	/**
	 * Mirrors the "currentnotlog" preference, which is true when absent; doAutoLogin's restore
	 * branch writes it false, which stops later fixes from repeating the auto login.
	 */
	private boolean iscurrentautolog;
	private boolean isloged = false;
	private SharedPreferences sp;
	BaseActivity activity;


	public MapForDriver setcontext(BaseActivity activity) {
		this.activity = activity;
		return this;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Turning off the my-location layer and stopping the client before pausing the map means
		// no fix arrives while paused; it relies on initviews having set these fields.
		baidumap.setMyLocationEnabled(false);
		mLocationClient.stop();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		baidumap.setMyLocationEnabled(true);
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		mapView.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After the map is destroyed, its references are nulled so that late location or driver
		// callbacks find baidumap null and do nothing.
		mapView.onDestroy();
		mapView = null;
		baidumap = null;
	}

	/**
	 * Sets GPS on, bd09ll coordinates to match the Baidu map, addresses (the source of the city
	 * code and name read in onReceiveLocation) and a 30 000 ms scan span, which gives one fix
	 * every 30 seconds once started.
	 */
	private void initMyLocation() {
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setScanSpan(1000 * 30);
		mLocationClient.setLocOption(option);
		mLocationClient.requestLocation();
	}

	/**
	 * Returns true when the login was restored from preferences or a network login was started,
	 * and false when no stored credentials exist or reading them failed. With isloged set, it
	 * copies the cached profile into CyrevikApplication. Otherwise it decrypts the stored usr and
	 * pwd and calls DataDriver.login, which finishes later, so true does not mean the login
	 * succeeded.
	 */
	private boolean doAutoLogin() {
		if (this.isloged) {
			CyrevikApplication.setUserId(sp.getInt("uid", 0));
			CrashReport.setUserId(sp.getInt("uid", 0) + "");
			CyrevikApplication.setUserIcon(sp.getInt("icon", 0));
			CyrevikApplication.setUserMobile(sp.getString("mobile", ""));
			CyrevikApplication.setUserName(sp.getString("name", ""));
			CyrevikApplication.setUserBalance(sp.getFloat("balance", 0.0f));
			CyrevikApplication.setUserSession(sp.getString("ss", ""));
			CyrevikApplication.setSystemMsgConfig(sp.getBoolean("sysconf", false));
			CyrevikApplication.setPushMsgConfig(sp.getBoolean("pushconf", false));
			Log.e("appdebug", "....login...as...." + CyrevikApplication.getUserName());
			iscurrentautolog = false;
			sp.edit().putBoolean("currentnotlog", iscurrentautolog).commit();
			return true;
		}

		try {
			String encryptusername = sp.getString("usr", "");
			String encryptpassword = sp.getString("pwd", "");

			Log.e("appdebug", "....login...as..next0.." + CyrevikApplication.getUserName());
			// Both stored strings must be non-empty; missing keys read as empty and fall through
			// to return false.
			if (encryptusername != null && encryptusername.length() >= 1 && encryptpassword != null
					&& encryptpassword.length() >= 1) {
				Log.e("appdebug", "....login...as..next 1.." + CyrevikApplication.getUserName());
				encryptusername = ThreeDesUtil.decrypt(encryptusername);
				encryptpassword = ThreeDesUtil.decrypt(encryptpassword);
				DataDriver.login(encryptusername, encryptpassword, new BoolCallback() {
					public void onFinish(BooleanResult result) {
						// On success the server message is parsed as UserBase JSON, pushed into
						// CyrevikApplication and cached under the same keys that the isloged
						// branch reads back.
						if (result.isSuccess()) {
							Log.e("appdebug", "....login. success..as...." + CyrevikApplication.getUserName());
							isloged = true;
							UserBase ub = new UserBase();
							System.out.println("ub.getUserName():" + ub.getUserName());
							ub.readFromJson(result.getMsg());
							CyrevikApplication.setUserId(ub.getUserId());
							CrashReport.setUserId(ub.getUserId() + "");
							CyrevikApplication.setUserSession(ub.getUserSession());
							CyrevikApplication.setUserIcon(ub.getUserIcon());
							CyrevikApplication.setUserMobile(ub.getUserMobile());
							CyrevikApplication.setUserName(ub.getUserName());
							CyrevikApplication.setUserBalance(ub.getUserBalance());
							CyrevikApplication.setSystemMsgConfig(ub.isSystemMsgConfig());
							CyrevikApplication.setPushMsgConfig(ub.isPushMsgConfig());
							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("uid", ub.getUserId());
							editor.putString("ss", ub.getUserSession());
							editor.putInt("icon", ub.getUserIcon());
							editor.putString("mobile", ub.getUserMobile());
							editor.putString("name", ub.getUserName());
							editor.putFloat("balance", (float) ub.getUserBalance());
							editor.putBoolean("sysconf", ub.isSystemMsgConfig());
							editor.putBoolean("pushconf", ub.isPushMsgConfig());
							editor.commit();
							System.out.println("login_iscurrentautolog:" + iscurrentautolog);
						}
					}
				});
				return true;
			}
		} catch (Exception ex) {
			// A decrypt or login-call failure removes isloged and the cached profile keys, so no
			// later start restores them, and asks the user to log in again.
			ex.printStackTrace();
			sp.edit().remove("isloged").remove("uid").remove("icon").remove("mobile").remove("name").remove("balance")
					.remove("ss").remove("sysconf").remove("pushconf").commit();
			showToast("账号信息解析失败,请从新登录.");
		}
		return false;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null && baidumap != null) {
			// A fix without an address (no city code, e.g. GPS only) keeps the last city.
			if (location.getCityCode() != null) {
				CyrevikApplication.setCityId(Integer.parseInt(location.getCityCode()));
				CyrevikApplication.setCityName(location.getCity());
			}
			CyrevikApplication.setLgtd(location.getLongitude());
			CyrevikApplication.setLttd(location.getLatitude());
			label_title.setText("来乐驾过(" + CyrevikApplication.getCityName() + ")");
			// Runs only while both the stored login flag and currentnotlog are set.
			if (isloged && iscurrentautolog) {
				System.out.println("获取当前位置,开始自动登录");
				this.doAutoLogin();
			}
			ll = new LatLng(location.getLatitude(), location.getLongitude());
			Log.e("test", "loc:" + ll.latitude + "-" + ll.longitude);
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(0).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			baidumap.setMyLocationData(locData);
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);

			MyLocationConfiguration config = new MyLocationConfiguration(
					com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
			baidumap.setMyLocationConfigeration(config);

			synchronized (zoomLock) {
				// Reads lastZoom under the lock that onMapStatusChange writes it with; every fix
				// recenters on ll at that zoom, so the next fix undoes any pan the user made.
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(ll, lastZoom);
				try {
					baidumap.animateMapStatus(msu);
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			}
			// Every fix requests the drivers again; the callback reads the result from the static
			// DataDriver.neardriversformap list, not from an argument.
			DataDriver.findNearDriversForMap(new DataCallback() {
				@Override
				public void onFinish() {
					Log.e("appdebug", "附近司机请求完成");
					addInfosOverlay(DataDriver.neardriversformap);
				}
			});
		}
	}

	/**
	 * Replaces the map's overlays with one marker per driver, each carrying the driver as a
	 * Parcelable under "info" for onMarkerClick; drivers must not be null.
	 */
	public void addInfosOverlay(List<NearDriverForUser> drivers) {
		if (baidumap != null) {
			// clear removes every overlay, so drivers missing from the new list lose their
			// markers.
			baidumap.clear();
			for (NearDriverForUser driver : drivers) {
				System.out.println("添加司机到界面");
				View view = null;
				int dutyStatus = driver.getDutyStatus();
				// Duty status 1 selects one layout and any other value selects the other.
				if (dutyStatus == 1) {
					view = getActivity().getLayoutInflater().inflate(R.layout.baidu_component_driver, null);
				} else {
					view = getActivity().getLayoutInflater().inflate(R.layout.baidu_component_driver0, null);
				}
				TextView nameView4 = (TextView) view.findViewById(R.id.nameView4);
				TextView snView = (TextView) view.findViewById(R.id.snView);
				RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
				CircleImage headview = (CircleImage) view.findViewById(R.id.headview);
				LatLng latLng = new LatLng(driver.getLttd(), driver.getLgtd());
				// Marker bitmaps are cached by driver id and layout (off duty under the id's
				// complement), so name, rating and photo are drawn once per driver and layout; later
				// changes to them do not show.
				int key = dutyStatus == 1 ? driver.getId() : ~driver.getId();
				// For id 7 the key is 7 on duty and ~7 = -8 off duty, so the two never collide for
				// non-negative ids.
				BitmapDescriptor mIconMaker = this.driversOverlay.get(key);
				if (mIconMaker == null) {
					nameView4.setText(driver.getName());
					snView.setText(driver.getSn());
					// The score is doubled for the bar's progress, so a score of 4 gives progress
					// 8.
					ratingBar.setProgress(driver.getScore() * 2);
					snView.setText(driver.getSn());

					AsyncTaskFactoryForMap asyncTaskFactory = AsyncTaskFactoryForMap.getInstance();
					ImageUtilForMap util = new ImageUtilForMap(asyncTaskFactory.new ImageTask(2,
							driver.getIcon() + "", 0));
					Bitmap bitmap = util.getImage(2, driver.getIcon() + "", 0);
					// A null image falls back to the app icon, and because the descriptor is
					// cached, that fallback stays on this driver's marker.
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
					}
					headview.setImage(bitmap);
					mIconMaker = BitmapDescriptorFactory.fromView(view);
					this.driversOverlay.put(key, mIconMaker);
				}
				OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(mIconMaker).zIndex(5);
				Bundle bundle = new Bundle();
				bundle.putParcelable("info", driver);
				Marker marker = (Marker) this.baidumap.addOverlay(overlayOptions);
				marker.setExtraInfo(bundle);
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The host is cast to MainActivity, so this fragment must live in it; the driver comes
		// back from the bundle that addInfosOverlay attached.
		if (((MainActivity) getActivity()).checkedIsLogin()) {
			Bundle bundle = marker.getExtraInfo();
			NearDriverForUser driver = (NearDriverForUser) bundle.get("info");

			Intent intent = new Intent(getActivity(), DriverDetailsActivity.class);
			intent.putExtra("driverId", driver.getId());
			intent.putExtra("driverName", driver.getName());

			startActivity(intent);
		}
		return false;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		// While both the new and the stored zoom exceed 7, the new one is stored; otherwise 8 is
		// stored. For example, stored 16 then zoom 12 stores 12, zoom 5 stores 8, and zoom 10 then
		// stores 10, so a recenter never uses 7 or less.
		if (status.zoom > 7.0f && this.lastZoom > 7.0f) {
			synchronized (zoomLock) {
				if (status.zoom != this.lastZoom) {
					this.lastZoom = status.zoom;
				}
			}
		} else {
			synchronized (zoomLock) {
				this.lastZoom = 8.0F;
			}
		}
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {

	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	@Override
	protected int tellMeLayout() {
		return R.layout.component_map;
	}

	@Override
	protected void initviews(View mView2) {
		// Both flags come from the private "account" preferences shared with doAutoLogin.
		sp = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
		isloged = sp.getBoolean("isloged", false);
		iscurrentautolog = sp.getBoolean("currentnotlog", true);
		label_title = (TextView) mView2.findViewById(R.id.label_title);
		label_title.setText("来乐驾过(" + CyrevikApplication.getCityName() + ")");
		zuijiubtn = (ImageButton) mView2.findViewById(R.id.zuijiubtn);
		driverListBtn = (ImageButton) mView2.findViewById(R.id.driverListBtn);
		this.qrbtn = (ImageButton) mView2.findViewById(R.id.qrbtn);
		assessmentOrder = (Button) mView2.findViewById(R.id.user_order_assessment);
		zuijiubtn.setOnClickListener(this);
		driverListBtn.setOnClickListener(this);
		this.qrbtn.setOnClickListener(this);
		this.assessmentOrder.setOnClickListener(this);

		LinearLayout ll = (LinearLayout) mView2.findViewById(R.id.neardrivermapset);

		BaiduMapOptions options = new BaiduMapOptions();
		options.scaleControlEnabled(false);
		options.zoomControlsEnabled(false);
		mapView = new MapView(getActivity(), options);
		// Index 2 is removed before index 1 so that the first removal does not shift the child the
		// second one targets.
		mapView.removeViewAt(2);
		mapView.removeViewAt(1);
		ll.addView(mapView);
		baidumap = mapView.getMap();
		baidumap.setOnMarkerClickListener(this);
		baidumap.setOnMapStatusChangeListener(this);

		initMyLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zuijiubtn:
			// Toggles the app-wide commute flag and, when setcontext supplied an activity, passes
			// the new value to its setDrunk.
			CyrevikApplication.setCommute(!CyrevikApplication.isCommute());
			if (this.activity != null) {
				this.activity.setDrunk(CyrevikApplication.isCommute());
			}
			break;
		case R.id.driverListBtn:
			if (((MainActivity) getActivity()).checkedIsLogin()) {
				Intent intent1 = new Intent(getActivity(), NearDriverList.class);
				startActivity(intent1);
			}
			break;
		case R.id.user_order_assessment:
			if (((MainActivity) getActivity()).checkedIsLogin()) {
				Intent intent2 = new Intent(getActivity(), AssessmentOrderActivity.class);
				startActivity(intent2);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception, a null intent or result included, lands in the catch, which stops the
		// dialog. For example, "login:abc" sends abc to DataDriver.qrlogin, while any other prefix
		// shows a parse-failure toast.
		try {
			String result = data.getStringExtra("result");
			LoadingProgressDialog.showdefault();
			// Expects "login:<token>"; "login" without a colon throws on strs[1], and the catch
			// stops the loading dialog.
			String[] strs = result.split(":");
			if ("login".equals(strs[0])) {
				DataDriver.qrlogin(strs[1], new BoolCallback() {
					@Override
					public void onFinish(BooleanResult result) {
						// The outcome is only logged, and the dialog stops either way.
						LoadingProgressDialog.stop();
						if (result.isSuccess()) {
							Log.e("appdebug", "登录成功.");
						} else {
							Log.e("appdebug", "登录失败,原因(" + result.getMsg() + ")");
						}
					}
				});
			} else {
				LoadingProgressDialog.stop();
				showToast("二维码解析失败.");
			}
		} catch (Exception ex) {
			LoadingProgressDialog.stop();
			ex.printStackTrace();
		}
	}
}
