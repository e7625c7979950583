/*
 * Shows the details of a cancelled order and lets the user file a complaint against its driver.
 * initViews fills the header views from the launching intent's extras and opens the "account"
 * preferences. Submitting checks the text length and sends it through DataDriver.reqComplain. A
 * successful submit and a confirmed abandon both remove the same five complain_* keys from those
 * preferences and then close the screen. The back button and the hardware Back key both open the
 * same confirmation dialog.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

/**
 * 投诉页面
 * 
 */
@ContentView(R.layout.activity_complain) public class ComplainActivity extends BaseActivity {

	@AXML(R.id.label_title) private TextView label_title;
	@AXML(R.id.btn_back) private ImageButton btn_back;
	@AXML(R.id.et_complain_content) private EditText et_complain_content;
	@AXML(R.id.btn_complain) private Button btn_complain;

	@AXML(R.id.orderId) private TextView orderId;
	@AXML(R.id.paymethod) private TextView paymethod;
	@AXML(R.id.driverid) private TextView driverid;
	@AXML(R.id.drivername) private TextView drivername;
	@AXML(R.id.headview) private CircleImage headview;

	/**
	 * Copied from the intent extras in initViews; orderIdS is the only one that is sent later,
	 * with the complaint.
	 */
	private String orderIdS, driverIdS, cancelReasonS;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	@Override protected void initViews() {
		label_title.setText("撤单详情");
		btn_back.setOnClickListener(this);
		btn_complain.setOnClickListener(this);

		// 获取intent数据
		Intent intent = getIntent();
		orderIdS = intent.getStringExtra("orderId");
		driverIdS = intent.getStringExtra("driverId");
		cancelReasonS = intent.getStringExtra("cancelReason");

		String driverNameS = intent.getStringExtra("driverName");
		String driverIconS = intent.getStringExtra("driverIcon");

		orderId.setText("订单编号:" + orderIdS);
		paymethod.setText(cancelReasonS);
		driverid.setText("司机编号:" + driverIdS);
		drivername.setText(driverNameS);

		// One editor is shared by the success callback and the abandon button, so both remove the
		// same entries.
		sp = getSharedPreferences("account", MODE_PRIVATE); // 找到SharedPreferences文件
		editor = sp.edit();

		// The icon extra is passed to the loader as an int, so it must be a decimal integer
		// string; Integer.parseInt throws NumberFormatException on anything else. A null or empty
		// extra skips the download.
		if (driverIconS != null && !driverIconS.equals("")) {
			AsyncTaskFactory.getInstance().addNewImageDownLoadTask(2, Integer.parseInt(driverIconS), headview, 0);
		}
	}

	@Override protected void onResume() {
		super.onResume();
	}

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				// The title-bar back button does not close directly; it goes through the same
				// confirmation as the hardware Back key.
				showDialogue();
				break;

			case R.id.btn_complain:// 提交投诉
				String complContent = et_complain_content.getText().toString().trim();

				// The limits apply to the trimmed text, so 5 to 100 characters pass: "abcd" (4) is
				// rejected, and 100 characters are accepted.
				if (complContent.length() < 5) {
					showToast("投诉内容过短 !");
					return;
				}
				if (complContent.length() > 100) {
					showToast("投诉内容不可超过100个字符 !");
					return;
				}

				// The screen stays open until the server answers. On failure the server's message
				// is toasted and the screen stays, so the text can be resubmitted.
				DataDriver.reqComplain(orderIdS, complContent, new BoolCallback() {

					@Override public void onFinish(BooleanResult res) {
						if (res.isSuccess()) {
							// 清空sp
							editor.remove("complain_orderId");
							editor.remove("complain_orderTime");
							editor.remove("complain_driverId");
							editor.remove("complain_cancelReason");
							editor.remove("complain_complainflag");
							// commit() writes synchronously, so the keys are gone before finish()
							// returns control.
							editor.commit();

							showToast("投诉成功");
							finish();
						} else
							showToast(res.getMsg());
					}
				});
				break;

			default:
				break;
		}
	}

	@Override protected void setDrunkPattern(Boolean isDrunk) {

	}

	private void showDialogue() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		// The dialog is shown before its window content is replaced, so the custom alert_dialog
		// layout takes the place of the built-in one.
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alert_dialog);
		final Button ok = (Button) window.findViewById(R.id.ok);
		final TextView message = (TextView) window.findViewById(R.id.message);
		message.setText("您确定是否放弃本次投诉?");
		Button cancel = (Button) window.findViewById(R.id.cancel);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				// Abandoning removes the same complain_* entries as a successful submit before
				// closing.
				editor.remove("complain_orderId");
				editor.remove("complain_orderTime");
				editor.remove("complain_driverId");
				editor.remove("complain_cancelReason");
				editor.remove("complain_complainflag");
				editor.commit();

				dialog.dismiss();
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Back is consumed and asks for confirmation instead of closing; other keys get their usual
	 * handling.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialogue();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
