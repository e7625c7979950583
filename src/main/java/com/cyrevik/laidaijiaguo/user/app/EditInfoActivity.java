/*
 * A generic single-value editor configured by intent extras. onResume reads the title, label, old
 * value, nullability flag and request method, and fills the views. Submit skips the network if
 * nothing changed. Otherwise it sends the value through DataDriver.updata, but only for a method
 * code from 100 to 199. Every exit passes through clearAndExit, which blanks the display extras
 * and sets result code 1 or 2.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

/**
 * 通用的提交信息页面
 * 
 */
@ContentView(R.layout.activity_editinfo) public class EditInfoActivity extends BaseActivity {
	// 带不带返回箭头的自定义标题栏
	@AXML(R.id.btn_back) private ImageButton btn_back;
	@AXML(R.id.label_title) private TextView label_title;
	@AXML(R.id.rightBtn) private ImageButton rightBtn;
	// 输入框
	@AXML(R.id.labeltextview) private TextView labeltextview;
	@AXML(R.id.valueView) private EditText valueView;

	// 绑定的启动变量
	private int requestMethod = 0;
	private boolean canBeNull = false;
	private String label = "值";
	private String oldValue = "";
	private String newValue = "";

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				clearAndExit(2);
				break;
			case R.id.rightBtn:
				editInfoSubmit();
				break;
		}
	}

	@Override protected void initViews() {
		// 绑定监听器
		btn_back.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	@Override protected void onResume() {
		super.onResume();

		// 获取Intent
		Intent intent = getIntent();
		// 获取Extra
		requestMethod = intent.getIntExtra("requestMethod", 0);
		//获取标签
		label = intent.getStringExtra("label");
		//获取原来的值
		oldValue = intent.getStringExtra("oldValue").trim();
		//设置是否可以为空值
		canBeNull = intent.getBooleanExtra("canBeNull", false);

		label_title.setText(intent.getStringExtra("title"));
		labeltextview.setText(label);
		valueView.setText(oldValue);// 输入框内文本
	}

	@Override protected void setDrunkPattern(Boolean isDrunk) {

	}

	private void editInfoSubmit() {
		Log.e("EditInfo", requestMethod+"");
		// 提交一个值
		newValue = valueView.getText().toString().trim();
		//校验是否为空
		if (newValue.length() < 1 && !canBeNull) {
			showToast(label + getResources().getString(R.string.notCanBeNull));
		} else {
			//校验值是否相同
			if (newValue.equals(oldValue)) {
				// An unchanged value returns 2, the same code as a failure, without a request.
				clearAndExit(2);//值相同直接退出
			} else {//值不同，进行网络交互
				//校验修改方法
				if (requestMethod >= 100 && requestMethod <= 199) {
					DataDriver.updata(requestMethod, new BoolCallback() {
						@Override public void onFinish(BooleanResult res) {
							//校验网络请求是否成功
							if (res.isSuccess())
								clearAndExit(1);
							else
								clearAndExit(2);
						}
					}, newValue);
				}else{
					//如果状态没有找到提示失败，并且自己退出
					showToast(getResources().getString(R.string.error_finish));
					clearAndExit(2);
				}
			}
		}
	}

	/**
	 * 1 means the update succeeded and 2 covers unchanged, failed and unsupported cases. Neither
	 * is RESULT_OK (-1), so callers must test for these numbers.
	 */
	private void clearAndExit(int result) {
		Intent intent = getIntent();
		// Blanks the display extras on the launching intent before finishing.
		intent.putExtra("title", "");
		intent.putExtra("label", "");
		intent.putExtra("oldValue", "");
		Log.e("EditInfo", result+"");
		// 设置结果标识以及退出当前Activity
		setResult(result);
		finish();
	}

}
