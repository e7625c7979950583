/*
 * Tests the complaint screen for an order that the backend has moved to status -2. The screen is
 * reached two ways: MainActivity opens it when the complain_* preferences hold a pending
 * complaint, and the cancel screen has a complain button. A complaint that is sent clears the
 * pending flag. A text that is too short is refused and the screen stays open. The cancel screen
 * also leads to the nearby-driver list.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Complaining about a cancelled order, opened by MainActivity from the complain_* preferences or
 * from the cancel screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplainTest extends Screens {

	@Test
	public void complaintIsSent() {
		logIn();
		String orderId = placeOrder();
		backend.advanceOrder(orderId, -2);
		ComplainActivity complain = complain(orderId);
		assertEquals("订单编号:" + orderId, ((TextView) complain.findViewById(R.id.orderId)).getText().toString());

		((EditText) complain.findViewById(R.id.et_complain_content)).setText("司机没来就撤单了");
		complain.findViewById(R.id.btn_complain).performClick();
		settle();
		assertEquals("投诉成功", toast());
		assertTrue(complain.isFinishing());
		// The flag that made MainActivity open the screen is cleared once the complaint is
		// accepted.
		assertFalse(prefs().getBoolean("complain_complainflag", false));
	}

	@Test
	public void shortComplaintIsRefused() {
		logIn();
		String orderId = placeOrder();
		backend.advanceOrder(orderId, -2);
		ComplainActivity complain = complain(orderId);
		((EditText) complain.findViewById(R.id.et_complain_content)).setText(" 太慢了 ");
		complain.findViewById(R.id.btn_complain).performClick();
		settle();
		assertEquals("投诉内容过短 !", toast());
		assertFalse(complain.isFinishing());
	}

	@Test
	public void cancelScreenOpensTheComplaintAndTheDriverList() {
		logIn();
		String orderId = placeOrder();
		backend.advanceOrder(orderId, -2);
		Intent intent = new Intent();
		// The cancel screen takes the order id from the all-lowercase orderid extra.
		intent.putExtra("orderid", orderId);
		CancelOrderActivity cancel = open(CancelOrderActivity.class, intent);
		cancel.findViewById(R.id.complain_driver).performClick();
		ComplainActivity complain = next(cancel, ComplainActivity.class);
		assertEquals("订单编号:" + orderId, ((TextView) complain.findViewById(R.id.orderId)).getText().toString());
		// The cancel screen is still usable after starting the complaint, and its reselect button
		// starts NearDriverList.
		cancel.findViewById(R.id.reselect).performClick();
		next(cancel, NearDriverList.class);
	}

	/** Writes the pending complaint the way MainActivity reads it, then lets MainActivity open it. */
	private static ComplainActivity complain(String orderId) {
		// Every complain_* key is written with commit, which finishes before returning, so the
		// values are stored before MainActivity is created and reads them.
		prefs().edit().putBoolean("complain_complainflag", true).putString("complain_orderId", orderId)
				.putString("complain_driverId", "SZ0001").putString("complain_cancelReason", "司机撤销订单")
				.putString("complain_driverName", "张伟").putString("complain_driverIcon", "101").commit();
		MainActivity main = open(MainActivity.class, new Intent());
		return next(main, ComplainActivity.class);
	}

	private static SharedPreferences prefs() {
		// The account preferences file, in private mode, which the complain_* keys are read from.
		return RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE);
	}
}
