/*
 * Shows the cancelled-order screen with its back button hidden and offers three actions: close,
 * complain about the driver, or pick a driver again from the nearby list. The order id arrives as
 * the "orderid" extra and is passed to the complaint screen as "orderId".
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;

@ContentView(R.layout.activity_cancel_order)
public class CancelOrderActivity extends BaseActivity  {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;

	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.headview)
	private CircleImage headview;

	@AXML(R.id.scoreBar)
	private RatingBar scoreBar;

	@AXML(R.id.nameview)
	private TextView nameview;

	@AXML(R.id.jiguanview)
	private TextView jiguanview;

	@AXML(R.id.yearsview)
	private TextView yearsview;

	@AXML(R.id.timesview)
	private TextView timesview;

	@AXML(R.id.juliview)
	private TextView juliview;

	@AXML(R.id.tv_cancel_reason)
	private TextView tv_cancel_reason;

	@AXML(R.id.complain_driver)
	private Button complain_driver;
	@AXML(R.id.reselect)
	private Button reselect;


	@AXML(R.id.saveBtn)
	private TextView saveBtn;

	/**
	 * The bottom button, relabelled as close, replaces the hidden back button as the way out; all
	 * three buttons route to onClick.
	 */
	@Override
	protected void initViews() {
		Intent intent = getIntent();
		String orderId = intent.getStringExtra("orderid");
		if(orderId!=null&&!orderId.trim().equals("")){

		}
		btn_back.setVisibility(View.INVISIBLE);
		label_title.setText("取消订单");
		saveBtn.setText("关闭");
		complain_driver.setOnClickListener(this);
		reselect.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.saveBtn://关闭
			this.finish();
			break;
		// The complaint screen gets the id under the key orderId, read again from this screen's
		// intent; a missing extra passes on as null.
		case R.id.complain_driver://投诉司机
			startActivity(new Intent(this, ComplainActivity.class).putExtra("orderId", getIntent().getStringExtra("orderid")));
			break;
		// Opens the nearby-driver list without closing this screen.
		case R.id.reselect://重新选择
			startActivity(new Intent(this, NearDriverList.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

}
