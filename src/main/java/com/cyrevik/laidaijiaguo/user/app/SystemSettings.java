/*
 * Settings screen that mirrors two notification switches held by CyrevikApplication, checks the
 * server for a newer app version, and clears a cache folder on external storage. initViews reads
 * the installed version code, which the update check later sends to the server. onResume loads the
 * stored switch states and only then attaches the listeners. Toggling a switch sends the new value
 * through DataDriver. Only on success is the value stored in both CyrevikApplication and the
 * "account" preferences; on failure the box is flipped back.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.utils.Update;
import com.cyrevik.serverapi.data.DataDriver;

import java.io.File;

@ContentView(R.layout.system_setting)
public class SystemSettings extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.update)
	private RelativeLayout update;
	@AXML(R.id.clearCach)
	private RelativeLayout clearCach;
	@AXML(R.id.sysMsg)
	private CheckBox sysMsg;
	@AXML(R.id.pullMsg)
	private CheckBox pullMsg;
    @AXML(R.id.versioncode)
	private TextView versioncode;
	
	/**
	 * Installed versionCode sent with the update check; it stays 0 if the package lookup fails.
	 */
	private int versionCodeInt;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		label_title.setText(getResources().getString(R.string.label_xitong));
		// The boxes are set before their listeners are attached below, so restoring the stored
		// state here does not send an update request.
		sysMsg.setChecked(CyrevikApplication.isSystemMsgConfig());
		pullMsg.setChecked(CyrevikApplication.isPushMsgConfig());
		sysMsg.setOnCheckedChangeListener(this);
		pullMsg.setOnCheckedChangeListener(this);
		update.setOnClickListener(this);
		clearCach.setOnClickListener(this);
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	@Override
	protected void initViews() {
		btn_back.setOnClickListener(this);
		PackageManager packageManager = getPackageManager();
		try {
			// Flags of 0 request no extra package details; only versionCode and versionName are
			// read from the result.
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCodeInt = packInfo.versionCode;
			String versionNameString=packInfo.versionName;
			versioncode.setText(versionNameString);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.update:
			DataDriver.checkVersion(versionCodeInt, new BoolCallback() {
				@Override
				public void onFinish(BooleanResult result) {
					if(result == null){//检查失败, 已提示
						return;
					}
					if(result.isSuccess()){
					// A successful reply carries the version name and download address joined by a
					// comma, so a message "a,b" gives newVersion "a" and downLoadUrl "b".
					String[] split = result.getMsg().split(",");
					final String  newVersion=split[0];
					final String downLoadUrl=split[1];
					   
					AlertDialog.Builder builder=new AlertDialog.Builder(SystemSettings.this);
					final AlertDialog dialog=builder.create();
					// show() comes before the window's setContentView because showing builds the
					// dialog's default layout, which would otherwise replace the custom
					// alert_dialog view. The dialog is not cancelable, so only the ok or cancel
					// button closes it.
					dialog.show();
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					Window window = dialog.getWindow();
					window.setContentView(R.layout.alert_dialog);
				
					Button ok=(Button)window.findViewById(R.id.ok);
					TextView message=(TextView)window.findViewById(R.id.message);
					message.setText("发现新版本("+newVersion+"),旧版本将不可用,是否现在下载?");
					Button cancel=(Button)window.findViewById(R.id.cancel);
					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							new Update(SystemSettings.this, downLoadUrl);
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					}else{
						showToast("当前已是最新版");
					}
				}
			});
			break;
		case R.id.clearCach:
			// Cache removal runs only when external storage is mounted, and the success toast is
			// shown even if the folder did not exist.
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
                File folder = new File(Environment.getExternalStorageDirectory()+"/cyrevik.daijia");
                if ( folder.exists() ) {
                    delFile( folder );
                }
                showToast("清理缓存成功!");
			}else{
				showToast("内存卡不存在!");
			}
			break;
		default:
			break;
		}
	}
    /**
     * Walks the folder depth-first, calling delete on each plain file and recursing into each
     * subdirectory; the directories themselves are not deleted.
     */
    private void delFile(File folder) {
        File[] listFiles = folder.listFiles();
        for ( File file : listFiles ) {
    		if ( file.isFile() ) {
                file.delete();
            } else {
                delFile(  file );
            }
        }
    }
	
	/**
	 * Says which switch the pending request is for: 1 for sysMsg, 2 for pullMsg. It is sent as the
	 * type argument, and the reply callback reads it to choose which flag and preference key to
	 * store.
	 */
	private int type = 1;
	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		LoadingProgressDialog.showdefault();
		BoolCallback bc =new BoolCallback() {
			@Override
			public void onFinish(BooleanResult result) {
				LoadingProgressDialog.stop();
				if (result.isSuccess()) {
					showToast("设置成功.");
					if (type==1) {
						CyrevikApplication.setSystemMsgConfig(isChecked);
						getSharedPreferences("account", MODE_PRIVATE).edit().putBoolean("sysconf", isChecked).commit();
					}else if(type==2){
						CyrevikApplication.setPushMsgConfig(isChecked);
						getSharedPreferences("account", MODE_PRIVATE).edit().putBoolean("pushconf", isChecked).commit();
					}
				}else{
					showToast("设置失败.原因("+result.getMsg()+")");
					// The listener is detached while reverting so that setChecked does not send a
					// second update request, then reattached.
					buttonView.setOnCheckedChangeListener(null);
					buttonView.setChecked(!isChecked);
					buttonView.setOnCheckedChangeListener(SystemSettings.this);
				}
			}
		};
		switch (buttonView.getId()) {
		case R.id.sysMsg:
			type = 1;
			break;
		case R.id.pullMsg:
			type = 2;
			break;
		default:
			break;
		}
		// type is assigned by the switch above before the request goes out; an unknown id leaves
		// the previous value in place.
		DataDriver.updataSytemConfig(type,isChecked,bc);
		
	}
	
}
