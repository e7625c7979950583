/*
 * Reuses the edit-profile layout as a phone-number editor that hands the number back to its caller
 * rather than saving it. Save trims the input and checks it with
 * TextParse.verificationPhoneNumber. A valid number finishes the activity with RESULT_OK and the
 * number in the result intent. An invalid one shows a toast and leaves the screen open so the user
 * can correct it.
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
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.laidaijiaguo.user.R;

@ContentView(R.layout.activity_edit_my_profile)
public class ChangeOrderMobileActivity extends BaseActivity {

	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.saveBtn)
	private TextView saveBtn;
	@AXML(R.id.et_edit_profile)
	private ClearEditText et_edit_profile;

	@Override
	protected void initViews() {
		saveBtn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		label_title.setText("编辑手机号");
	}
	
	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.saveBtn:
			
			String trim = et_edit_profile.getText().toString().trim();
			if (TextParse.verificationPhoneNumber(trim)) {
				Intent data = new Intent();
				// The caller reads the validated, trimmed number from the result under the key
				// "mobile".
				data.putExtra("mobile", trim);
				setResult(RESULT_OK, data);
				finish();
			} else {
				showToast("请输入正确的手机号!");
			}
			break;
		default:
			break;
		}
	}
}
