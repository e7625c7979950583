/*
 * Shows one system message's content and time, taken from the "msgContent" and "time" extras that
 * MsgCenterActivity sets on a row tap, and the back button closes the screen.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;

@ContentView(R.layout.activity_msg_details)
public class MsgDetailsActivity extends BaseActivity{
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.content)
	private TextView content;
	@AXML(R.id.time)
	private TextView time;
	
	
	@Override
	protected void initViews() {
		btn_back.setOnClickListener(this);
		label_title.setText("系统消息");
		
		Intent intent = getIntent();
		// getStringExtra returns null for a missing key, and the TextView then shows nothing.
		String msgContentStr = intent.getStringExtra("msgContent");
		String timeStr = intent.getStringExtra("time");
		content.setText(msgContentStr);
		time.setText(timeStr);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		
	}
}
