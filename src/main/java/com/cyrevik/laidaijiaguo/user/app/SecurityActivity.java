/*
 * Account security menu that opens the password, payment-password and mobile-change screens. On
 * each resume it asks the server whether a payment password exists and stores the answer in
 * isSetPayPsw, which decides which flag ChangePswActivity receives. The current mobile from
 * CyrevikApplication is shown masked.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_security_setting)
public class SecurityActivity extends BaseActivity {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;

	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.change_psw)
	private RelativeLayout change_psw;

	@AXML(R.id.change_pay_psw)
	private RelativeLayout change_pay_psw;

	@AXML(R.id.change_mobile)
	private RelativeLayout change_mobile;

	@AXML(R.id.tv_set_mobile)
	private TextView tv_set_mobile;

	@AXML(R.id.tv_set_change_pay_psw)
	private TextView tv_set_change_pay_psw;

	/**
	 * Values sent in the "flag" extra to ChangePswActivity, one for each password flow chosen
	 * here.
	 */
	public static final String FLAG_SET_PAY_PSW = "FLAG_SET_PAY_PSW";
	public static final String FLAG_CHANGE_PAY_PSW = "FLAG_CHANGE_PAY_PSW";
	public static final String FLAG_CHANGE_PSW = "FLAG_CHANGE_PSW";
	
	/**
	 * False until the server replies "1"; a reply of "0" resets it, while any other reply or a
	 * failed request leaves it unchanged.
	 */
	private boolean isSetPayPsw = false;

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	@Override
	protected void initViews() {
		label_title.setText("帐号安全");

		btn_back.setOnClickListener(this);
		change_psw.setOnClickListener(this);
		change_pay_psw.setOnClickListener(this);
		change_mobile.setOnClickListener(this);

		String currentMobile = CyrevikApplication.getUserMobile();

		// Masks the middle digits, keeping the first three and everything from index 7, e.g.
		// 13812345678 becomes 138****5678.
		if (currentMobile != null && !currentMobile.equals("")) {
			String start = currentMobile.substring(0, 3);
			String end = currentMobile.substring(7);
			tv_set_mobile.setText(start + "****" + end);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queried on every resume so the label and flag reflect a payment password set on another
		// screen; the label changes only for "1" and is not reset for "0".
		DataDriver.reqIsSetPayPsw(new BoolCallback() {

			@Override
			public void onFinish(BooleanResult result) {
				if (result.isSuccess()) {
					if (result.getMsg().equals("1")) {
						isSetPayPsw = true;
						tv_set_change_pay_psw.setText("修改支付密码");
					} else if (result.getMsg().equals("0")) {
						isSetPayPsw = false;
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.change_psw: {
			Intent intent = new Intent(this, ChangePswActivity.class);
			intent.putExtra("flag", FLAG_CHANGE_PSW);
			startActivity(intent);

		}
			break;
		case R.id.change_pay_psw: {
			// Until the reply arrives, or if the request fails, the set-password flow is opened.
			if (isSetPayPsw) {
				Intent intent = new Intent(this, ChangePswActivity.class);
				intent.putExtra("flag", FLAG_CHANGE_PAY_PSW);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, ChangePswActivity.class);
				intent.putExtra("flag", FLAG_SET_PAY_PSW);
				startActivity(intent);
			}

		}
			break;
		case R.id.change_mobile: {
			// 修改手机号码
			Intent intent = new Intent(
					SecurityActivity.this,
					ChangeMobileActivity.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

}
