/*
 * Serves as the "mine" tab: it binds a profile header and a set of menu rows, refreshes the user
 * name and avatar from CyrevikApplication each time it resumes, and turns each tap into an
 * activity launch. Every clickable view shares one onClick, which switches on the view id. All
 * targets except settings start with request code 259. Settings uses REQ_CODE_TO_SETTING, so
 * onActivityResult can pick out its RESULT_OK and finish the host activity.
 */
package com.cyrevik.laidaijiaguo.user.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseFragment;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.app.MakeSuggetionActivity;
import com.cyrevik.laidaijiaguo.user.app.MsgCenterActivity;
import com.cyrevik.laidaijiaguo.user.app.MyAcc;
import com.cyrevik.laidaijiaguo.user.app.MyCars;
import com.cyrevik.laidaijiaguo.user.app.MyData;
import com.cyrevik.laidaijiaguo.user.app.MyOrders;
import com.cyrevik.laidaijiaguo.user.app.PriceListActivity;
import com.cyrevik.laidaijiaguo.user.app.SettingActivity;
import com.cyrevik.laidaijiaguo.user.app.ShareAppActivity;

public class Mine extends BaseFragment implements View.OnClickListener {

	private RelativeLayout jump_my_cars, jump_my_acc, jump_my_order,
			jump_my_setting, jump_my_msgCenter, jump_invitation, jump_price;
	private CircleImage headview;
	private TextView nameView2;
	private RelativeLayout jump_make_suggest;

	@Override
	protected int tellMeLayout() {
		// Layout resource id handed to BaseFragment; initviews expects every id it looks up to
		// exist in this layout.
		return R.layout.component_mine;
	}

	@Override
	protected void initviews(View view) {
		// onResume writes into nameView2 and headview, so they must be bound here before the
		// fragment resumes.
		nameView2 = (TextView) view.findViewById(R.id.nameView2);
		headview = (CircleImage) view.findViewById(R.id.headview);
		jump_my_cars = (RelativeLayout) view.findViewById(R.id.jump_my_cars);
		jump_my_acc = (RelativeLayout) view.findViewById(R.id.jump_my_acc);
		jump_my_order = (RelativeLayout) view.findViewById(R.id.jump_my_order);
		jump_my_setting = (RelativeLayout) view
				.findViewById(R.id.jump_my_setting);
		jump_my_msgCenter = (RelativeLayout) view
				.findViewById(R.id.jump_my_msgCenter);
		jump_invitation = (RelativeLayout) view.findViewById(R.id.jump_invitation);
		jump_price = (RelativeLayout) view.findViewById(R.id.jump_price);
		jump_make_suggest = (RelativeLayout) view.findViewById(R.id.jump_make_suggest);

		// This fragment is the single listener for every row, so a newly added row also needs a
		// case in onClick.
		jump_my_cars.setOnClickListener(this);
		jump_my_acc.setOnClickListener(this);
		jump_my_order.setOnClickListener(this);
		jump_my_setting.setOnClickListener(this);
		jump_my_msgCenter.setOnClickListener(this);
		jump_price.setOnClickListener(this);
		jump_invitation.setOnClickListener(this);
		headview.setOnClickListener(this);
		jump_make_suggest.setOnClickListener(this);

	}

	public void onPause() {
		super.onPause();
	};

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not once, so a name or icon changed while another screen was on
		// top shows when the user returns.
		nameView2.setText(CyrevikApplication.getUserName());
		AsyncTaskFactory.getInstance().addNewImageDownLoadTask(
				2,
				CyrevikApplication.getUserIcon(), headview, 0);
	}

	@Override
	public void onClick(View v) {
		// One Intent is reused for every case; only its target class and the request code differ.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.headview:
			intent.setClass(getActivity(), MyData.class);
			startActivityForResult(intent, 259);
			break;
		case R.id.jump_my_cars:
			intent.setClass(getActivity(), MyCars.class);
			startActivityForResult(intent, 259);
			break;
		case R.id.jump_my_acc:
			intent.setClass(getActivity(), MyAcc.class);
			startActivityForResult(intent, 259);
			break;
		case R.id.jump_my_order:
			intent.setClass(getActivity(), MyOrders.class);
			startActivityForResult(intent, 259);
			break;
		case R.id.jump_my_setting:
			intent.setClass(getActivity(), SettingActivity.class);
			// The distinct request code is what lets onActivityResult tell a return from settings
			// apart from the other screens, which all share 259.
			startActivityForResult(intent, REQ_CODE_TO_SETTING);
			break;
		case R.id.jump_my_msgCenter:
			intent.setClass(getActivity(), MsgCenterActivity.class);
			startActivityForResult(intent, 259);
			break;
		case R.id.jump_make_suggest:
			intent.setClass(getActivity(), MakeSuggetionActivity.class);
			startActivityForResult(intent, 259);
			break;
		case R.id.jump_price:
			intent.setClass(getActivity(), PriceListActivity.class);
			startActivityForResult(intent, 259);
			break;
		case R.id.jump_invitation:
			intent.setClass(getActivity(), ShareAppActivity.class);
			startActivityForResult(intent, 259);
			break;
		case R.id.jump_my_data:
			intent.setClass(getActivity(), MyData.class);
			startActivityForResult(intent, 259);
			break;
		}
	}

	/**
	 * Its value only has to differ from 259, the code every other launch uses.
	 */
	private static final int REQ_CODE_TO_SETTING = 1001;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both checks are needed: a RESULT_OK from any screen started with 259 leaves the host
		// open, and so does settings returning any other result.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == REQ_CODE_TO_SETTING) {
			getActivity().finish();
		}

		// super runs after the check, so the base class still receives every result, including the
		// one that finishes the activity.
		super.onActivityResult(requestCode, resultCode, data);
	}
	

}
