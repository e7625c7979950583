/*
 * Drives one order through placement and payment to its rating screen and submits a four-star
 * score. It then reopens the finished order's details and checks that the rating button is
 * disabled, so the order can be rated only once from that view.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rating a paid order from its finished view.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreToOrderTest extends Screens {

	@Test
	public void ratedOrderIsShownRated() {
		logIn();
		String orderId = placeOrder();
		payOrder(orderId);
		// EndOrderDetailsActivity finds the order through the "orderId" extra, and the same intent
		// is reused at the end so the reopened screen shows this very order.
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		EndOrderDetailsActivity details = open(EndOrderDetailsActivity.class, intent);
		details.findViewById(R.id.goScore).performClick();
		ScoreToOrderActivity score = next(details, ScoreToOrderActivity.class);

		((RatingBar) score.findViewById(R.id.scoreBar)).setRating(4);
		score.findViewById(R.id.submitScore).performClick();
		settle();
		assertEquals("评分成功", toast());
		assertTrue(score.isFinishing());
		assertFalse(open(EndOrderDetailsActivity.class, intent).findViewById(R.id.goScore).isEnabled());
	}
}
