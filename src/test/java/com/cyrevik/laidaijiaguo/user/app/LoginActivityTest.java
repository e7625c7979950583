/*
 * Checks the login screen: a good login reaches MainActivity with the user's name on the mine tab,
 * and two bad inputs only raise a toast and start nothing. fillIn types both fields, clicks login
 * and settles, so each test can read the toast right away.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.laidaijiaguo.user.fragments.Mine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Log in (command 20) from LoginActivity, and the inputs it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Screens {

	@Test
	public void loginOpensMainWithTheUsersNameOnTheMineTab() {
		MainActivity main = logIn();

		Mine mine = mine(main);
		assertEquals("用户0001", ((TextView) mine.getView().findViewById(R.id.nameView2)).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersReason() {
		signUp();
		// The password differs from the PASSWORD used at sign-up, and the toast carries the
		// server's refusal text.
		LoginActivity login = fillIn(MOBILE, "654321");

		assertEquals("登录失败.用户名或密码错误", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void malformedMobileIsRefused() {
		// A seven-digit number is too short for a mobile; the screen refuses it with its own
		// message and starts no activity.
		LoginActivity login = fillIn("1380000", PASSWORD);

		assertEquals("错误的手机号码.", toast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	private static LoginActivity fillIn(String mobile, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.input_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.input_pwd)).setText(password);
		login.findViewById(R.id.btn_dologin).performClick();
		// settle() lets any login reply arrive before the caller reads the toast or the next
		// started activity.
		settle();
		return login;
	}
}
