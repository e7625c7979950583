/*
 * Drives the login screen. initViews wires the register, login and forgot-password controls.
 * doLogin checks the phone number and password, then sends them to DataDriver.login with this
 * activity as the callback. onFinish copies the returned user profile into CyrevikApplication,
 * saves it and the credentials in the "account" preferences, and opens MainActivity as a fresh
 * task. onResume can submit the form by itself when it arrives with registration extras.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.pojo.UserBase;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.app.utils.ThreeDesUtil;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 此类完成登录界面的显示 登录请求的发起 请求结果回是后的页面跳转
 * */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements BoolCallback {

	@AXML(R.id.jump_frogetPwd)
	private TextView jump_frogetPwd;
	@AXML(R.id.saveBtn)
	private TextView saveBtn;
	@AXML(R.id.btn_dologin)
	private Button btn_dologin;
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.input_mobile)
	private EditText input_mobile;
	@AXML(R.id.input_pwd)
	private EditText input_pwd;

	/**
	 * Assigned in initViews and written in onFinish, so a login result must not arrive before the
	 * views are set up.
	 */
	private SharedPreferences sp;

	/**
	 * Captured when the form is submitted, so onFinish saves exactly the values that were sent,
	 * not whatever the fields hold when the reply arrives.
	 */
	private String usr;
	private String pwd;

	/**
	 * Re-read from the launching intent on each resume; on a successful login it decides whether
	 * result 1 is set before finishing.
	 */
	private boolean isFromMainActivity = false;

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		isDrunk.booleanValue();
	}

	/**
	 * Both inputs are trimmed before checking. A number that fails
	 * TextParse.verificationPhoneNumber, or a password that is empty after trimming (for example "
	 * " becomes "" with length 0), shows a toast and sends no request.
	 */
	public void doLogin() {
		usr = input_mobile.getText().toString().trim();
		pwd = input_pwd.getText().toString().trim();
		if (!TextParse.verificationPhoneNumber(usr)) {
			showToast("错误的手机号码.");
			return;
		}
		if (pwd.length() < 1) {
			showToast("请输入密码.");
			return;
		}

		// The dialog opened here is closed at the start of onFinish, whether the login succeeds or
		// fails.
		LoadingProgressDialog.showdefault();
		DataDriver.login(usr, pwd, this);
	}

	/**
	 * 页面重新获得焦点的时候的回调，从注册页面直接返回的 相当于刷新页面
	 */
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// Extras are read from the launching intent on every resume, not only on first creation.
		isFromMainActivity = intent.getBooleanExtra("isFromMainActivity", false);
		String mobile = intent.getStringExtra("mobile");
		String pwd = intent.getStringExtra("pwd");
		boolean reg_success = intent.getBooleanExtra("reg_success", false);
		if (reg_success) {// 注册成功跳转过来 刷新页面
			// Removing the flag from the intent object makes the automatic login fire once; a
			// later resume, such as returning from forgot-password, will not submit again.
			intent.removeExtra("reg_success");
			input_mobile.setText(mobile);
			input_pwd.setText(pwd);
			// performClick goes through onClick to doLogin, so the registered number and password
			// pass the same checks; it needs the listener that initViews sets.
			btn_dologin.performClick();
			System.out.println("注册成功,开始登录");
		}
	}

	/**
	 * 找回密码或者注册回来的回调
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 88 is acted on, whatever the request code, and the returned intent is
		// then read for "mobile" to prefill the field.
		if (resultCode == 88) {
			input_mobile.setText(data.getStringExtra("mobile"));
		}
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so both the forgot-password and register screens receive the
		// current trimmed number as a prefill.
		String mobile = input_mobile.getText().toString().trim();
		switch (v.getId()) {
		case R.id.jump_frogetPwd:
			Intent intent = new Intent(this, GetbackPwdActivity.class);
			intent.putExtra("mobile", mobile);
			// Both launched screens use request code 99, so onActivityResult tells them apart only
			// by result code.
			startActivityForResult(intent, 99);
			break;
		case R.id.btn_dologin:
			doLogin();
			break;
		case R.id.saveBtn:
			Intent reg_intent = new Intent(this, RegistrationFirstActivity.class);
			reg_intent.putExtra("mobile", mobile);
			startActivityForResult(reg_intent, 99);
			break;
		}
	}

	@Override
	protected void initViews() {
		btn_back.setVisibility(View.GONE);
		label_title.setText("登录");
		saveBtn.setText("注册");
		// The same "account" file that MainActivity reads for the isloged flag and the complaint
		// data.
		sp = getSharedPreferences("account", MODE_PRIVATE);
		saveBtn.setOnClickListener(this);
		btn_dologin.setOnClickListener(this);
		jump_frogetPwd.setOnClickListener(this);
	}

	@Override
	public void onFinish(BooleanResult result) {
		LoadingProgressDialog.stop();
		if (result.isSuccess()) {
			UserBase ub = new UserBase();
			// The success message carries the user profile as JSON, which UserBase parses.
			ub.readFromJson(result.getMsg());
			// 将数据输送到全局 并存储至SharedPreferences中
			CyrevikApplication.setUserId(ub.getUserId());
			CrashReport.setUserId(ub.getUserId() + "");
			CyrevikApplication.setUserIcon(ub.getUserIcon());
			CyrevikApplication.setUserName(ub.getUserName());
			CyrevikApplication.setUserSession(ub.getUserSession());
			CyrevikApplication.setUserMobile(ub.getUserMobile());
			CyrevikApplication.setUserBalance(ub.getUserBalance());
			CyrevikApplication.setSystemMsgConfig(ub.isSystemMsgConfig());
			CyrevikApplication.setPushMsgConfig(ub.isPushMsgConfig());
			CyrevikApplication.setCityId(ub.getCityId());
			CyrevikApplication.setCityName(ub.getCityName());
			// 存储登录信息
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isloged", true);
			editor.putInt("uid", ub.getUserId());
			editor.putInt("icon", ub.getUserIcon());
			editor.putString("mobile", ub.getUserMobile());
			editor.putString("name", ub.getUserName());
			editor.putString("ss", ub.getUserSession());
			editor.putFloat("balance", (float) ub.getUserBalance());
			editor.putBoolean("sysconf", ub.isSystemMsgConfig());
			editor.putBoolean("pushconf", ub.isPushMsgConfig());
			// The submitted phone number and password are stored as ThreeDesUtil.encrypt output
			// under "usr" and "pwd".
			editor.putString("usr", ThreeDesUtil.encrypt(usr));
			editor.putString("pwd", ThreeDesUtil.encrypt(pwd));
			// commit writes synchronously, so the saved login state is on disk before MainActivity
			// starts.
			editor.commit();
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TASK together with NEW_TASK removes the current task, including any
			// MainActivity that opened this screen, and starts MainActivity as the new root.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			if (isFromMainActivity)
				this.setResult(1);
			finish();
		} else {
			// The server message is appended to the toast, and the form stays filled so the user
			// can retry.
			showToast("登录失败." + result.getMsg());
		}
	}
}
