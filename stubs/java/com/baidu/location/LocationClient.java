/*
 * Stand-in for the Baidu location SDK's LocationClient (location device): after start() it
 * delivers a fix to its listeners on the main thread, then again every scan span until stop();
 * requestLocation() asks for one more fix while started.
 * The position is the one given to setLocation, else the system property "baidu.location"
 * ("lat,lng" or "lat,lng,cityCode,city"), else the app's own default point in 深圳 (city code 7).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/** 默认位置：应用自己的默认坐标与城市（CyrevikApplication） */
	private static final double DEFAULT_LATITUDE = 22.496604;
	private static final double DEFAULT_LONGITUDE = 113.922903;
	private static final String DEFAULT_CITY_CODE = "7";
	private static final String DEFAULT_CITY = "深圳";
	private static final float RADIUS = 30f;

	/** setLocation 给出的位置，为 null 时用系统属性或默认位置 */
	private static BDLocation location;

	private final Handler handler;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			// Any positive span repeats here, so 500 gives a fix every 500 ms; the Baidu SDK
			// treats spans under 1000 as a single fix.
			if (option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
			deliver();
		}
	};

	public LocationClient(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * 设定之后每次定位给出的位置（测试或设置用）；传 null 恢复为系统属性或默认位置
	 */
	public static void setLocation(BDLocation fix) {
		location = fix;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.removeCallbacks(locate);
		handler.post(locate);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * 已启动时立即再定位一次（结果在主线程送达）；未启动时不定位
	 */
	public void requestLocation() {
		if (started) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					deliver();
				}
			});
		}
	}

	private void deliver() {
		BDLocation fix = currentFix();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}

	private BDLocation currentFix() {
		BDLocation fix = location;
		if (fix == null) {
			String property = System.getProperty("baidu.location");
			if (property != null) {
				String[] parts = property.split(",");
				fix = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), RADIUS,
						parts.length > 2 ? parts[2].trim() : DEFAULT_CITY_CODE,
						parts.length > 3 ? parts[3].trim() : DEFAULT_CITY);
			} else {
				fix = new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE, RADIUS, DEFAULT_CITY_CODE, DEFAULT_CITY);
			}
		}
		if (!option.isNeedAddress) {
			fix = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getRadius(), null, null);
		}
		return fix;
	}
}
