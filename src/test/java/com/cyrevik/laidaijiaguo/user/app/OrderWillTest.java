/*
 * Books an order for a later time: the time is picked on the wheel popup, the contact mobile is
 * changed in its editor, and the end is chosen. The backend's order is then checked for type,
 * appointment, contact and end. The mobile editor and the address chooser are both visited after
 * the time is picked, so the time must survive both returns. The second test submits without an
 * end and expects a refusal and no next screen.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.laidaijiaguo.user.app.timepicker.WheelView;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Booking for a later time (297): the picked time and a changed contact mobile reach the server, and
 * the picked time stays when the screen comes back from the mobile editor and the address chooser
 * (K36); no end is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderWillTest extends Screens {

	@Test
	public void pickedTimeAndChangedMobileReachTheServer() throws Exception {
		logIn();
		OrderWillActivity will = open(OrderWillActivity.class, new Intent());
		awaitText((TextView) will.findViewById(R.id.startPlace));

		will.findViewById(R.id.orderDayTime).performClick();
		// The picker is the latest popup window the application showed, and its wheels are set
		// directly instead of being scrolled.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.hours)).setCurrentItem(9);
		((WheelView) picker.findViewById(R.id.mins)).setCurrentItem(30);
		// Day item 1, hour item 9 and minute item 30 are expected to give tomorrow at 09:30, the
		// time rebuilt below.
		picker.findViewById(R.id.okBtn).performClick();

		will.findViewById(R.id.change_order_mobile).performClick();
		ChangeOrderMobileActivity mobile = next(will, ChangeOrderMobileActivity.class);
		((EditText) mobile.findViewById(R.id.et_edit_profile)).setText("13912345678");
		mobile.findViewById(R.id.saveBtn).performClick();
		backTo(will, mobile);
		choosePlace(will, R.id.chooseEndTag, "深圳湾公园");

		// The expected appointment is today plus one day at 09:30 with seconds and milliseconds
		// zeroed, compared in epoch ms with the server's value.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 9);
		tomorrow.set(Calendar.MINUTE, 30);
		tomorrow.set(Calendar.SECOND, 0);
		tomorrow.set(Calendar.MILLISECOND, 0);
		// The edited mobile must already be shown before submitting, so the return from the editor
		// kept it.
		assertEquals("13912345678", ((TextView) will.findViewById(R.id.orderPhone)).getText().toString());
		will.findViewById(R.id.submitOrder).performClick();
		WaitDriverResponseActivity wait = next(will, WaitDriverResponseActivity.class);
		JSONObject order = backend.order(acceptedOrder(wait));
		assertEquals(3, order.getInt("type"));
		assertEquals(tomorrow.getTimeInMillis(), order.getLong("appointment"));
		assertEquals("13912345678", order.getString("contact"));
		assertEquals("深圳湾公园", order.getString("ePlace"));
	}

	@Test
	public void noEndIsRefused() {
		logIn();
		OrderWillActivity will = open(OrderWillActivity.class, new Intent());
		// No end was chosen, so the submit must be refused before any screen is started.
		will.findViewById(R.id.submitOrder).performClick();

		assertEquals("必须选择终点 !", toast());
		assertNull(shadowOf(will).getNextStartedActivity());
	}
}
