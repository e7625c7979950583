/*
 * Checks paying an ended order from the account balance. Helpers place an order, move it to state
 * 5, open the pay screen with its id, choose the balance and type the password into the dialog.
 * The main test reads balance and points from the account screens before and after the payment.
 * The other tests cover a short password, no pay password set, and a balance too low. In each of
 * those the pay screen stays open or leads to setting the password.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.serverapi.data.DataDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Paying an ended order from the balance with the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest extends Screens {

	@Test
	public void payFromBalanceUsesPointsAndPaysTheOrder() {
		logIn();
		// The long trip is paid before balance and points are read, so only the second payment is
		// measured.
		payOrder(longTrip());
		String orderId = endedOrder();
		double balance = balance();
		int points = points();

		PayOrderActivity pay = payWith(orderId, PAY_PASSWORD);
		assertEquals("支付成功", toast());
		assertTrue(pay.isFinishing());
		// Only strict decreases are checked, not the amounts.
		assertTrue(balance() < balance);
		assertTrue(points() < points);
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		EndOrderDetailsActivity details = open(EndOrderDetailsActivity.class, intent);
		// The finished order's details must name the balance as the way it was paid.
		assertEquals("支付方式: 余额支付", ((TextView) details.findViewById(R.id.paymethod)).getText().toString());
	}

	@Test
	public void shortPayPasswordIsRefused() {
		logIn();
		setPayPassword();
		// The credit keeps the balance from being the reason, so the five-digit password is what
		// gets refused.
		backend.credit(MOBILE, 1000);
		PayOrderActivity pay = payWith(endedOrder(), "12345");
		assertEquals("支付密码位数不足,请重新输入", toast());
		assertTrue(!pay.isFinishing());
	}

	@Test
	public void withoutPayPasswordOpensSettingIt() {
		logIn();
		// No pay password is set here, so choosing the balance must lead to the password screen
		// with the set-password flag.
		PayOrderActivity pay = payScreen(endedOrder());
		pay.findViewById(R.id.useCyrevikAccount).performClick();
		settle();
		assertEquals("您尚未设置支付密码,请先设置", toast());
		assertEquals("FLAG_SET_PAY_PSW", next(pay, ChangePswActivity.class).getIntent().getStringExtra("flag"));
	}

	@Test
	public void balanceTooLowShowsTheServersReason() {
		logIn();
		setPayPassword();
		// A password is set but nothing is credited, so the refusal text is the one the server
		// sends.
		PayOrderActivity pay = payWith(endedOrder(), PAY_PASSWORD);
		assertEquals("余额不足,请先充值", toast());
		assertTrue(!pay.isFinishing());
	}

	/** Opens the payment as EndOrderDetailsActivity does, pays from the balance with this password. */
	private static PayOrderActivity payWith(String orderId, String password) {
		PayOrderActivity pay = payScreen(orderId);
		pay.findViewById(R.id.useCyrevikAccount).performClick();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.input)).setText(password);
		// The dialog is the latest AlertDialog, the one opened by choosing the balance, and the
		// password is typed into its input before OK.
		dialog.findViewById(R.id.ok).performClick();
		settle();
		return pay;
	}

	private static PayOrderActivity payScreen(String orderId) {
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		return open(PayOrderActivity.class, intent);
	}

	private String endedOrder() {
		String orderId = placeOrder();
		backend.advanceOrder(orderId, 5);
		return orderId;
	}

	/** A 100 km order to driver 1 (cmd 298): paying it earns the points the next payment uses. */
	private static String longTrip() {
		// The one-element array lets the anonymous callback hand the id out. settle runs the
		// request so the callback has fired before the return, otherwise the result is null.
		final String[] orderId = new String[1];
		double lttd = CyrevikApplication.getLttd();
		double lgtd = CyrevikApplication.getLgtd();
		// The end is 0.9 degrees of latitude north of the start on the same longitude. At about
		// 111 km per degree that is the 100 km trip.
		DataDriver.placeOrderToDriver(1, "张伟", lttd, lgtd, "起点", lttd + 0.9, lgtd, "终点", new BoolCallback() {
			@Override
			public void onFinish(BooleanResult result) {
				orderId[0] = result.getMsg();
			}
		});
		settle();
		return orderId[0];
	}

	/** The balance MyAcc shows. */
	private static double balance() {
		String text = ((TextView) open(MyAcc.class, new Intent()).findViewById(R.id.moneyView)).getText().toString();
		// Everything but digits and dots is stripped, so any text around the amount is dropped. A
		// second dot would make parseDouble throw.
		return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
	}

	/** The points MyData shows. */
	private static int points() {
		// The score text must be a bare integer, or parseInt throws.
		return Integer.parseInt(((TextView) open(MyData.class, new Intent()).findViewById(R.id.scoreView)).getText().toString());
	}
}
