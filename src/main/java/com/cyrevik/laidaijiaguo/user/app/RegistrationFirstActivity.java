/*
 * First step of phone-number registration. It takes a number passed in by the caller, checks the
 * number the user typed, and asks the server to send a verification code. When the server reports
 * success, it passes the number to RegistrationSecondActivity and closes itself. The mobile field
 * carries the number from checkAndNext into the onFinish callback, and lastSendRequest throttles
 * repeat requests.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.base.RegistProtocolActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_reg1)
public class RegistrationFirstActivity extends BaseActivity implements BoolCallback {

    @AXML(R.id.btn_back)
    private ImageButton btn_back;

    @AXML(R.id.btn_nextstep)
    private Button btn_nextstep;

    @AXML(R.id.input_mobile)
    private EditText input_mobile;

    @AXML(R.id.label_title)
    private TextView label_title;

    @AXML(R.id.jump_frogetPwd)
    private Button jump_frogetPwd;

    @AXML(R.id.saveBtn)
    private TextView saveBtn;
    
    @AXML(R.id.registprotocol)
    private TextView registprotocol;

    /**
     * 上次请求时间.
     */
    private long lastSendRequest = 0;

    /**
     * Holds the number last trimmed from the input; onFinish forwards this value, so it must be
     * set before the code request goes out.
     */
    private String mobile = "";


    @Override
    protected void onResume(){
        super.onResume();
        
        // Refilled from the "mobile" extra on every resume, so the caller's number replaces
        // whatever was typed each time the screen returns to the front.
        mobile = this.getIntent().getStringExtra("mobile");
        this.input_mobile.setText(mobile);
    }
    
    @Override
    protected void setDrunkPattern(Boolean isDrunk) {
        if (isDrunk) {

        } else {

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back: {
            // Back and the title-bar button both close the screen with result code 66 for the
            // caller.
            setResult(66);
            finish();
        }
            break;
        case R.id.saveBtn: {
            setResult(66);
            finish();
        }
            break;
        case R.id.btn_nextstep: {
            checkAndNext();
        }
            break;

        case R.id.registprotocol:{
            Intent intent=new Intent(this,RegistProtocolActivity.class);
            startActivity(intent);
        }break;
        
        default:
            break;
        }

    }


    private void checkAndNext() {
      
        mobile = this.input_mobile.getText().toString().trim();

        if (mobile.length() < 1) {
            showToast("请输入手机号码.");
            return;
        }

        // Throttle: after a request at t=0, any tap before t=10000 ms returns here with only a log
        // line, e.g. a tap at 4000 ms gives 4000 < 10000.
        long now = System.currentTimeMillis();
        if (now - lastSendRequest < 10 * 1000) {
            Log.e("lanlong", "----验证码间隔等待----");
            return;
        }

        // The timestamp is stored only for numbers that pass validation, so a rejected number does
        // not start the ten-second wait.
        if (TextParse.verificationPhoneNumber(mobile)) {
            
            //获取验证码
            lastSendRequest = now;
            LoadingProgressDialog.showdefault();            
            DataDriver.requetVerificationCode(mobile, 1020, this);
            
        } else {
            showToast("错误的手机号码.");
        }
    }

    @Override
    protected void initViews() {

        // 初始化事件
        this.btn_back.setOnClickListener(this);
        this.saveBtn.setOnClickListener(this);
        this.btn_nextstep.setOnClickListener(this);
        this.registprotocol.setOnClickListener(this);

        // 初始化控件显示
        this.label_title.setText("注册");
        this.saveBtn.setText("登录");

    }

    @Override
    public void onFinish(BooleanResult result) {
        LoadingProgressDialog.stop();
        
        // On success the verified number goes to the second step and this screen finishes, so
        // going back from step two does not return here; on failure the server's message is
        // appended to the toast.
        if (result.isSuccess()) {
            
            Intent intent = new Intent(this, RegistrationSecondActivity.class);
            intent.putExtra("mobile", mobile);
            startActivity(intent);
            this.finish();
            
        } else {
            showToast("验证码发送失败,"+result.getMsg());
        }

    }
    

}
