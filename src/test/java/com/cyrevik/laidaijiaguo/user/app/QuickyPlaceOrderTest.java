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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
		settle();
		main.findViewById(R.id.user_order_menu_quickOrder).performClick();
		QuickyPlaceOrderActivity quick = next(main, QuickyPlaceOrderActivity.class);
		TextView start = (TextView) quick.findViewById(R.id.startPlace);
		awaitText(start);
		assertEquals(MOBILE, ((TextView) quick.findViewById(R.id.orderPhone)).getText().toString());

		quick.findViewById(R.id.submitOrder).performClick();
		WaitDriverResponseActivity wait = next(quick, WaitDriverResponseActivity.class);
		JSONObject order = backend.order(acceptedOrder(wait));
		assertEquals(1, order.getInt("type"));
		assertEquals(start.getText().toString(), order.getString("sPlace"));
		assertEquals(MOBILE, order.getString("contact"));
	}

	@Test
	public void leftBeforeThePlaceIsFoundLooksNoMore() throws Exception {
		ActivityController<QuickyPlaceOrderActivity> quick = Robolectric
				.buildActivity(QuickyPlaceOrderActivity.class, new Intent()).setup();
		settle();
		TextView start = (TextView) quick.get().findViewById(R.id.startPlace);
		String shown = start.getText().toString();
		quick.get().onBackPressed();
		quick.pause().stop().destroy();
		Thread.sleep(4000); // past the 3 s round of the screen's location poller
		settle();
		assertEquals(shown, start.getText().toString());
	}
}
