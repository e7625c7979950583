/*
 * Exercises the account-security screens against the test backend. Each test logs in, walks from
 * the mine tab through settings to SecurityActivity, asks for an SMS code, reads it back with
 * backend.lastCode for the number it went to, and submits the form. The login-password and mobile
 * tests prove the change by logging in again with the new credentials. The pay-password test
 * checks that the entry's label moves from the set wording to the change wording after the first
 * save.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account security (设置 → 帐号安全): the login password (9 type 1023, 23), the pay password (9 type
 * 1022, 24, 223) and the bound mobile (9 type 1024, 274).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest extends Screens {

	@Test
	public void changedLoginPasswordLogsIn() {
		SecurityActivity security = security(logIn());
		security.findViewById(R.id.change_psw).performClick();
		ChangePswActivity change = next(security, ChangePswActivity.class);
		change.findViewById(R.id.get_verify_code).performClick();
		settle();
		assertEquals("验证码发送成功,请查看短信.", toast());
		// For the login password the first field takes the current PASSWORD and the next two the
		// new one twice; the code is read only after settle, once the request has reached the
		// backend.
		fillIn(change, PASSWORD, "abcdef", "abcdef", backend.lastCode(MOBILE));
		assertEquals("修改成功", toast());

		logInAgain(next(change, LoginActivity.class), MOBILE, "abcdef");
	}

	@Test
	public void payPasswordIsSetThenChanged() {
		SecurityActivity security = security(logIn());
		assertEquals("设置支付密码", text(security, R.id.tv_set_change_pay_psw));
		security.findViewById(R.id.change_pay_psw).performClick();
		ChangePswActivity set = next(security, ChangePswActivity.class);
		set.findViewById(R.id.get_verify_code).performClick();
		settle();
		// Setting or changing the pay password leaves the third field empty, unlike the
		// login-password change above.
		fillIn(set, PASSWORD, "111111", "", backend.lastCode(MOBILE));
		assertEquals("设置支付密码成功", toast());
		assertTrue(set.isFinishing());

		// Back on the security screen the label must now read the change wording, and the form
		// opened from it must carry that wording as its title.
		backTo(security, set);
		assertEquals("修改支付密码", text(security, R.id.tv_set_change_pay_psw));
		security.findViewById(R.id.change_pay_psw).performClick();
		ChangePswActivity change = next(security, ChangePswActivity.class);
		assertEquals("修改支付密码", text(change, R.id.label_title));
		change.findViewById(R.id.get_verify_code).performClick();
		settle();
		fillIn(change, PASSWORD, "222222", "", backend.lastCode(MOBILE));
		assertEquals("修改支付密码成功", toast());
	}

	@Test
	public void changedMobileLogsIn() {
		String mobile = "13900000002";
		SecurityActivity security = security(logIn());
		security.findViewById(R.id.change_mobile).performClick();
		ChangeMobileActivity change = next(security, ChangeMobileActivity.class);
		assertEquals("当前绑定手机号：138****0001", text(change, R.id.current_mobile));
		((EditText) change.findViewById(R.id.et_new_mobile)).setText("1390000000");
		// Ten digits is not a valid mobile, so the app must refuse to send a code and leave the
		// button's label and clickability as they were.
		change.findViewById(R.id.btn_req_code).performClick();
		settle();
		assertEquals("请输入正确的手机号", toast());
		assertEquals("获取验证码", text(change, R.id.btn_req_code));
		assertTrue(change.findViewById(R.id.btn_req_code).isClickable());
		((EditText) change.findViewById(R.id.et_new_mobile)).setText(mobile);
		change.findViewById(R.id.btn_req_code).performClick();
		settle();
		assertEquals("验证码发送成功", toast());
		((EditText) change.findViewById(R.id.et_verificationcode)).setText(backend.lastCode(mobile));
		change.findViewById(R.id.btn_bind).performClick();
		settle();
		assertEquals("手机号修改成功", toast());

		// The unchanged password still logs in with the new mobile, which shows the account now
		// answers to the new number.
		logInAgain(next(change, LoginActivity.class), mobile, PASSWORD);
	}

	private static SecurityActivity security(MainActivity main) {
		mine(main).getView().findViewById(R.id.jump_my_setting).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.setting_security).performClick();
		return next(setting, SecurityActivity.class);
	}

	/**
	 * Fills the four fields of ChangePswActivity in order and saves; the caller reads the
	 * resulting toast after the settle here.
	 */
	private static void fillIn(ChangePswActivity change, String first, String second, String third, String code) {
		((EditText) change.findViewById(R.id.first_psw)).setText(first);
		((EditText) change.findViewById(R.id.second_psw)).setText(second);
		((EditText) change.findViewById(R.id.third_psw)).setText(third);
		((EditText) change.findViewById(R.id.verify_code)).setText(code);
		change.findViewById(R.id.saveBtn).performClick();
		settle();
	}

	private static void logInAgain(LoginActivity login, String mobile, String password) {
		((EditText) login.findViewById(R.id.input_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.input_pwd)).setText(password);
		login.findViewById(R.id.btn_dologin).performClick();
		settle();
		next(login, MainActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
