/*
 * Runs the splash screen and decides when to move on to MainActivity. The splash animation sets
 * animationEnd and the version check sets checkVersionEnd, and whichever finishes second calls
 * enterMain, so either order works. The check is skipped when the last recorded one is under an
 * hour old, with that time kept in the account preferences. A thread started in onCreate adds a
 * launcher shortcut once and removes empty cached images. When an update is reported, a modal
 * dialog either starts the download or ends the process, and MainActivity is not opened.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.utils.Update;
import com.cyrevik.serverapi.data.DataDriver;

import java.io.File;

@ContentView(R.layout.activity_welcome)
public class StartActivity extends BaseActivity {
	@AXML(R.id.activity_welcome)
	private LinearLayout activity_welcome;
	/**
	 * check version info;
	 */
	private boolean isNeedUpdate;
	private long lastchecked;
	/**
	 * These are the completion flags for the two steps that gate enterMain, and each step sets its
	 * own flag and then tests the other one.
	 */
	private boolean checkVersionEnd = false;
	private boolean animationEnd = false;
	
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CyrevikApplication.init();
		// sp is assigned before the thread starts because addShortcut reads it on that thread, and
		// onResume reads it later.
		sp=this.getSharedPreferences("account",MODE_PRIVATE);  
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				addShortcut();
				cleanCache();
			}
		}).start();
		
	}
	
	private void addShortcut() {
		// The stored flag limits the install broadcast to one time per preference data, and it is
		// written only after the broadcast has been sent.
		boolean addshortcut_user = sp.getBoolean("addshortcut_user", false);
		if (!addshortcut_user) {
			Intent addShortCut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			String title = getResources().getString(R.string.app_name);
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
					R.drawable.ic_launcher);
			Intent intent = new Intent(this, StartActivity.class);
			// Setting duplicate to false asks the launcher not to add a second icon with this
			// name, and the shortcut relaunches this activity.
			addShortCut.putExtra("duplicate", false);
			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			sendBroadcast(addShortCut);
			sp.edit().putBoolean("addshortcut_user", true).commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A missing value reads as 0, so the first launch always checks. The window is 1000*60*60
		// = 3,600,000 ms. A check recorded 30 minutes ago gives 1,800,000, which is not greater,
		// so the check is skipped and its flag is set at once.
		lastchecked = sp.getLong("lastchecked", 0l);
		long currentTimeMillis = System.currentTimeMillis();
		//距上次检查超过1小时才重新检查
		if(currentTimeMillis-lastchecked > 1000*60*60){
			checkVersion();//检查版本
		}else{
			checkVersionEnd = true;
		}
		// The animation is loaded and attached on each resume. Its end sets animationEnd and
		// enters MainActivity only if the version step has already finished.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
		activity_welcome.setAnimation(animation);//欢迎界面动画、
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				animationEnd = true;
				if(checkVersionEnd){
					enterMain();
				}
			}
		});
	}
	

	
	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	public void onClick(View v) {
	}
	//清除缓存目录中大小为0的图片文件
		private void cleanCache(){
			// Runs only when external storage is mounted, and in the images directory only files
			// of length 0 are deleted, while all others stay.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
				File file=new File(Environment.getExternalStorageDirectory()+"/cyrevik.daijia/dl/images/");
				if(file.exists()){
					File[] listFiles = file.listFiles();
					if(listFiles.length>0){
						for(File f:listFiles){
							if(f.length()==0){
								System.out.println("======="+f.getAbsolutePath().toString());
								f.delete();
							}
						}
					}
				}
			}else{
				System.out.println("内存卡不存在");
			}
		}
		
		
		private void checkVersion(){
			  System.out.println("开始检查版本");
			  PackageManager packageManager = getPackageManager();
			  try {
					// The package info for the app's own package supplies the installed
					// versionCode sent to DataDriver.checkVersion, and a lookup failure lands in
					// the catch below.
					PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
					final int versionCode = packInfo.versionCode;
					
					DataDriver.checkVersion(versionCode, new BoolCallback() {
						
						@Override
						public void onFinish(BooleanResult result) {
							System.out.println("版本升级检测完毕");
							// A successful result means an update is required, and its message is
							// split at commas. A message such as "2.1,X" gives newVersion "2.1"
							// and downLoadUrl "X".
							if (result != null && result.isSuccess()) {//需要升级
								isNeedUpdate = true;
								System.out.println("需要升级");
								String msg = result.getMsg();
								String[] split = msg.split(",");
								final String newVersion = split[0];
								final String downLoadUrl = split[1];
								final AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
								final AlertDialog dialog = builder.create();
								// The custom layout is set on the window after show() because the
								// dialog installs its default content when first shown, which
								// would replace a layout set earlier.
								dialog.show();
								// Back and outside taps cannot close the dialog, so one of the two
								// buttons must be chosen. This branch never sets checkVersionEnd,
								// so the animation end will not open MainActivity.
								dialog.setCancelable(false);
								dialog.setCanceledOnTouchOutside(false);
								
								Window window = dialog.getWindow();
								window.setContentView(R.layout.alert_dialog);
								Button ok = (Button) window.findViewById(R.id.ok);
								TextView message = (TextView) window.findViewById(R.id.message);
								message.setText("发现新版本("+newVersion+"),旧版本将不可用,是否现在下载?");
								Button cancel = (Button) window.findViewById(R.id.cancel);
								
								ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										showDefaultLoading();
										// The Update object is built with this activity and the
										// URL from the server message, after the loading indicator
										// is shown.
										new Update(StartActivity.this, downLoadUrl);
									}
								});
								cancel.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										// Declining ends the whole process, not only this
										// activity.
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								});
							}else{
								// This branch is reached when no update is needed and also when
								// result is null, and either way the check counts as finished so
								// the splash can move on.
								isNeedUpdate = false;
								System.out.println("无需升级");
								checkVersionEnd = true;
								if(result != null){//检查失败不记录, 下次启动再检查
									sp.edit().putLong("lastchecked", System.currentTimeMillis()).commit();
								}
								if(animationEnd){
									enterMain();
								}
							}
							
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// A failure before the server call shows the toast and closes the splash
					// without entering MainActivity.
					showUpdateError();
				}
		}


		
		private void enterMain() {
			Intent intent = new Intent(StartActivity.this,MainActivity.class);
			startActivity(intent);
			// finish drops the splash from the back stack, so pressing back in MainActivity does
			// not return here.
			finish();
		}
		
		private void showUpdateError() {
			showToast("检测版本升级失败,程序3秒后退出.");
			
			// 延时3秒退出
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 3000);
		}
	
}
