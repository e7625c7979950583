/*
 * Recovers a password by phone number: the user asks for an SMS code, then enters the new password
 * twice with the code. onClick first validates the phone for both buttons, then dispatches to
 * requestVerificationCode or updatePassword. Requesting a code disables its button and starts a
 * one-second Timer that counts nextVerificationTime down. Each tick posts to handler, which
 * updates the button on the main thread. A successful reset returns result 88 with the mobile
 * number in the intent.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_getbackpwd)
public class GetbackPwdActivity extends BaseActivity {
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.phoneNumber)
	private EditText phoneNumber;
	@AXML(R.id.btn_req_code)
	private Button requestVerificationCode;
	@AXML(R.id.updatePwd)
	private Button updatePwd;
	@AXML(R.id.password)
	private EditText password;
	@AXML(R.id.password2)
	private EditText password2;
	@AXML(R.id.verificationCode)
	private EditText verificationCode;

	private String mobile = "";

	// 定时器
	private int nextVerificationTime = 31;

	/**
	 * Created on the main thread, so handleMessage may touch views that the Timer thread cannot;
	 * the message id 9 is not checked.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Example: ticks show "重发(30s)" … "重发(1s)"; on the tick that reaches 0 the task resets
			// to 31, and this message re-enables the button.
			if (nextVerificationTime == 31) {
				requestVerificationCode.setEnabled(true);
				requestVerificationCode.setText("获取验证码");
			} else {
				requestVerificationCode.setEnabled(false);
				requestVerificationCode.setText("重发(" + nextVerificationTime
						+ "s)");
			}
		};
	};

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			return;
		}
		// The phone is checked once here for both buttons, before each action's own checks.
		mobile = phoneNumber.getEditableText().toString().trim();
		if (TextParse.verificationPhoneNumber(mobile)) {// 如果是合法手机号码，那么专门去判断验证码和密码的信息
			switch (v.getId()) {
			case R.id.btn_req_code:// 点击获取验证码按钮
				requestVerificationCode();
				break;
			case R.id.updatePwd:// 点击修改密码按钮
				updatePassword();
				break;
			default:
				break;
			}
		} else {
			showToast("错误的手机号码.");
		}
	}

	private void requestVerificationCode() {
		mobile = phoneNumber.getEditableText().toString().trim();
		if (!TextParse.verificationPhoneNumber(mobile)) {
			showToast("错误的手机号码.");// 不是合法的手机号码
		} else {// 合法的手机号码，开始请求验证码
			// The button stays disabled for the whole countdown, whether or not the request
			// succeeds.
			requestVerificationCode.setEnabled(false);
			LoadingProgressDialog.showdefault();
			DataDriver.requetVerificationCode(mobile, 1021, new BoolCallback() {
				@Override
				public void onFinish(BooleanResult result) {
					LoadingProgressDialog.stop();
					if (result.isSuccess()) {
						showToast("验证码发送成功,请查看短信.");
					} else {
						showToast(result.getMsg());
					}
				}
			});

			// Zero delay and a 1000 ms period, so the first tick runs at once.
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					nextVerificationTime = nextVerificationTime - 1;
					if (nextVerificationTime == 0) {
						// Cancelling inside the task stops later runs, and the reset lets the next
						// request start again from 31.
						timer.cancel();
						nextVerificationTime = 31;
					}
					handler.sendEmptyMessage(9);
				}
			};
			timer.schedule(task, 0, 1000);
		}
	}

	private void updatePassword() {
		mobile = phoneNumber.getEditableText().toString().trim();
		String pwd = password.getEditableText().toString().trim();
		String pwd2 = password2.getEditableText().toString().trim();
		String vcode = verificationCode.getEditableText().toString().trim();
		// Checks run in order and only the first failure is shown; the passwords are compared
		// after trimming.
		if (!TextParse.verificationPhoneNumber(mobile)) {
			showToast("错误的手机号码.");// 不是合法的手机号码
		} else if (pwd.length() < 1 || pwd2.length() < 1) {
			showToast("请输入密码.");
		} else if (!pwd.equals(pwd2)) {
			showToast("两次输入的密码不一致.");
		} else if (vcode.length() < 1) {
			showToast("请输入手机验证码.");
		} else {
			LoadingProgressDialog.showdefault();
			DataDriver.findMyPassword(mobile, pwd, vcode, new BoolCallback() {
				@Override
				public void onFinish(BooleanResult result) {
					LoadingProgressDialog.stop();
					if (result.isSuccess()) {
						showToast("密码修改成功.");
						// Reuses the launching intent to carry the number back with code 88, so
						// the caller can prefill it.
						Intent i = getIntent();
						i.putExtra("mobile", mobile);
						setResult(88, i);
						finish();
					} else {
						showToast(result.getMsg());
					}
				}
			});
		}
	}

	@Override
	protected void initViews() {
		label_title.setText("找回密码");
		// Prefills the field from the caller's "mobile" extra.
		phoneNumber.setText(getIntent().getStringExtra("mobile"));
		btn_back.setOnClickListener(this);
		requestVerificationCode.setOnClickListener(this);
		updatePwd.setOnClickListener(this);
	}
}
