/*
 * Exercises the running-order screen against its own periodic poll. Each test places an order,
 * opens the screen through an ActivityController kept in a field, and loops on settle plus short
 * real sleeps until the poll has rendered. Between polls the backend's order is advanced to check
 * what the screen shows. The cancel tests press the cancel button, and for an accepted order they
 * confirm the fee dialog. The After method uses the kept controller to tear the screen down, so no
 * poller outlives its test.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The running order: it follows the driver's moves, dials the driver and cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends Screens {

	/**
	 * This is set by details() and stays null when a test never opened the screen, which leave()
	 * checks.
	 */
	private ActivityController<OrderDetailsActivity> screen;

	/** Leaves the screen, which stops its poller. */
	@After
	public void leave() {
		if (screen != null) {
			// Pause, stop and destroy follow the lifecycle order, and destroy is where the poller
			// stops.
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void followsTheDriverAndOpensTheFinishedViewAtFive() {
		logIn();
		String orderId = placeOrder();
		OrderDetailsActivity details = details(orderId);
		TextView driver = (TextView) details.findViewById(R.id.driverName);
		assertEquals("张伟 正在为你服务", driver.getText().toString());
		assertEquals(View.VISIBLE, details.findViewById(R.id.saveBtn).getVisibility());

		// State 4 is expected to hide the cancel button, and state 5 below is expected to hand
		// over to the finished view.
		backend.advanceOrder(orderId, 4);
		// With false, waitFor loops only while the cancel button is still visible.
		waitFor(details, false);
		assertEquals(View.INVISIBLE, details.findViewById(R.id.saveBtn).getVisibility());

		backend.advanceOrder(orderId, 5);
		waitFor(details, true);
		assertEquals(orderId, next(details, EndOrderDetailsActivity.class).getIntent().getStringExtra("orderId"));
	}

	@Test
	public void callButtonDialsTheDriver() {
		logIn();
		OrderDetailsActivity details = details(placeOrder());
		details.findViewById(R.id.callPhone).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}

	@Test
	public void cancelBeforeADriverAccepts() {
		logIn();
		// Held orders stay unaccepted, so the cancel takes the no-driver path: a toast and a
		// finished screen with no dialog.
		backend.holdOrders(true);
		OrderDetailsActivity details = details(placeOrder());
		details.findViewById(R.id.saveBtn).performClick();
		settle();
		assertEquals("无人接单,取消成功", toast());
		assertTrue(details.isFinishing());
	}

	@Test
	public void cancelAfterAcceptConfirmsTheWaitingFee() {
		logIn();
		String orderId = placeOrder();
		// The order is marked accepted 40 minutes back (40 × 60000 ms), old enough that cancelling
		// now carries the waiting fee shown in the dialog.
		backend.advanceOrder(orderId, 3, System.currentTimeMillis() - 40 * 60000L);
		OrderDetailsActivity details = details(orderId);
		details.findViewById(R.id.saveBtn).performClick();
		settle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您当前的订单已经产生等待费用20.0 元,确认取消吗?",
				((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.ok).performClick();
		settle();
		assertEquals("取消成功", toast());
		assertTrue(details.isFinishing());
	}

	/** Opens the running order as MyOrders does and waits for its first poll. */
	private OrderDetailsActivity details(String orderId) {
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		// setup() runs the screen through create, start and resume, so its poller is already
		// running when this returns.
		screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
		TextView number = (TextView) screen.get().findViewById(R.id.orderId);
		// The loop waits at most 5 s of wall time for the order number to end with the id. It
		// returns the screen even on timeout and leaves the failure to the assertions.
		long end = System.currentTimeMillis() + 5000;
		while (!number.getText().toString().endsWith(orderId) && System.currentTimeMillis() < end) {
			pause();
		}
		return screen.get();
	}

	/** Waits for the next poll (every 10 s): a re-render, or the hand-over to the finished view. */
	private static void waitFor(OrderDetailsActivity details, boolean finished) {
		// Clearing first means a later next() sees only an activity started by this poll.
		shadowOf(details).clearNextStartedActivities();
		View cancel = details.findViewById(R.id.saveBtn);
		// 15 s covers one 10 s poll plus slack. With finished the loop waits for the screen to
		// finish, otherwise for the cancel button to stop being visible, and on timeout it returns
		// silently.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end && (finished ? !details.isFinishing()
				: cancel.getVisibility() == View.VISIBLE)) {
			pause();
		}
	}

	private static void pause() {
		settle();
		try {
			// The loops measure wall time, so a real sleep between settles is needed for the next
			// poll to come due.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// The interrupt flag is restored so the runner can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
