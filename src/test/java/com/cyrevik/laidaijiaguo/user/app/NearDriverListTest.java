/*
 * Checks the nearby-driver list opened from the map's list button against the backend's eight
 * drivers. The default order and two sorting tabs are read back as name lists through the adapter,
 * and a row opens DriverDetailsActivity. The expected distance is recomputed with the same
 * map-library call and TextParse.metreParse, so the row and the details are both checked against
 * that one string.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The nearby-driver list (208) from the map's list button: its three sorting tabs, and a row opening
 * the driver's details (202).
 */
@RunWith(RobolectricTestRunner.class)
public class NearDriverListTest extends Screens {

	@Test
	public void tabsSortByDistanceScoreAndLevel() {
		NearDriverList list = openList();

		// The default tab, ordered by distance.
		assertEquals(Arrays.asList("张伟", "李强", "王磊", "刘洋", "陈杰", "杨帆", "赵军", "黄涛"), names(list));
		list.findViewById(R.id.xhtablin2).performClick();
		// 评分 5: 张伟 王磊 赵军, 4: 李强 陈杰 杨帆, 3: 刘洋 黄涛
		assertEquals(Arrays.asList("张伟", "王磊", "赵军", "李强", "陈杰", "杨帆", "刘洋", "黄涛"), names(list));
		list.findViewById(R.id.xhtablin3).performClick();
		// 等级 5 赵军, 4 王磊, 3 张伟, 2 李强 杨帆, 1 刘洋, 0 陈杰 黄涛
		assertEquals(Arrays.asList("赵军", "王磊", "张伟", "李强", "杨帆", "刘洋", "陈杰", "黄涛"), names(list));
	}

	@Test
	public void rowOpensTheDriverWithDistanceAndLearned() {
		NearDriverList list = openList();
		ListView rows = (ListView) list.findViewById(R.id.drivelist);
		// The distance between the two fixed points is cut to whole metres by the int cast and
		// then formatted; row 1 and the details screen must both show this string.
		String distance = TextParse.metreParse((int) DistanceUtil.getDistance(new LatLng(22.490604, 113.930903),
				new LatLng(22.496604, 113.922903)));
		// the row shows the same distance as the details
		assertEquals(distance, ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.juliview))
				.getText().toString());
		// No row view is passed; only position 1, the second driver, is given.
		rows.performItemClick(null, 1, 0);

		DriverDetailsActivity details = next(list, DriverDetailsActivity.class);
		assertEquals("李强", text(details, R.id.nameView6));
		assertEquals("185次", text(details, R.id.daijiaNum));
		assertEquals(distance, text(details, R.id.juliView));
		// The details list holds two entries for this driver.
		assertEquals(2, ((ListView) details.findViewById(R.id.xindelist)).getAdapter().getCount());
	}

	private NearDriverList openList() {
		MainActivity main = logIn();
		main.findViewById(R.id.driverListBtn).performClick();
		return next(main, NearDriverList.class);
	}

	private static List<String> names(NearDriverList list) {
		ListView rows = (ListView) list.findViewById(R.id.drivelist);
		ListAdapter adapter = rows.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// getView with a null convertView builds each row fresh, so all eight are read without
			// a layout pass.
			names.add(((TextView) adapter.getView(i, null, rows).findViewById(R.id.nameview)).getText().toString());
		}
		return names;
	}

	private static String text(DriverDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
