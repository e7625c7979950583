/*
 * Robolectric tests of the online pay page, driven through Screens helpers. After logging in and
 * placing an order, payPage advances the order and opens PayOrderActivity. It then clicks the
 * online pay button and returns the WebView of the YjPayActivity that opens. One test checks that
 * the loaded URL carries the user id, session and order id. The other checks that a retry shows
 * the loading and loads the page again.
 */
package com.cyrevik.app.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.laidaijiaguo.user.app.PayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Paying an order online: the web pay page of the order.
 */
@RunWith(RobolectricTestRunner.class)
public class YjPayActivityTest extends Screens {

	@Test
	public void loadsThePayPageOfTheOrder() {
		logIn();
		String orderId = placeOrder();
		WebView page = payPage(orderId);
		String url = shadowOf(page).getLastLoadedUrl();
		// Only the part before terminalId is compared, so whatever follows it does not affect the
		// test.
		assertEquals("http://api.example/baofoo_pay/mobile_pay?uid=" + CyrevikApplication.getUserId() + "&session="
				+ CyrevikApplication.getUserSession() + "&orderId=" + orderId, url.substring(0, url.indexOf("&terminalId=")));
	}

	@Test
	public void retryFromThePageShowsTheLoadingAndLoadsThePayPageAgain() {
		logIn();
		WebView page = payPage(placeOrder());
		assertRetryShowsTheLoadingAndLoadsAgain(page);
	}

	/** The driver ends the order; its pay screen's online payment opens the web pay page. */
	private WebView payPage(String orderId) {
		backend.advanceOrder(orderId, 5);
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		PayOrderActivity pay = open(PayOrderActivity.class, intent);
		pay.findViewById(R.id.useYBPay).performClick();
		YjPayActivity web = next(pay, YjPayActivity.class);
		// The WebView is the first child of the activity's content frame.
		return (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
	}
}
