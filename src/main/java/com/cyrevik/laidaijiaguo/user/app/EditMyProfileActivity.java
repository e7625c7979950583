/*
 * Edits one user profile field chosen by the integer "flag" extra, starting from the old value
 * passed as "key". The flag sets the title, picks a phone or email format check for 287 and 286,
 * and is sent with the new value to DataDriver.updataUserDetails. On success the new value and
 * flag go back with RESULT_OK. An unchanged value just closes the screen.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.ClearEditText;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

/**
 * 修改个人信息
 * 
 */
@ContentView(R.layout.activity_edit_my_profile) public class EditMyProfileActivity extends BaseActivity {
	@AXML(R.id.label_title) private TextView label_title;
	@AXML(R.id.btn_back) private ImageButton btn_back;
	@AXML(R.id.saveBtn) private TextView saveBtn;
	@AXML(R.id.et_edit_profile) private ClearEditText et_edit_profile;
	private int flag;
	private String oldValue;

	@Override protected void initViews() {
		saveBtn.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			// -1 means no flag extra; then neither the title nor the old text is set.
			flag = intent.getIntExtra("flag", -1);
			oldValue = intent.getStringExtra("key");
			if (flag != -1) {
				if (flag == 289) {
					label_title.setText("姓名");
				} else if (flag == 288) {
					label_title.setText("微信");
				} else if (flag == 287) {
					label_title.setText("手机");
				} else if (flag == 286) {
					label_title.setText("邮箱");
				} else if (flag == 285) {
					label_title.setText("昵称");
				}
				// A flag other than 285 to 289 still shows the old value, but it leaves the title
				// unchanged.
				et_edit_profile.setText(oldValue);
			}
		}
	}

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;

			case R.id.saveBtn:// 保存更新用户信息
				final String newValue = et_edit_profile.getText().toString().trim();
				if (newValue == null || newValue.equals("")) {
					showToast(getResources().getString(R.string.notCanBeNull));
				} else if (newValue.equals(oldValue)) {
					finish();
				} else {
					// 手机号校验
					if (flag == 287) {
						boolean isPhone = TextParse.verificationPhoneNumber(newValue);
						if (!isPhone) {
							showToast("错误的手机号");
							return;
						}
					}

					if (flag == 286) {// 邮箱校验
						boolean isEmail = TextParse.verifyEmail(newValue);
						System.out.println("isEmail==" + isEmail);
						if (!isEmail) {
							showToast("错误的邮箱");
							return;
						}
					}

					DataDriver.updataUserDetails(flag, newValue, new BoolCallback() {
						@Override public void onFinish(BooleanResult res) {
							if (res.isSuccess()) {
								EditMyProfileActivity.this.showToast("修改成功");
								Intent data = new Intent();
								data.putExtra("newValue", newValue);
								data.putExtra("flag", flag);
								// The flag is returned with the value, so one caller can tell
								// which field changed.
								EditMyProfileActivity.this.setResult(RESULT_OK, data);
								EditMyProfileActivity.this.finish();
							} else {
								EditMyProfileActivity.this.showToast("修改失败");
								// On failure the screen stays open with the typed text, so the
								// user can correct it and save again.
								EditMyProfileActivity.this.setResult(RESULT_CANCELED);
							}

						}
					});
				}
				break;
			default:
				break;
		}
	}

	@Override protected void setDrunkPattern(Boolean isDrunk) {

	}

}
