/*
 * Lets the signed-in user move their account to a new mobile number. initViews shows the current
 * number with its middle digits masked. The request button checks the typed number and asks the
 * server for a code, then locks itself for 60 seconds. The bind button sends the number and code
 * to the server; on success it wipes the "account" preferences, sends the login broadcast, sets
 * result -999, opens LoginActivity and finishes.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.ClearEditText;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_change_mobile)
public class ChangeMobileActivity extends BaseActivity {

	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.btn_req_code)
	private Button btn_req_code;
	@AXML(R.id.btn_bind)
	private Button btn_bind;
	@AXML(R.id.et_new_mobile)
	private ClearEditText et_new_mobile;
	@AXML(R.id.et_verificationcode)
	private ClearEditText et_verificationcode;
	@AXML(R.id.current_mobile)
	private TextView current_mobile;
	/**
	 * Both fields are read again from the inputs on each click, so they only hold the last
	 * submitted values.
	 */
	private String newMobile;
	private String code;

	@Override
	protected void initViews() {
		label_title.setText("验证手机号码");

		btn_back.setOnClickListener(this);
		btn_req_code.setOnClickListener(this);
		btn_bind.setOnClickListener(this);

		// 隐藏手机号中间四位
		String currentMobile = CyrevikApplication.getUserMobile();
		// Masking trace for an 11-digit number 13812345678: substring(0, 3) gives 138 and
		// substring(7) gives 5678, so the label shows 138****5678.
		String start = currentMobile.substring(0, 3);
		String end = currentMobile.substring(7);

		current_mobile.setText("当前绑定手机号：" + start + "****" + end);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered in onResume, this watcher enables the bind button and turns it blue once the
		// trimmed code reaches six characters.
		et_verificationcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputString = s.toString().trim();
				// More than five characters matches the bind branch, which rejects any code
				// shorter than 6.
				if (inputString.length() > 5) {
					btn_bind.setClickable(true);
					btn_bind.setBackgroundColor(getResources().getColor(
							R.color.blue));
				}
			}
		});
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			ChangeMobileActivity.this.finish();
			break;
		case R.id.btn_req_code:
			newMobile = et_new_mobile.getText().toString().trim();
			// The number is checked before any network call; a failed check shows a toast and
			// breaks out before the timer is created.
			boolean isMobile = TextParse.verificationPhoneNumber(newMobile);
			if (isMobile) {
				// Request type 1024 is passed as given, and the callback reports either success or
				// the server's message.
				DataDriver.requetVerificationCode(newMobile, 1024, new BoolCallback() {

					@Override
					public void onFinish(BooleanResult result) {
						if (result.isSuccess()) {
							showToast("验证码发送成功");
						} else {
							showToast("验证码发送失败:" + result.getMsg());
						}
					}
				});
			} else {
				showToast("请输入正确的手机号");
				break;
			}

			// The 60-second countdown starts only for a number that passed validation.
			CountDownTimer timer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Each tick shows the remaining whole seconds, for example 59500 ms left gives
					// 59.
					btn_req_code.setText((millisUntilFinished / 1000) + "秒后重新获取");
					// The button is disabled and greyed on every tick and is only re-enabled and
					// turned blue again in onFinish.
					btn_req_code.setClickable(false);
					btn_req_code.setBackgroundColor(getResources().getColor(
							R.color.grayfont));
				}

				@Override
				public void onFinish() {
					btn_req_code.setText("获取验证码");
					btn_req_code.setBackgroundColor(getResources().getColor(
							R.color.blue));
					btn_req_code.setClickable(true);
				}
			};
			timer.start();

			break;
		case R.id.btn_bind:
			// Both inputs are read fresh so the checks below use what is on screen at the moment
			// of binding.
			newMobile = et_new_mobile.getText().toString().trim();
			code = et_verificationcode.getText().toString().trim();

			if (!TextParse.verificationPhoneNumber(newMobile)) {
				showToast("请输入正确的手机号");
				break;
			}

			// The code must be at least 6 characters, the same length the watcher uses to enable
			// this button.
			if (code.length() < 6) {
				showToast("请输入正确的验证号");
				break;
			}

			DataDriver.changeMobile(newMobile, code, new BoolCallback() {

				@Override
				public void onFinish(BooleanResult result) {
					if (result.isSuccess()) {
						showToast(result.getMsg());
						// On success every entry in the "account" preferences file is removed
						// before the user is sent to log in again.
						SharedPreferences sp = getSharedPreferences("account",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.clear();
						editor.commit();

						// Same broadcast action that ChangePswActivity sends after a successful
						// password change.
						Intent intent = new Intent(
								"com.cyrevik.daijia.user.brocast.loginbrocast");
						sendBroadcast(intent);

						// The caller receives result code -999 as it stands, and then
						// LoginActivity is started.
						setResult(-999);
						Intent logIntent = new Intent(
								ChangeMobileActivity.this, LoginActivity.class);
						startActivity(logIntent);
						ChangeMobileActivity.this.finish();
						
					} else {
						showToast("修改手机号失败:" + result.getMsg());
					}
				}
			});

			break;
		}
	}

}
