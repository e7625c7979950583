/*
 * Settings menu that opens the security, system and about screens and performs logout. Logout
 * wipes the "account" preferences and keeps only the device id. It then clears the user id and
 * session in CyrevikApplication, returns RESULT_OK and broadcasts a login-state action before
 * closing.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;

@ContentView(R.layout.activity_settings)
public class SettingActivity extends BaseActivity {

    @AXML(R.id.btn_back)
    private ImageButton btn_back;

    @AXML(R.id.label_title)
    private TextView label_title;

    @AXML(R.id.setting_security)
    private RelativeLayout setting_security;
    
    @AXML(R.id.setting_about)
    private RelativeLayout setting_about;
    @AXML(R.id.mydata_label_exit)
    private LinearLayout mydata_label_exit;
    @AXML(R.id.setting_system)
    private RelativeLayout setting_system;

    @Override
    protected void setDrunkPattern(Boolean isDrunk) {
    }

    @Override
    protected void initViews() {
        this.btn_back.setOnClickListener(this);
        this.label_title.setText("设置");
        this.setting_security.setOnClickListener(this);
        this.setting_system.setOnClickListener(this);
        this.setting_about.setOnClickListener(this);
        this.mydata_label_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.btn_back:

            finish();
            break;

        case R.id.setting_security:
        {
        	//帐号安全
        	Intent intent=new Intent(this,SecurityActivity.class);
        	startActivity(intent);
        }    break;
        case R.id.setting_system:
        {
        	Intent intent=new Intent(this,SystemSettings.class);
        	startActivity(intent);
        }break;
        case R.id.setting_about:
        {
        	Intent intent=new Intent(this,AboutCyrevikActivity.class);
        	startActivity(intent);
        }    break;
        // 退出登录
        case R.id.mydata_label_exit:
            // 清除保存的帐号信息
            SharedPreferences sp = this.getSharedPreferences("account", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
            
            
            // The device id comes from TelephonyManager.getDeviceId and is kept across logout in
            // the same preferences file.
            TelephonyManager tmManager = (TelephonyManager) this.getSystemService(Activity.TELEPHONY_SERVICE);
            String deviceID = tmManager.getDeviceId();
            sp.edit().putString("deviceid", deviceID).commit();
            
            
            // 清除全局参数
            CyrevikApplication.setUserId(0);
            CyrevikApplication.setUserSession("");
            
            // RESULT_OK tells a caller that started this screen for a result that the user logged
            // out.
            this.setResult(Activity.RESULT_OK);
            
            // Sent as a broadcast with this action string so any registered receiver can react to
            // the logout.
            Intent intent = new Intent("com.cyrevik.daijia.user.brocast.loginbrocast");
        	sendBroadcast(intent);
            
            this.finish();
            break;
        default:
            break;
        }

    }
}
