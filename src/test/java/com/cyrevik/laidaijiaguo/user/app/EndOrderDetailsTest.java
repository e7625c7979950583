/*
 * Drives EndOrderDetailsActivity for a logged-in user against the test backend. Each test places
 * an order with the Screens helpers, sets its status with backend.advanceOrder or payOrder, and
 * only then opens the screen by orderId. It checks which buttons show and which screen a click
 * starts. The last test reaches the same screen from MutilOrderResultActivity rather than from a
 * hand-built intent.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.pojo.MutilOrderDetails;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.serverapi.data.DataDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The finished order: pay at 5, rate at 6, delete; and opened from the multi-order results.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOrderDetailsTest extends Screens {

	@Test
	public void payButtonAtFiveOpensPayment() {
		logIn();
		String orderId = placeOrder();
		// Status 5 is the to-pay state: the pay button shows and the endOrderset group stays
		// hidden.
		backend.advanceOrder(orderId, 5);
		EndOrderDetailsActivity details = details(orderId);
		assertEquals(View.VISIBLE, details.findViewById(R.id.payOrder).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.endOrderset).getVisibility());
		details.findViewById(R.id.payOrder).performClick();
		// next() returns the activity the click started; the check is that the same orderId is
		// passed on as the "orderId" extra.
		assertEquals(orderId, next(details, PayOrderActivity.class).getIntent().getStringExtra("orderId"));
	}

	@Test
	public void rateButtonAtSixOpensRating() {
		logIn();
		String orderId = placeOrder();
		// Paying moves the order on to the rating state, so the pay button is hidden, the balance
		// payment method is shown and goScore is enabled.
		payOrder(orderId);
		EndOrderDetailsActivity details = details(orderId);
		assertEquals(View.GONE, details.findViewById(R.id.payOrder).getVisibility());
		assertEquals("支付方式: 余额支付", text(details, R.id.paymethod));
		assertTrue(details.findViewById(R.id.goScore).isEnabled());
		details.findViewById(R.id.goScore).performClick();
		assertEquals(orderId, next(details, ScoreToOrderActivity.class).getIntent().getStringExtra("orderId"));
	}

	@Test
	public void deleteAsksThenRemovesTheOrder() {
		logIn();
		String orderId = placeOrder();
		payOrder(orderId);
		EndOrderDetailsActivity details = details(orderId);
		details.findViewById(R.id.delOrder).performClick();
		// Delete only asks first; getLatestAlertDialog returns that confirmation because it is the
		// most recent dialog built.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除订单之后再也无法查看这个订单,确认删除吗?", shadowOf(confirm).getMessage().toString());
		// Only the positive button goes on with the deletion; settle() lets the server reply run
		// before the toast is read.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("删除成功", toast());
		assertTrue(details.isFinishing());
		// The screen finishes with result code 1, which the calling list receives.
		assertEquals(1, shadowOf(details).getResultCode());
	}

	@Test
	public void finishedOrderOpensFromTheMultiOrderResults() {
		logIn();
		final String[] batch = new String[1];
		// One multi-order for two mobiles, the logged-in MOBILE and a second number, joined by a
		// comma; the callback's message is kept as the batch id.
		DataDriver.placeMutilOrder(CyrevikApplication.getLttd(), CyrevikApplication.getLgtd(), new BoolCallback() {
			@Override
			public void onFinish(BooleanResult result) {
				batch[0] = result.getMsg();
			}
		}, MOBILE + ",13800000002");
		// settle() runs the pending callback, so batch[0] is filled before the intent uses it.
		settle();
		Intent intent = new Intent();
		intent.putExtra("mutilOrderId", batch[0]);
		MutilOrderResultActivity results = open(MutilOrderResultActivity.class, intent);
		ListView list = (ListView) results.findViewById(R.id.mutilOrderList);
		String orderId = ((MutilOrderDetails) list.getItemAtPosition(0)).getOrderId();
		// Advancing the first row's order to 5 before the click is what makes the results open the
		// finished-order screen.
		backend.advanceOrder(orderId, 5);

		// performItemClick needs a row view; getView with a null convertView builds a fresh one
		// for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		settle();
		EndOrderDetailsActivity details = next(results, EndOrderDetailsActivity.class);
		assertEquals("订单编号: " + orderId, text(details, R.id.orderId));
		assertEquals(View.VISIBLE, details.findViewById(R.id.payOrder).getVisibility());
	}

	/** Opens the finished order as MyOrders does. */
	private static EndOrderDetailsActivity details(String orderId) {
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		return open(EndOrderDetailsActivity.class, intent);
	}

	/**
	 * Reads a TextView's text as a String, so labels that carry a prefix, such as the order
	 * number, compare whole.
	 */
	private static String text(EndOrderDetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}
}
