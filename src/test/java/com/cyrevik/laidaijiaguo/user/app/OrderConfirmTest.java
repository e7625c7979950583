/*
 * Walks an order for a chosen driver from the driver details screen through confirmation and the
 * wait screen. It then reads the backend's order to check the type, driver and places, and that no
 * popup is left once the confirm screen is back in front. The second test reuses the shared check
 * that a screen left before locating stops looking.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ordering a chosen driver: driver details → OrderConfirmActivity (end chosen, route and estimate 282)
 * → the wait screen (298) → OrderDetailsActivity once the driver accepts, with no "no driver" warning
 * left on the placing screen (K8); left early, the screen stops looking for its place.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest extends Screens {

	@Test
	public void orderTheChosenDriverWithAnEstimate() throws Exception {
		logIn();
		Intent driver = new Intent(RuntimeEnvironment.getApplication(), DriverDetailsActivity.class);
		// The driver id put here must come back as the order's driverId below.
		driver.putExtra("driverId", 2);
		driver.putExtra("driverName", "李强");
		DriverDetailsActivity details = open(DriverDetailsActivity.class, driver);
		details.findViewById(R.id.chooseMe).performClick();
		OrderConfirmActivity confirm = next(details, OrderConfirmActivity.class);
		TextView start = (TextView) confirm.findViewById(R.id.startPlace);
		// The start is the located place, so it has to be filled before it can be compared with
		// the order's sPlace.
		awaitText(start);

		choosePlace(confirm, R.id.chooseEndTag, "海上世界");
		assertEquals("海上世界", ((TextView) confirm.findViewById(R.id.endPlace)).getText().toString());
		String estimate = ((TextView) confirm.findViewById(R.id.assessmentShow)).getText().toString();
		// Only the shape of the estimate is checked, a distance with one decimal and a
		// whole-number fee, because the figures depend on the route.
		assertTrue(estimate, estimate.matches("全程约\\d+\\.\\d公里，预估费用\\d+元"));

		confirm.findViewById(R.id.submitOrder).performClick();
		WaitDriverResponseActivity wait = next(confirm, WaitDriverResponseActivity.class);
		// acceptedOrder gives the id the wait screen holds once the driver accepts, and that id
		// keys the backend's record.
		JSONObject order = backend.order(acceptedOrder(wait));
		assertEquals(0, order.getInt("type"));
		assertEquals(2, order.getInt("driverId"));
		assertEquals(start.getText().toString(), order.getString("sPlace"));
		assertEquals("海上世界", order.getString("ePlace"));

		backTo(confirm, wait);
		// In Robolectric the latest popup is null only if the application has shown none, so no
		// warning popup may have appeared at any point.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void leftBeforeThePlaceIsFoundLooksNoMore() throws Exception {
		assertLeftBeforeThePlaceIsFoundLooksNoMore(OrderConfirmActivity.class, R.id.startPlace);
	}
}
