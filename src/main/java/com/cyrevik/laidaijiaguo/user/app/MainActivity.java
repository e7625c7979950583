/*
 * Hosts the tabbed home screen. A RadioGroup menu chooses which fragment fills R.id.viewset.
 * onResume picks the tab from the "key" extra or the last remembered one, and opens
 * ComplainActivity when a complaint flag is stored in the "account" preferences. onStart makes
 * sure DataServices is running, and the Me tab requires a login. sp is assigned in initViews and
 * read in onResume and onBackPressed.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.MapForDriver;
import com.cyrevik.laidaijiaguo.user.fragments.Mine;
import com.cyrevik.laidaijiaguo.user.fragments.PlaceOrders;
import com.cyrevik.laidaijiaguo.user.fragments.Shadow;
import com.cyrevik.laidaijiaguo.user.service.DataServices;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@AXML(R.id.menu)
	private RadioGroup menu;

	/**
	 * Static, so the chosen tab is shared by every instance in the process; a MainActivity
	 * recreated after login reopens the last tab until the process is killed.
	 */
	private static int checkedBtn = R.id.menu_map;

	private FragmentManager fragmentManager;

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private boolean isloged;

	/**
	 * Starts at 0, so the first back press always takes the toast branch, because the current time
	 * minus 0 is far above 2000.
	 */
	private long lastOnbackpressedTime = 0;
	
	
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// intent.putExtra("key", 2)==2 ---- R.id.menu_im
		// intent.putExtra("key", 3)==3 ---- R.id.menu_me
		menu.check(checkedBtn);
		// -1 when the extra is missing. Only 2 (messages) and 3 (me) select a specific tab; any
		// other value keeps the remembered tab.
		int flag = intent.getIntExtra("key", -1);
		if (flag == 2) {
			System.out.println();
			menu.check(R.id.menu_im);
		} else if (flag == 3) {
			menu.check(R.id.menu_me);
		} else {
			menu.check(checkedBtn);
		}

		// 判断是否要去投诉
		boolean is_com = sp.getBoolean("complain_complainflag", false);
		System.out.println("是否要投诉:" + is_com);
		if (is_com) {
			String orderId = sp.getString("complain_orderId", "");
			String orderTime = sp.getString("complain_orderTime", "");
			String driverId = sp.getString("complain_driverId", "");
			String cancelReason = sp.getString("complain_cancelReason", "");
			String driverName = sp.getString("complain_driverName", "");
			String driverIcon = sp.getString("complain_driverIcon", "");
			intent.putExtra("orderId", orderId);
			intent.putExtra("orderTime", orderTime);
			intent.putExtra("driverId", driverId);
			intent.putExtra("cancelReason", cancelReason);
			intent.putExtra("driverName", driverName);
			intent.putExtra("driverIcon", driverIcon);
			// The activity's own intent is reused, so its original extras such as "key" are passed
			// to ComplainActivity too.
			intent.setClass(this, ComplainActivity.class);
			this.startActivity(intent);
			System.out.println("去投诉界面了");
		}
	}

	protected void onStart() {
		super.onStart();

		// Checked on every start, so DataServices is launched only when it is not already running.
		if (!isServiceRunning(this, DataServices.class)) {
			Intent intent = new Intent(this, DataServices.class);
			this.startService(intent);
		}
	}

	protected void setDrunkPattern(Boolean isDrunkPattern) {
	}

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// Example: presses at 10000 ms and 11500 ms differ by 1500, which is under 2000, so the
		// app exits. A press 2500 ms after the last one only shows the toast and resets the
		// timestamp.
		if ((currentTime - lastOnbackpressedTime) < 2000) {
			// 告诉主窗体此时不读取定位信息
			editor = sp.edit();
			editor.putInt("isgetlocation", 0);
			editor.putBoolean("currentnotlog", true);
			// commit is synchronous, so both flags are written before killProcess ends the app.
			editor.commit();
			this.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			lastOnbackpressedTime = currentTime;
			showToast("再按一次退出来乐驾过.");
		}
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Obtained on the first tab change. initContentView uses it without a null check, so it
		// should only be called after this point.
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		// Stored before the fragment is built so the static selection matches what is shown.
		checkedBtn = checkedId;
		initContentView();
	}

	public void initContentView() {
		// Each tab change builds a new fragment instance and replaces whatever is in the
		// container.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 切换效果
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		switch (checkedBtn) {
		case R.id.menu_map:// 首页
			transaction.replace(R.id.viewset, new MapForDriver().setcontext(this)).commit();
			break;
		case R.id.menu_order:
			transaction.replace(R.id.viewset, new PlaceOrders()).commit();
			break;
		case R.id.menu_im:// 消息
			transaction.replace(R.id.viewset, new Shadow()).commit();
			break;
		case R.id.menu_me:// 我
			// When the user is not logged in, LoginActivity is started instead, and the container
			// keeps the previous fragment while the Me button stays checked.
			if(checkedIsLogin()){
				transaction.replace(R.id.viewset, new Mine()).commit();
			}
			break;
		}
	}

	public void onClick(View v) {
	}

	@Override
	protected void initViews() {
		menu.setOnCheckedChangeListener(this);// 菜单
		sp = this.getSharedPreferences("account", MODE_PRIVATE);
		isloged = sp.getBoolean("isloged", false);
		System.out.println("isloged:" + isloged);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void finish() {
		Log.e("lanlong", "-----main activity finish-----");
		try {
			// Any exception thrown by the normal finish is caught and printed instead of
			// propagating.
			super.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/**
	 * 判断是否登录 未登录就进入登录界面
	 * */
	public boolean checkedIsLogin() {
		boolean isLogin = true;
		System.out.println("CyrevikApplication.getUserId():" + CyrevikApplication.getUserId());
		System.out.println("CyrevikApplication.getUserSession():" + CyrevikApplication.getUserSession());
		// Logged in means a user id of at least 1 and a non-empty session. For example, id 0 or an
		// empty session opens the login screen.
		if (CyrevikApplication.getUserId() < 1 || CyrevikApplication.getUserSession() == null
				|| CyrevikApplication.getUserSession().length() < 1) {
			isLogin = false;
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("isFromMainActivity", true);
			// Request code 1100; onActivityResult only logs the code and passes it to the
			// superclass.
			this.startActivityForResult(intent, 1100);
		}
		return isLogin;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("MainActivity====requestCode====" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
