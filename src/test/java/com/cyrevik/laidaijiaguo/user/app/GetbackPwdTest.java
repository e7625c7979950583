/*
 * Runs the forgotten-password path end to end: sign up, type the mobile on LoginActivity, move to
 * GetbackPwdActivity, request and enter the SMS code, set a new password, then go back and log in
 * with it. Each server step is followed by settle() so its toast can be read before the next step.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Password recovery from LoginActivity's "忘记密码": the SMS code (command 9, type 1021), the new
 * password (command 21), then the log-in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class GetbackPwdTest extends Screens {

	@Test
	public void recoveredPasswordLogsIn() {
		signUp();
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.input_mobile)).setText(MOBILE);
		// The mobile typed on the login screen is carried across; the next assert checks that the
		// recovery screen comes up with it filled in.
		login.findViewById(R.id.jump_frogetPwd).performClick();
		GetbackPwdActivity getback = next(login, GetbackPwdActivity.class);
		assertEquals(MOBILE, ((EditText) getback.findViewById(R.id.phoneNumber)).getText().toString());
		getback.findViewById(R.id.btn_req_code).performClick();
		settle();
		assertEquals("验证码发送成功,请查看短信.", toast());

		((EditText) getback.findViewById(R.id.verificationCode)).setText(backend.lastCode(MOBILE));
		((EditText) getback.findViewById(R.id.password)).setText("abcdef");
		((EditText) getback.findViewById(R.id.password2)).setText("abcdef");
		// The code comes from backend.lastCode, the one the request above produced, and both
		// password fields hold the same value.
		getback.findViewById(R.id.updatePwd).performClick();
		settle();
		assertEquals("密码修改成功.", toast());
		// backTo returns to the same login instance, which must still hold MOBILE.
		backTo(login, getback);

		EditText mobile = (EditText) login.findViewById(R.id.input_mobile);
		assertEquals(MOBILE, mobile.getText().toString());
		((EditText) login.findViewById(R.id.input_pwd)).setText("abcdef");
		login.findViewById(R.id.btn_dologin).performClick();
		settle();
		// next() passes only if the login started MainActivity, so this line is the check that the
		// new password works.
		next(login, MainActivity.class);
	}
}
