/*
 * Logs in, places and pays one order, then opens the transaction list from MyAcc and checks its
 * three tabs: all transactions, recharges only, and payments only. The expected payment amount
 * comes from the order's details, so the test does not depend on the fare.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.app.data.DataCallback;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.serverapi.data.DataDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Transactions from the account screen: all of them, the recharges and the payments (cmd 220, 221, 222).
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionListTest extends Screens {

	@Test
	public void tabsListAllRechargesAndPayments() {
		logIn();
		String orderId = placeOrder();
		payOrder(orderId);
		String paid = paidAmount(orderId) + "元";
		MyAcc acc = open(MyAcc.class, new Intent());
		acc.findViewById(R.id.transaction).performClick();
		TransactionListActivity list = next(acc, TransactionListActivity.class);

		ListView rows = rows(list);
		// Two rows are expected, the payment first and then a recharge of 1000.0, each amount
		// shown with 元.
		assertEquals(2, rows.getChildCount());
		assertRow(rows.getChildAt(0), "交易", paid);
		assertRow(rows.getChildAt(1), "充值", "+1000.0元");

		list.findViewById(R.id.xhtablin2).performClick();
		settle();
		rows = rows(list);
		assertEquals(1, rows.getChildCount());
		assertRow(rows.getChildAt(0), "充值", "+1000.0元");

		list.findViewById(R.id.xhtablin3).performClick();
		settle();
		rows = rows(list);
		assertEquals(1, rows.getChildCount());
		assertRow(rows.getChildAt(0), "交易", paid);
	}

	/** The order's amount as its details show it (cmd 203). */
	private static double paidAmount(String orderId) {
		// The callback does nothing; the amount is read after settle from
		// DataDriver.lastOrderDetail, which the query fills.
		DataDriver.queryOrderDetails(orderId, new DataCallback() {
			@Override
			public void onFinish() {
			}
		});
		settle();
		return DataDriver.lastOrderDetail.getAmount();
	}

	private static ListView rows(TransactionListActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.listview);
		// Under Robolectric a ListView has no child rows until populateItems lays them out, so
		// getChildAt works only after this.
		shadowOf(rows).populateItems();
		return rows;
	}

	private static void assertRow(View row, String type, String amount) {
		assertEquals(type, ((TextView) row.findViewById(R.id.type)).getText().toString());
		assertEquals(amount, ((TextView) row.findViewById(R.id.amount)).getText().toString());
	}
}
