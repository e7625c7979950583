/*
 * Shows a plate-number editor: cancel closes the screen, and save checks the trimmed input before
 * going further.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.view.View;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.ClearEditText;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;

/**
 * 修改车牌
 * */
@ContentView(R.layout.activity_editcarno)
public class ModifyCarNoActivity extends BaseActivity {

	@AXML(R.id.cancelBtn)
	private TextView cancelBtn;
	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.saveBtn)
	private TextView saveBtn;
	@AXML(R.id.valueView)
	private ClearEditText valueView;

	protected void setDrunkPattern(Boolean isDrunk) {
	}

	protected void initViews() {
		cancelBtn.setText("取消");
		label_title.setText("车牌");
		saveBtn.setText("保存");
		cancelBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class click handling runs first for every click, before this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancelBtn:
			this.finish();
			break;
		case R.id.saveBtn:
			String carno = valueView.getText().toString().trim();
			// Input made only of spaces trims to an empty string, so it is rejected with a toast.
			if (carno.length() < 1) {
				showToast("请输入正确的车牌号");
				return;
			}
			break;
		}
	}
}
