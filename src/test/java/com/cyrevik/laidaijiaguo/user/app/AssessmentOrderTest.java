/*
 * Follows route-assessment ordering from the map screen. Both places are picked through the
 * address chooser, the estimate text appears, and submitting goes through the wait screen to an
 * accepted order whose stored fields the backend returns. A second test opens the screen and
 * leaves it at once, then checks that its location poller no longer changes the start place.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ordering with a route estimate from the map's 线路评估 button: start and end chosen, estimate (282)
 * shown, then the route-assessment order (281) through the wait; left early, the screen stops looking
 * for its place.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentOrderTest extends Screens {

	@Test
	public void routeEstimateThenOrder() throws Exception {
		MainActivity main = logIn();
		main.findViewById(R.id.user_order_assessment).performClick();
		AssessmentOrderActivity assessment = next(main, AssessmentOrderActivity.class);
		// The start place is filled by the screen's own location lookup off the main thread, so
		// the test waits in real time. The estimate stays hidden until both ends are chosen.
		awaitText((TextView) assessment.findViewById(R.id.startPlace));
		TextView estimate = (TextView) assessment.findViewById(R.id.assessmentShow);
		assertEquals(View.GONE, estimate.getVisibility());

		choosePlace(assessment, R.id.chooseStartTag, "南海意库");
		choosePlace(assessment, R.id.chooseEndTag, "深圳大学");
		assertEquals(View.VISIBLE, estimate.getVisibility());
		// The estimate is matched against a pattern, because the distance and fee come from the
		// backend's route: kilometres with one decimal and a whole-number fee.
		assertTrue(estimate.getText().toString(), estimate.getText().toString().matches("全程约\\d+\\.\\d公里，预估费用\\d+元"));

		assessment.findViewById(R.id.submitOrder).performClick();
		WaitDriverResponseActivity wait = next(assessment, WaitDriverResponseActivity.class);
		JSONObject order = backend.order(acceptedOrder(wait));
		// The backend stores an order made from this screen with type 4, together with the two
		// chosen place names.
		assertEquals(4, order.getInt("type"));
		assertEquals("南海意库", order.getString("sPlace"));
		assertEquals("深圳大学", order.getString("ePlace"));
	}

	@Test
	public void leftBeforeThePlaceIsFoundLooksNoMore() throws Exception {
		assertLeftBeforeThePlaceIsFoundLooksNoMore(AssessmentOrderActivity.class, R.id.startPlace);
	}
}
