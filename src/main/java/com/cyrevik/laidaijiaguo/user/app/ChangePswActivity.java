/*
 * One screen serves three modes, chosen by the "flag" intent extra: changing the login password,
 * setting the payment password and changing the payment password. initViews relabels the fields
 * for the mode and registers click listeners only when a flag is present. onClick branches on the
 * same flag to pick the code type and the server call. The code goes to the stored user mobile,
 * and a 90-second timer kept in a field locks the request button until onDestroy cancels it. A
 * successful login-password change clears the stored account and session and sends the login
 * broadcast.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.ClearEditText;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_change_psw)
public class ChangePswActivity extends BaseActivity {
	
	@AXML(R.id.cancelBtn)
	private TextView cancelBtn;
	@AXML(R.id.saveBtn)
	private TextView saveBtn;
	@AXML(R.id.first_psw)
	private ClearEditText first_psw;
	@AXML(R.id.second_psw)
	private ClearEditText second_psw;
	@AXML(R.id.third_psw)
	private ClearEditText third_psw;
	@AXML(R.id.verify_code)
	private ClearEditText verify_code;
	@AXML(R.id.get_verify_code)
	private Button get_verify_code;
	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.tv_change1)
	private TextView tv_change1;
	@AXML(R.id.tv_change2)
	private TextView tv_change2;
	@AXML(R.id.tv_change3)
	private TextView tv_change3;
	
	/**
	 * Set once in initViews, this flag selects the branch in every onClick case.
	 */
	private String flagString;
	/**
	 * Kept as a field so onDestroy can cancel a running countdown and stop its callbacks from
	 * touching views after the activity is gone.
	 */
	private CountDownTimer timer;

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		flagString = getIntent().getStringExtra("flag");
		// With no flag the method returns before any listener is registered, so none of the
		// buttons react.
		if (flagString == null) {
			showToast("请重新操作.");
			return;
		} else {
			if (flagString.equals("FLAG_CHANGE_PSW")) {
				label_title.setText("修改登录密码");
				tv_change1.setText("原密码");
				tv_change2.setText("新密码");
				first_psw.setHint("请输入原密码");
				second_psw.setHint("请输入新密码");
				verify_code.setHint("请输入验证码");
			} else if (flagString.equals("FLAG_SET_PAY_PSW")) {
				label_title.setText("设置支付密码");
				tv_change1.setText("登录密码");
				tv_change2.setText("支付密码");
				first_psw.setHint("请输入登录密码");
				second_psw.setHint("请输入支付密码");
				verify_code.setHint("请输入验证码");
			} else if (flagString.equals("FLAG_CHANGE_PAY_PSW")) {
				label_title.setText("修改支付密码");
				tv_change1.setText("登录密码");
				tv_change2.setText("支付密码");
				first_psw.setHint("请输入登录密码");
				second_psw.setHint("请输入支付密码");
				verify_code.setHint("请输入验证码");
			}

			cancelBtn.setOnClickListener(this);
			saveBtn.setOnClickListener(this);
			get_verify_code.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_verify_code:

			// Type stays 0 for an unrecognised flag; both payment modes share 1022, and the
			// login-password change uses 1023.
			int type = 0;
			if (flagString.equals("FLAG_CHANGE_PSW")) {
				type = 1023;
			} else if (flagString.equals("FLAG_SET_PAY_PSW")) {
				type = 1022;
			} else if (flagString.equals("FLAG_CHANGE_PAY_PSW")) {
				type = 1022;
			}

			// The code is sent to the account's stored mobile, not to a typed number.
			DataDriver.requetVerificationCode(
					CyrevikApplication.getUserMobile(), type,
					new BoolCallback() {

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

			// The countdown starts as soon as the request is sent, without waiting for its result;
			// for example, 45000 ms remaining shows 45.
			timer = new CountDownTimer(90000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					get_verify_code.setText((millisUntilFinished / 1000)
							+ "秒后重新获取");
					get_verify_code.setClickable(false);
				}

				@Override
				public void onFinish() {
					get_verify_code.setText("获取验证码");
					get_verify_code.setClickable(true);
				}
			};
			timer.start();

			break;

		case R.id.cancelBtn:
			finish();
			break;
		case R.id.saveBtn:
			// All four inputs are read, but the third (the confirmation) is only checked in
			// change-password mode.
			String input1 = first_psw.getText().toString().trim();
			String input2 = second_psw.getText().toString().trim();
			String input3 = third_psw.getText().toString().trim();
			String verifyCode = verify_code.getText().toString().trim();

			if (flagString.equals("FLAG_CHANGE_PSW")) {
				// Checks run in order, and the first that fails shows its toast and breaks, so no
				// request is made.
				if (input1.length() < 6) {
					showToast("旧密码位数不足6位,请重试");
					break;
				}

				if (input2.length() < 6 || input3.length() < 6) {
					showToast("新密码位数不足6位,请重试");
					break;
				}

				// The confirmation must match the new password exactly after trimming.
				if (!input2.equals(input3)) {
					showToast("两次输入的新密码不一致,请重试 !");
					break;
				}

				if (verifyCode.length() < 6) {
					showToast("验证码位数不足6位,请重试");
					break;
				}

				// The progress dialog is shown before the call and stopped first thing in the
				// callback, whatever the result.
				LoadingProgressDialog.showdefault();
				DataDriver.updatePSW(input1, input2, verifyCode, new BoolCallback() {
							@Override
							public void onFinish(BooleanResult result) {
								LoadingProgressDialog.stop();
								if (result.isSuccess()) {
									showToast("修改成功");
									// 清空账号信息,并广播通知重新登录

									SharedPreferences sp = getSharedPreferences("account", Context.MODE_PRIVATE);
									// Besides clearing the "account" preferences, success resets
									// the user id to 0 and the session to an empty string in
									// CyrevikApplication.
									SharedPreferences.Editor editor = sp.edit();
									editor.clear();
									editor.commit();

									CyrevikApplication.setUserId(0);
									CyrevikApplication.setUserSession("");

									// 代表成功修改密码的标识
									setResult(RESULT_OK);

									Intent intent = new Intent("com.cyrevik.daijia.user.brocast.loginbrocast");
									sendBroadcast(intent);
									
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									
									ChangePswActivity.this.finish();
								} else {
									showToast(result.getMsg());
								}
							}
						});
			} else if (flagString.equals("FLAG_SET_PAY_PSW")) {
				// This mode checks only the minimum lengths: 6 characters for the login password,
				// the payment password and the code.
				if (input1.length() < 6) {
					showToast("登录密码位数不足6位,请重试");
					break;
				}

				if (input2.length() < 6) {
					showToast("支付密码位数不足6位,请重试");
					break;
				}

				if (verifyCode.length() < 6) {
					showToast("验证码位数不足6位,请重试");
					break;
				}

				// Both payment modes call setOrUpdatePayPSW with the same arguments and differ
				// only in the success toast; neither shows a progress dialog.
				DataDriver.setOrUpdatePayPSW(input1, input2, verifyCode,
						new BoolCallback() {
							@Override
							public void onFinish(BooleanResult result) {
								if (result.isSuccess()) {
									showToast("设置支付密码成功");
									ChangePswActivity.this.finish();
								} else {
									showToast(result.getMsg());
								}
							}
						});

			} else if (flagString.equals("FLAG_CHANGE_PAY_PSW")) {
				// The checks match set mode, so a change is validated exactly like a first-time
				// set.
				if (input1.length() < 6) {
					showToast("登录密码位数不足6位,请重试");
					break;
				}

				if (input2.length() < 6) {
					showToast("支付密码位数不足6位,请重试");
					break;
				}

				if (verifyCode.length() < 6) {
					showToast("验证码位数不足6位,请重试");
					break;
				}

				DataDriver.setOrUpdatePayPSW(input1, input2, verifyCode,
						new BoolCallback() {
							@Override
							public void onFinish(BooleanResult result) {
								if (result.isSuccess()) {
									showToast("修改支付密码成功");
									ChangePswActivity.this.finish();
								} else {
									showToast(result.getMsg());
								}
							}
						});
			}
		}
	}
}
