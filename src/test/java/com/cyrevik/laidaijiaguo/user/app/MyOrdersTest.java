/*
 * Checks the order list reached from the mine tab. Orders in different states are made through the
 * backend, then each of the four tabs is read as the list of status labels its rows show.
 * statuses() builds each row through the adapter, so rows need not be laid out. The second test
 * checks that a row on the first tab starts OrderDetailsActivity and one on the to-pay tab starts
 * EndOrderDetailsActivity, each with the orderId extra.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My orders, from "mine": the four tabs and the rows that open an order.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends Screens {

	@Test
	public void tabsListCurrentToPayToRateAndFinishedOrders() {
		MainActivity main = logIn();
		// Five orders: one left as placed, one advanced to 5, one paid, one cancelled by the user
		// and one advanced to -2.
		placeOrder();
		backend.advanceOrder(placeOrder(), 5);
		payOrder(placeOrder());
		DataDriver.cancleOrder(placeOrder(), new BoolCallback() {
			@Override
			public void onFinish(BooleanResult result) {
			}
		});
		settle();
		// Status -2 shows as cancelled by the driver, on the finished tab.
		backend.advanceOrder(placeOrder(), -2);

		MyOrders orders = myOrders(main);
		// The first tab is read without a click, as the list first opens on it.
		assertEquals(Arrays.asList("已接单"), statuses(orders));
		assertEquals(Arrays.asList("服务结束,待付款"), tab(orders, R.id.xhtablin2));
		assertEquals(Arrays.asList("待评分"), tab(orders, R.id.xhtablin3));
		assertEquals(Arrays.asList("司机已撤销", "已撤销", "交易成功"), tab(orders, R.id.xhtablin4));
	}

	@Test
	public void rowsOpenTheRunningOrTheFinishedOrder() {
		MainActivity main = logIn();
		String running = placeOrder();
		String ended = placeOrder();
		backend.advanceOrder(ended, 5);

		MyOrders orders = myOrders(main);
		clickRow(orders, 0);
		Intent opened = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(running, opened.getStringExtra("orderId"));

		// Only the tab switch is wanted here; the returned labels are not used.
		tab(orders, R.id.xhtablin2);
		clickRow(orders, 0);
		opened = shadowOf(orders).getNextStartedActivity();
		assertEquals(EndOrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(ended, opened.getStringExtra("orderId"));
	}

	private static MyOrders myOrders(MainActivity main) {
		((RadioGroup) main.findViewById(R.id.menu)).check(R.id.menu_me);
		// settle() lets the mine tab show before jump_my_order is looked up.
		settle();
		main.findViewById(R.id.jump_my_order).performClick();
		return next(main, MyOrders.class);
	}

	private static List<String> tab(MyOrders orders, int tab) {
		orders.findViewById(tab).performClick();
		settle();
		return statuses(orders);
	}

	private static List<String> statuses(MyOrders orders) {
		ListView list = (ListView) orders.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		List<String> statuses = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			statuses.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.orderStatus)).getText().toString());
		}
		return statuses;
	}

	private static void clickRow(MyOrders orders, int row) {
		ListView list = (ListView) orders.findViewById(R.id.listview);
		// Builds the row from the adapter and clicks it at that position with id 0.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
	}
}
