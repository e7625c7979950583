/*
 * Second step of registration: the user enters the code sent to the phone, a password twice and an
 * optional invite code, and the server creates the account. On success it logs in at once with the
 * same number and password, copies the returned user data into CyrevikApplication and the
 * "account" preferences, and opens MainActivity. A 90-second CountDownTimer, created on the first
 * resume, keeps the resend button disabled until it runs out, and the flag field gates resend
 * taps. The pwd2 field carries the password from checkAndFinishReg into the login callback.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.config.AppConfig;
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

@ContentView(R.layout.activity_reg2)
public class RegistrationSecondActivity extends BaseActivity implements BoolCallback {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.btn_finishreg)
	private Button btn_finishreg;
	@AXML(R.id.input_mobile)
	private EditText input_mobile;

	@AXML(R.id.input_verificationcode)
	private EditText input_verificationcode;

	@AXML(R.id.input_pwd)
	private EditText input_pwd;
	@AXML(R.id.input_pwd2)
	private EditText input_pwd2;

	@AXML(R.id.et_invite_code)
	private EditText et_invite_code;
	
	@AXML(R.id.label_title)
	private TextView label_title;
	
	@AXML(R.id.btn_req_code)
	private Button requestVerificationCode;

	@AXML(R.id.saveBtn)
	private TextView saveBtn;

	/**
	 * Created once in onResume and reused for every resend; cancelled in onDestroy so ticks stop
	 * when the screen is destroyed.
	 */
	private CountDownTimer timer;
	/**
	 * 上次请求时间.
	 */
	private long lastSendRequest = 0;
	
	private String mobile = "";

	/**
	 * Confirmed password, kept as a field because the login that follows a successful registration
	 * runs in a callback after checkAndFinishReg has returned.
	 */
	private String pwd2;
	
	@Override
	protected void onResume(){
		super.onResume();
		this.mobile = this.getIntent().getStringExtra("mobile");
		this.input_mobile.setText(mobile);
		// Returning early when the timer exists keeps a later resume from restarting the countdown
		// or creating a second timer.
		if (timer != null) {
			return;
		}
		timer = new CountDownTimer(90000, 1000) {  
		    public void onTick(long millisUntilFinished) { 
		        // The label shows whole seconds left, e.g. 45300 ms remaining gives 45 by integer
		        // division.
		        requestVerificationCode.setText("重新获取("+millisUntilFinished/1000+")");   
		    }  
		    public void onFinish() {  
		    	// Only the end of a countdown sets flag, and that is what lets the next tap on the
		    	// resend button send a request.
		    	flag=true;
		    	requestVerificationCode.setText("获取验证码");   
		    	requestVerificationCode.setClickable(true);
		    	requestVerificationCode.setBackgroundResource(R.drawable.filletbuttonbackground);
		    }
		}; 
		timer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	public void doLogin(int flag) {
		String mobile = input_mobile.getText().toString().trim();
		String pwd = input_pwd.getText().toString().trim();

		if (!AppConfig.verifyText(AppConfig.TextType.MOBILE, mobile)) {
			return;
		}
		if (!AppConfig.verifyText(AppConfig.TextType.PASSWORD, pwd)) {
			return;
		}
		
	}




	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		if (isDrunk){

		} else{

		}

	}
    /**
     * False until the first countdown ends; onClick ignores resend taps while it is false.
     */
    private boolean flag=false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finishreg:
			checkAndFinishReg();
			break;
		case R.id.btn_req_code:{
			// Resend uses the mobile field, which holds the extra from onResume or, after a submit
			// attempt, the trimmed input. The callback only toasts failures, and the button is
			// greyed and the countdown restarted right away, without waiting for the reply.
			if(flag){
				//重新获取验证码
				DataDriver.requetVerificationCode(mobile, 1020, new BoolCallback() {
					@Override
					public void onFinish(BooleanResult result) {
						if(!result.isSuccess()){
							showToast(result.getMsg());
						}
					}
				});
				requestVerificationCode.setClickable(false);
				requestVerificationCode.setBackgroundColor(Color.GRAY);
				timer.start();
			}else{
				System.out.println("当前不可点击");
			}
			
		}
		break;
		// Back and the title-bar button share one branch and close with result code 77.
		case R.id.btn_back:
		case R.id.saveBtn: {
			setResult(77);
			finish();
		}
			break;
		default:
			break;
		}

	}

	private void checkAndFinishReg() {
		this.mobile = this.input_mobile.getText().toString().trim();

		String pwd = this.input_pwd.getText().toString().trim();
		this.pwd2 = this.input_pwd2.getText().toString().trim();

		String verificationcode = this.input_verificationcode.getText().toString().trim();

		if (!TextParse.verificationPhoneNumber(mobile)) {
			showToast("错误的手机号码.");
			return;
		}
		else if(pwd.length()<6||pwd2.length()<6){
			showToast("请输入至少6位密码");
			return;
		}
		else if (!pwd.equals(pwd2)) {
			showToast("两次输入的密码不一致.");
			return;
		}

		if (verificationcode.length() < 1) {
			showToast("请输入手机验证码.");
			return;
		}

		LoadingProgressDialog.showdefault();
		// The invite code is sent even when empty and is not validated here.
		String inviteCode=this.et_invite_code.getText().toString().trim();
		System.out.println("inviteCode=="+inviteCode);
		DataDriver.finishReg(mobile, pwd, verificationcode, inviteCode, this);

	}

	@Override
	protected void initViews() {
		this.label_title.setText("注册");
		this.saveBtn.setText("取消");
		this.saveBtn.setOnClickListener(this);
		this.btn_back.setOnClickListener(this);
		this.btn_finishreg.setOnClickListener(this);
		this.requestVerificationCode.setOnClickListener(this);
		this.requestVerificationCode.setClickable(false);
		this.requestVerificationCode.setBackgroundColor(Color.GRAY);
	}



	@Override
	public void onFinish(BooleanResult result) {
		LoadingProgressDialog.stop();

		if (result.isSuccess()) {

			showToast("注册成功.");

			// The loading dialog is shown again for the login call that follows the registration
			// call.
			LoadingProgressDialog.showdefault();
			System.out.println("注册成功开始登录");
			DataDriver.login(mobile, pwd2, new BoolCallback() {

				@Override
				public void onFinish(BooleanResult result) {
					LoadingProgressDialog.stop();
					if (result.isSuccess()) {
						UserBase ub = new UserBase();
						// The login result message is parsed as JSON into UserBase, whose values
						// fill both the global session and the saved preferences.
						ub.readFromJson(result.getMsg());

						CyrevikApplication.setUserId(ub.getUserId());
						CrashReport.setUserId(ub.getUserId()+"");
						CyrevikApplication.setUserIcon(ub.getUserIcon());
						CyrevikApplication.setUserName(ub.getUserName());
						CyrevikApplication.setUserSession(ub.getUserSession());
						CyrevikApplication.setUserMobile(ub.getUserMobile());
						CyrevikApplication.setUserBalance(ub.getUserBalance());
						CyrevikApplication.setSystemMsgConfig(ub.isSystemMsgConfig());
						CyrevikApplication.setPushMsgConfig(ub.isPushMsgConfig());
						SharedPreferences sp = getSharedPreferences("account", MODE_PRIVATE);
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

						// Mobile and password are saved only after passing through
						// ThreeDesUtil.encrypt; commit writes synchronously, so the preferences
						// are complete before MainActivity starts.
						editor.putString("usr", ThreeDesUtil.
								encrypt(mobile));
						editor.putString("pwd", ThreeDesUtil.
								encrypt(pwd2));
						
						editor.commit();

						Intent intentsecondMain = new Intent(RegistrationSecondActivity.this, MainActivity.class);
						intentsecondMain.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						startActivity(intentsecondMain);

						finish();
						
					} else {
						showToast("登录失败." + result.getMsg());
					}

				}
			});

		} else {

			// On failure the number stays, but both password fields and the code are cleared, so
			// the user must retype them.
			showToast("注册失败:" + result.getMsg());

			this.input_pwd.setText("");
			this.input_pwd2.setText("");
			this.input_verificationcode.setText("");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
