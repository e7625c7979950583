/*
 * Lets the user pick a gender from two rows. initViews marks the current gender passed in the
 * "key" extra. Tapping a row moves the check mark at once and sends the choice through
 * DataDriver.updataUserDetails. The callback sets the activity result with the localized gender
 * under "newValue" and the field code under "flag", so the caller can update its display.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

/**
 * 修改性别
 * 
 * 
 * */
@ContentView(R.layout.activity_modify_gender)
public class ModifyGenderActivity extends BaseActivity {
	// 标题
	@AXML(R.id.label_title)
	private TextView label_title;
	// 返回键
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	
	@AXML(R.id.modify_gender_ll1)
	private LinearLayout modify_gender_ll1;
	@AXML(R.id.modify_gender_img1)
	private ImageView modify_gender_img1;
	@AXML(R.id.modify_gender_ll2)
	private LinearLayout modify_gender_ll2;
	@AXML(R.id.modify_gender_img2)
	private ImageView modify_gender_img2;
	
	/**
	 * 0 for male and 1 for female, sent to the server as the strings "0" and "1". It stays -1 when
	 * the incoming text matches neither.
	 */
	private int flag = -1;
	
	
	@Override
	protected void setDrunkPattern(Boolean isDrunkPattern) {
		
	}

	@Override
	protected void initViews() {
		this.label_title.setText(getResources().getString(R.string.mydata_label_10));
		this.modify_gender_ll1.setOnClickListener(this);//男性
		this.modify_gender_ll2.setOnClickListener(this);//女性
		this.btn_back.setOnClickListener(this);
		
		String gender = getIntent().getStringExtra("key");
		// Compared with the localized string resources, so the caller must pass the exact text;
		// any other text leaves both marks hidden.
		if(gender.equals(getResources().getString(R.string.male))){
			
			modify_gender_img1.setVisibility(View.VISIBLE);
			flag = 0;
		}else if(gender.equals(getResources().getString(R.string.female))){
			modify_gender_img2.setVisibility(View.VISIBLE);
			flag = 1;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.modify_gender_ll1:
				// The marks change before the server replies. If the update fails they stay on the
				// new choice while the result becomes RESULT_CANCELED.
				modify_gender_img1.setVisibility(View.VISIBLE);
				modify_gender_img2.setVisibility(View.INVISIBLE);
				flag = 0;
				// 284 is passed here as the field code and sent back to the caller in the result's
				// "flag" extra.
				DataDriver.updataUserDetails(284,flag+"", new BoolCallback() {
					
					@Override
					public void onFinish(BooleanResult result) {
						if(result.isSuccess()){
							showToast("修改成功");
							Intent data = new Intent();
							data.putExtra("newValue", getResources().getString(R.string.male));
							data.putExtra("flag", 284);
							// setResult does not close the screen; the result is delivered when
							// the user leaves. If both rows are tapped, the last callback to
							// finish sets the result.
							ModifyGenderActivity.this.setResult(RESULT_OK, data);
						}else{
							showToast("修改失败");
							ModifyGenderActivity.this.setResult(RESULT_CANCELED);
						}
					}
				});
				break;
			case R.id.modify_gender_ll2:
				modify_gender_img1.setVisibility(View.INVISIBLE);
				modify_gender_img2.setVisibility(View.VISIBLE);
				flag = 1;
				DataDriver.updataUserDetails(284,flag+"", new BoolCallback() {
					
					@Override
					public void onFinish(BooleanResult result) {
						if(result.isSuccess()){
							showToast("修改成功");
							Intent data = new Intent();
							data.putExtra("newValue", getResources().getString(R.string.female));
							data.putExtra("flag", 284);
							ModifyGenderActivity.this.setResult(RESULT_OK, data);
						}else{
							showToast("修改失败");
							ModifyGenderActivity.this.setResult(RESULT_CANCELED);
						}
					}
				});
				break;
		}
	}

}
