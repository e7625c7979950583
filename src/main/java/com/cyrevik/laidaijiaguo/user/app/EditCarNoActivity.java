/*
 * Collects a licence plate number, checks it against a fixed pattern and returns it to the caller
 * under the "name" extra with RESULT_OK. Empty or mismatching input shows a toast and keeps the
 * screen open. Back closes without a result.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.ClearEditText;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改车牌号activity
 * 
 */
@ContentView(R.layout.activity_edit_my_profile) public class EditCarNoActivity extends BaseActivity {
	@AXML(R.id.label_title) private TextView label_title;
	@AXML(R.id.btn_back) private ImageButton btn_back;
	@AXML(R.id.saveBtn) private TextView saveBtn;
	@AXML(R.id.et_edit_profile) private ClearEditText et_edit_profile;

	private String input;

	@Override protected void initViews() {
		saveBtn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		label_title.setText("车牌");
		et_edit_profile.setHint(R.string.car_no_hint);
	}

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;

			case R.id.saveBtn:
				// Leading and trailing spaces are trimmed before the checks, so they never reach
				// the caller.
				input = et_edit_profile.getText().toString().trim();
				if (input.length() == 0) {
					showToast("请输入车牌号");
					return;
				} else {
					// The pattern needs exactly seven characters: one CJK ideograph from U+4E00 to
					// U+9FA5, one Latin letter, four letters, digits or underscores, then one last
					// letter, digit, underscore or ideograph. For example, an ideograph followed
					// by "A12345" matches, and "A123456" does not.
					Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\u4e00-\u9fa5]$");
					Matcher matherMatcher = pattern.matcher(input);
					boolean flag = matherMatcher.matches();
					if (flag) {
						Intent data = new Intent();
						data.putExtra("name", input);
						EditCarNoActivity.this.setResult(RESULT_OK, data);
						EditCarNoActivity.this.finish();
					} else {
						showToast("车牌号格式错误,请重新输入");
						return;
					}
				}

				break;

			default:
				break;
		}
	}

	@Override protected void setDrunkPattern(Boolean isDrunk) {

	}

}
