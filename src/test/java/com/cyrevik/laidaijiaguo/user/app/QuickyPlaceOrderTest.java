/*
 * Logs in, switches the main screen to its order tab and opens quick order from there. It waits
 * for the located start and checks that the contact defaults to the logged-in mobile. The
 * submitted order is then read back from the backend through the wait screen. The second test
 * reuses the shared leave-early check.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Quick order at the current position from the order tab (299), through the same wait; left early, the
 * screen stops looking for its place.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickyPlaceOrderTest extends Screens {

	@Test
	public void quickOrderAtTheLocatedAddress() throws Exception {
		MainActivity main = logIn();
		((RadioGroup) main.findViewById(R.id.menu)).check(R.id.menu_order);
		// Settling lets the tab change take effect before its quick-order button is clicked.
		settle();
		main.findViewById(R.id.user_order_menu_quickOrder).performClick();
		QuickyPlaceOrderActivity quick = next(main, QuickyPlaceOrderActivity.class);
		TextView start = (TextView) quick.findViewById(R.id.startPlace);
		awaitText(start);
		// The contact defaults to the logged-in mobile, with no editor step.
		assertEquals(MOBILE, ((TextView) quick.findViewById(R.id.orderPhone)).getText().toString());

		quick.findViewById(R.id.submitOrder).performClick();
		WaitDriverResponseActivity wait = next(quick, WaitDriverResponseActivity.class);
		JSONObject order = backend.order(acceptedOrder(wait));
		assertEquals(1, order.getInt("type"));
		// The order's start must be the exact located text the screen showed.
		assertEquals(start.getText().toString(), order.getString("sPlace"));
		assertEquals(MOBILE, order.getString("contact"));
	}

	@Test
	public void leftBeforeThePlaceIsFoundLooksNoMore() throws Exception {
		assertLeftBeforeThePlaceIsFoundLooksNoMore(QuickyPlaceOrderActivity.class, R.id.startPlace);
	}
}
