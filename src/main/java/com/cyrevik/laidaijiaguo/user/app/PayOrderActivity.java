/*
 * Pays for one order whose id comes in the launching intent. onResume queries the payment details
 * with this activity as the callback, and onFinish fills in the price and waiting fee and works
 * out how much can be paid with points. Account payment first asks the server whether a pay
 * password is set, then prompts for it and submits the order id, the point count and the password.
 * Payment through YjPayActivity closes this screen as soon as any result comes back.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.base.YjPayActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.pojo.PayInfoDetail;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_payorder)
public class PayOrderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, BoolCallback {

	@AXML(R.id.orderIdView)
	private TextView orderIdView;
	@AXML(R.id.orderPrice)
	private TextView orderPrice;
	@AXML(R.id.orderWaitPrice)
	private TextView orderWaitPrice;

	@AXML(R.id.payPrice)
	private TextView payPrice;
	// 支付方式
	@AXML(R.id.useCyrevikAccount)
	private Button useCyrevikAccount;
	@AXML(R.id.useYBPay)
	private Button useOtherPay;

	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.btn_back)
	private ImageButton btn_back;

	private String orderId = "";

	private String payPassword;

	private double price = 0;
	/**
	 * Money amount that points can cover, worked out in onFinish.
	 */
	private double tempPrice;
	/**
	 * Points for that amount, passed as is to payOrderByCyrevik.
	 */
	private int tempIntegral = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.useCyrevikAccount:
			DataDriver.reqIsSetPayPsw(new BoolCallback() {

				@Override
				public void onFinish(BooleanResult result) {
					if (result.isSuccess()) {
						// A message of "1" means a pay password exists and "0" means none is set;
						// any other message on success does nothing.
						if (result.getMsg().equals("1")) {
							inputPayPsw();
						} else if (result.getMsg().equals("0")) {
							showToast("您尚未设置支付密码,请先设置");
							Intent intent = new Intent(PayOrderActivity.this, ChangePswActivity.class);
							intent.putExtra("flag", "FLAG_SET_PAY_PSW");
							startActivity(intent);
						}
					} else {
						showToast(result.getMsg());
					}
				}
			});
			break;
		case R.id.useYBPay:

			Intent intent = new Intent(this, YjPayActivity.class);
			intent.putExtra("orderId", orderId);
			// Request code 168, so onActivityResult finishes on any result.
			startActivityForResult(intent, 168);

			break;
		default:
			finish();
			break;
		}
	}

	private void inputPayPsw() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		dialog.show();
		// Only the two buttons can close the dialog; back presses and outside touches are ignored.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		// Clearing this flag lets the soft keyboard appear for the EditText in a layout set
		// directly on the dialog window.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.alert_dialogue_input_psw);
		Button ok = (Button) window.findViewById(R.id.ok);
		final EditText editText = (EditText) window.findViewById(R.id.input);
		final Button cancel = (Button) window.findViewById(R.id.cancel);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payPassword = editText.getText().toString().trim();
				// Input shorter than 6 characters after trimming is rejected, but the dialog still
				// closes below, so the user must tap again.
				if (payPassword.length() < 6) {
					showToast("支付密码位数不足,请重新输入");
				} else {
					LoadingProgressDialog.showdefault();
					DataDriver.payOrderByCyrevik(orderId, tempIntegral, payPassword, new BoolCallback() {

						@Override
						public void onFinish(BooleanResult result) {
							LoadingProgressDialog.stop();
							showToast(result.getMsg());
							// On failure the screen stays open so the user can retry.
							if (result.isSuccess()) {
								finish();
							}

						}
					});
				}
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

	}

	protected void initViews() {
		btn_back.setOnClickListener(this);
		useCyrevikAccount.setOnClickListener(this);
		useOtherPay.setOnClickListener(this);
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	protected void onResume() {
		super.onResume();
		// Reread and requeried on each resume, including the return from ChangePswActivity.
		orderId = getIntent().getStringExtra("orderId");
		label_title.setText("订单支付");
		LoadingProgressDialog.showdefault();
		DataDriver.queryOrderPayInfo(orderId, this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When checked, the shown amount is the price minus the amount covered by points.
		if (isChecked) {
			String s = getResources().getString(R.string.useCyrevikIntegral).replace("{0}", tempIntegral + "");
			s.replace("{1}", TextParse.moneyParse(tempPrice) + "");
			payPrice.setText("付款金额: " + TextParse.moneyParse(price - tempPrice));
		} else {
			payPrice.setText("付款金额: " + TextParse.moneyParse(price));
		}
	}

	@Override
	public void onFinish(BooleanResult result) {
		if (result.isSuccess()) {
			PayInfoDetail info = DataDriver.lastOrderPayinfo;
			this.price = info.getPrice();
			orderIdView.setText(info.getOrderId());
			orderPrice.setText(TextParse.moneyParse2(price));
			
			int ratio = info.getExchangeRatio();
			double maxIntegralRatio = info.getMaxIntegralRatio();
			// Example: a price of 100 with a max ratio of 0.2 and an exchange ratio of 10 gives 20
			// in money and 200 points.
			tempPrice = this.price * maxIntegralRatio;
			tempIntegral = (int) (tempPrice * ratio);
			// If the user holds only 55 points, tempIntegral becomes 55.
			if (info.getIntegral() < tempIntegral) {
				tempIntegral = info.getIntegral();
				// Both operands are int, so the division drops the remainder: 55 / 10 gives 5, and
				// points are then recomputed as 50.
				tempPrice = tempIntegral / ratio;
				tempIntegral = (int) (tempPrice * ratio);
			}
			payPrice.setText("付款金额: " + TextParse.moneyParse(this.price));
			// Parses the note field as the waiting fee; a note that is empty or not a number shows
			// a fee of 0.
			double waitPrice = 0;
			try {
				waitPrice = Double.parseDouble(info.getNote());
			} catch (NumberFormatException e) {
			}
			orderWaitPrice.setText(TextParse.moneyParse(waitPrice));
			
		} else {
			// A failed query sends the user to pay-password setup and closes this screen.
			showToast(result.getMsg());
			Intent intent = new Intent(this, ChangePswActivity.class);
			intent.putExtra("flag", "FLAG_SET_PAY_PSW");
			startActivity(intent);
			finish();
		}
		// Ends the loading started in onResume on both branches.
		LoadingProgressDialog.stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 168) {
			finish();
		}
	}
}
