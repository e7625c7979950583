/*
 * Shows the user's account balance and a recharge form. Each resume first shows the balance cached
 * in CyrevikApplication, then asks the server for the current one; on success it parses the
 * reply's message as a number, caches it and shows it. The recharge row swaps to an amount form.
 * An amount of 100 or more opens YjRechargeActivity with request code 168, and a successful result
 * folds the form back.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.base.YjRechargeActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_myaccount)
public class MyAcc extends BaseActivity {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;

	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.moneyView)
	private TextView moneyView;

	@AXML(R.id.transaction)
	private RelativeLayout transaction;

	@AXML(R.id.gotorecharge)
	private RelativeLayout gotorecharge;

	@AXML(R.id.inputset)
	private LinearLayout inputset;

	@AXML(R.id.cancerecharge)
	private Button cancerecharge;

	@AXML(R.id.dorecharge)
	private Button dorecharge;

	@AXML(R.id.how)
	private EditText how;

	private Intent intent;

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Runs on every return, so the balance is fetched again after the recharge page closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		moneyView.setText(getResources().getString(R.string.moneyTag)
				+ CyrevikApplication.getUserBalance());
		LoadingProgressDialog.showdefault();
		DataDriver.refreshMoney(new BoolCallback() {

			@Override
			public void onFinish(BooleanResult result) {
				LoadingProgressDialog.stop();
				if (result.isSuccess()) {
					// The reply's message holds the balance as text; for example, "250.5" becomes
					// 250.5 in both the cache and the label.
					double money = Double.parseDouble(result.getMsg());
					CyrevikApplication.setUserBalance(money);
					moneyView.setText(getResources().getString(R.string.moneyTag)
							+ money);
				} else {

					showToast("帐户余额查询失败,请稍候再试.");

				}

			}
		});

		label_title.setText(getResources().getString(R.string.label_my_account));
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	@Override
	protected void initViews() {
		btn_back.setOnClickListener(this);

		gotorecharge.setOnClickListener(this);

		cancerecharge.setOnClickListener(this);

		dorecharge.setOnClickListener(this);

		transaction.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:

			finish();
			break;
		// Swaps the recharge row for the amount form; cancerecharge swaps them back.
		case R.id.gotorecharge:
			inputset.setVisibility(View.VISIBLE);
			gotorecharge.setVisibility(View.GONE);
			break;
		case R.id.transaction:
			intent = new Intent(this, TransactionListActivity.class);
			startActivity(intent);
			break;
		case R.id.cancerecharge:

			gotorecharge.setVisibility(View.VISIBLE);
			inputset.setVisibility(View.GONE);
			break;
		case R.id.dorecharge:

			String moneyStr = how.getText().toString().trim();
			if (moneyStr != null && !moneyStr.equals("")) {

				// Input that is not a number, such as ".", gets the same toast as empty input.
				double money;
				try {
					money = Double.parseDouble(moneyStr);
				} catch (NumberFormatException e) {
					showToast("请输入正确的金额 !");
					break;
				}
				// Amounts below 100 stop here: "99.5" gets a toast, while "100" goes on to the
				// recharge page.
				if(money < 100){
					showToast("单次充值不能少于100元");
					break;
				}
				intent = new Intent(this, YjRechargeActivity.class);
				// Type 2 and the amount go to YjRechargeActivity, whose result returns to
				// onActivityResult under request code 168.
				intent.putExtra("type", 2);
				intent.putExtra("amount",money);
				startActivityForResult(intent, 168);

			} else {

				showToast("请输入正确的金额 !");

			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a completed recharge folds the form; any other result leaves the amount form open.
		if (requestCode == 168 && resultCode == RESULT_OK) {

			gotorecharge.setVisibility(View.VISIBLE);
			inputset.setVisibility(View.GONE);
		}
	}

}
