/*
 * Checks the balance shown by MyAcc, the recharge form's amount checks and the YjRechargeActivity
 * billing page it opens. recharge() logs in, opens the account, shows the input, types the amount
 * and clicks recharge, so each recharge test starts from a fresh user. Refused amounts only leave
 * a toast and start nothing. An accepted amount starts the billing page, whose WebView URL carries
 * the user id, session and amount.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.YjRechargeActivity;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account balance (cmd 30) and recharge: the amount checks and the billing page it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccTest extends Screens {

	@Test
	public void balanceIsTheServersAmount() {
		logIn();
		// The credit is made before the screen opens, and the amount is shown with one decimal.
		backend.credit(MOBILE, 150);
		MyAcc acc = open(MyAcc.class, new Intent());
		assertEquals("余额：¥150.0", balance(acc));
	}

	@Test
	public void emptyAmountIsRefused() {
		// An empty field gets the same toast as a non-number.
		MyAcc acc = recharge("");
		assertEquals("请输入正确的金额 !", toast());
		assertNull(shadowOf(acc).getNextStartedActivity());
	}

	@Test
	public void amountThatIsNoNumberIsRefused() {
		// A lone "." is not a number and is refused.
		MyAcc acc = recharge(".");
		assertEquals("请输入正确的金额 !", toast());
		assertNull(shadowOf(acc).getNextStartedActivity());
	}

	@Test
	public void amountUnderHundredIsRefused() {
		// Decimals are accepted, but 99.5 is below the 100 minimum.
		MyAcc acc = recharge("99.5");
		assertEquals("单次充值不能少于100元", toast());
		assertNull(shadowOf(acc).getNextStartedActivity());
	}

	@Test
	public void rechargeOpensTheBillingPageAndCreditsNothing() {
		MyAcc acc = recharge("200");
		YjRechargeActivity page = next(acc, YjRechargeActivity.class);
		WebView web = webView(page);
		String url = shadowOf(web).getLastLoadedUrl();
		// The amount goes into the URL as a decimal, 200.0; the terminalId value is not checked,
		// only that the key comes next.
		assertTrue(url, url.startsWith("http://api.example/baofoo_pay/user_recharge?uid=" + CyrevikApplication.getUserId()
				+ "&session=" + CyrevikApplication.getUserSession() + "&amount=200.0&terminalId="));

		// Even after the page reports success the form is hidden and the balance stays 0.0, so
		// nothing is credited.
		page.success();
		backTo(acc, page);
		assertEquals(View.GONE, acc.findViewById(R.id.inputset).getVisibility());
		assertEquals("余额：¥0.0", balance(acc));
	}

	@Test
	public void retryFromTheBillingPageShowsTheLoadingAndLoadsItAgain() {
		MyAcc acc = recharge("200");
		assertRetryShowsTheLoadingAndLoadsAgain(webView(next(acc, YjRechargeActivity.class)));
	}

	@Test
	public void turningThePhoneWhileTheBillingPageLoadsShowsTheLoadingOnTheNewPage() {
		MyAcc acc = recharge("200");
		YjRechargeActivity page = next(acc, YjRechargeActivity.class);
		// recreate() stands for a rotation while the page loads; the loading dialog has to end up
		// on the new instance.
		page.recreate();
		settle();
		// The dialog's context wraps the activity it was shown on; getBaseContext unwraps it for
		// the identity check.
		Context loadingOn = ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext();
		// After recreate the resumed activity is a new instance, not page.
		assertNotSame(page, CyrevikApplication.getResumeActivity());
		assertSame(CyrevikApplication.getResumeActivity(), loadingOn);
	}

	/** Logs in, opens the account and asks to recharge this amount. */
	private MyAcc recharge(String amount) {
		logIn();
		MyAcc acc = open(MyAcc.class, new Intent());
		acc.findViewById(R.id.gotorecharge).performClick();
		((EditText) acc.findViewById(R.id.how)).setText(amount);
		acc.findViewById(R.id.dorecharge).performClick();
		settle();
		return acc;
	}

	private static WebView webView(YjRechargeActivity page) {
		// The WebView is the first child of android.R.id.content, meaning the page uses it
		// directly as its content view.
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String balance(MyAcc acc) {
		return ((TextView) acc.findViewById(R.id.moneyView)).getText().toString();
	}
}
