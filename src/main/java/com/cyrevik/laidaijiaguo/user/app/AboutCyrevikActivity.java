/*
 * About screen with a back button and a title; initViews wires the button to this activity's
 * onClick, which finishes on the back button and ignores any other id.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;

/**
 * 关于
 */
@ContentView(R.layout.activity_about)
public class AboutCyrevikActivity extends BaseActivity {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;

	@AXML(R.id.label_title)
	private TextView label_title;

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	@Override
	protected void initViews() {
		// Passing this requires BaseActivity to be a View.OnClickListener.
		btn_back.setOnClickListener(this);
		label_title.setText(R.string.about);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
