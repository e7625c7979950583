/*
 * Walks registration from the login screen. The mobile typed there carries to the first step,
 * whose next button asks the backend for a code. The second step is then filled with the code the
 * backend last issued and two passwords. Refusals are checked by their toast and by no activity
 * being started. A number already signed up is refused at the first step.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registration from LoginActivity's "注册": the SMS code (command 9, type 1020), the account
 * (command 22) and the automatic log-in, and what the two steps refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends Screens {

	@Test
	public void registerThenLoggedInWithTheNewAccount() {
		RegistrationSecondActivity second = secondStep();
		fillIn(second, PASSWORD, PASSWORD);

		MainActivity main = next(second, MainActivity.class);
		// The new account shows on the mine fragment under the default name the backend gives it.
		assertEquals("用户0001", ((TextView) mine(main).getView().findViewById(R.id.nameView2)).getText().toString());
	}

	@Test
	public void registeredNumberIsRefusedWithTheServersMessage() {
		// signUp registers MOBILE first, so the first step's code request fails.
		signUp();
		RegistrationFirstActivity first = firstStep();

		assertEquals("验证码发送失败,该手机号已注册", toast());
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	@Test
	public void differingPasswordsAreRefused() {
		RegistrationSecondActivity second = secondStep();
		fillIn(second, PASSWORD, "1234567");

		assertEquals("两次输入的密码不一致.", toast());
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	/**
	 * This returns the first step after its next click, whether or not a code was sent, so callers
	 * decide what must follow.
	 */
	private static RegistrationFirstActivity firstStep() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.input_mobile)).setText(MOBILE);
		login.findViewById(R.id.saveBtn).performClick();
		RegistrationFirstActivity first = next(login, RegistrationFirstActivity.class);
		first.findViewById(R.id.btn_nextstep).performClick();
		settle();
		return first;
	}

	private static RegistrationSecondActivity secondStep() {
		return next(firstStep(), RegistrationSecondActivity.class);
	}

	private void fillIn(RegistrationSecondActivity second, String password, String password2) {
		((EditText) second.findViewById(R.id.input_verificationcode)).setText(backend.lastCode(MOBILE));
		((EditText) second.findViewById(R.id.input_pwd)).setText(password);
		((EditText) second.findViewById(R.id.input_pwd2)).setText(password2);
		// The code is read from the backend for this mobile, so it matches whatever the first step
		// requested.
		second.findViewById(R.id.btn_finishreg).performClick();
		settle();
	}
}
