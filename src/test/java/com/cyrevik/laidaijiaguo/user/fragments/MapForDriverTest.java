package com.cyrevik.laidaijiaguo.user.fragments;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.cyrevik.app.data.pojo.NearDriverForUser;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.laidaijiaguo.user.app.DriverDetailsActivity;
import com.cyrevik.laidaijiaguo.user.app.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map tab: markers for the drivers nearest the location fix (201); tapping one opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class MapForDriverTest extends Screens {

	@After
	public void defaultLocation() {
		LocationClient.setLocation(null);
	}

	@Test
	public void markersShowTheFiveNearestDriversAndATapOpensTheDriver() {
		// 黄涛 (driver 8) waits at this point
		LocationClient.setLocation(new BDLocation(22.446604, 113.877903, 30f, "7", "深圳"));
		MainActivity main = logIn();
		ViewGroup mapSet = (ViewGroup) main.findViewById(R.id.neardrivermapset);
		BaiduMap map = ((MapView) mapSet.getChildAt(0)).getMap();

		List<Integer> ids = new ArrayList<Integer>();
		Marker eight = null;
		for (Overlay overlay : map.getOverlays()) {
			NearDriverForUser driver = ((Marker) overlay).getExtraInfo().getParcelable("info");
			ids.add(driver.getId());
			eight = driver.getId() == 8 ? (Marker) overlay : eight;
		}
		assertEquals(Arrays.asList(8, 4, 6, 2, 1), ids);
		assertEquals("来乐驾过(深圳)", ((TextView) main.findViewById(R.id.label_title)).getText().toString());

		map.performMarkerClick(eight);
		DriverDetailsActivity details = next(main, DriverDetailsActivity.class);
		assertEquals("黄涛", ((TextView) details.findViewById(R.id.nameView6)).getText().toString());
	}

	@Test
	public void aFixWithoutCityKeepsTheCityAndShowsTheDrivers() {
		// a GPS-only fix: no city code or name
		LocationClient.setLocation(new BDLocation(22.446604, 113.877903, 30f, null, null));
		MainActivity main = logIn();
		ViewGroup mapSet = (ViewGroup) main.findViewById(R.id.neardrivermapset);
		assertEquals(5, ((MapView) mapSet.getChildAt(0)).getMap().getOverlays().size());
		assertEquals("来乐驾过(深圳)", ((TextView) main.findViewById(R.id.label_title)).getText().toString());
	}
}
