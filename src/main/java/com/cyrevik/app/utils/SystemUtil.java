/*
 * Static helpers tied to the Baidu map SDK and the foreground activity: getAddress
 * reverse-geocodes a point and hands the address string to a callback, and call opens the dialer.
 */
package com.cyrevik.app.utils;

import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cyrevik.app.CyrevikApplication;

public class SystemUtil {

	/**
	 * 地址查询的回调，在主线程调用
	 */
	public static interface addressCall {
		void here(String address);
	}

	/**
	 * 把坐标反查成街道地址，结果在主线程交给 call。不保存到 CyrevikApplication，需要时由调用方保存。
	 */
	public static void getAddress(double lttd, double lgtd, final addressCall call) {
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				call.here(result.getAddress());
			}
		});
		// The lookup is asynchronous, so getAddress returns before the callback runs; arguments go
		// latitude first, then longitude, matching the LatLng constructor.
		geoCoder.reverseGeoCode(new LatLng(lttd, lgtd));
	}

	/**
	 * 从前台Activity打开拨号界面，号码已填好
	 */
	public static void call(String phone) {
		// ACTION_DIAL only fills in the number; the user still presses call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		CyrevikApplication.getResumeActivity().startActivity(intent);
	}
}
