/*
 * Loads and shows one driver's profile and lets a logged-in user go on to order that driver. Each
 * onResume reads the driver id from the intent. Ids below 1 close the screen; otherwise it fetches
 * the details, whose callback reads the result from DataDriver.lastDreverDetail. Tapping chooseMe
 * passes the id and name to OrderConfirmActivity, or opens LoginActivity if no session is stored.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.adapters.XindeAdapter;
import com.cyrevik.serverapi.data.DataDriver;

/**
 * 已选中司机详情页面
 * 
 */
@ContentView(R.layout.activity_driver_details) public class DriverDetailsActivity extends BaseActivity {
	@AXML(R.id.headview) private CircleImage headview;
	@AXML(R.id.nameView6) private TextView nameView6;
	@AXML(R.id.daijiaNum) private TextView daijiaNum;
	@AXML(R.id.ratingBar) private RatingBar ratingBar;
	@AXML(R.id.jianinNum) private TextView jianinNum;
	@AXML(R.id.jiguanView) private TextView jiguanView;
	@AXML(R.id.juliView) private TextView juliView;
	@AXML(R.id.xindelist) private ListView xindelist;
	@AXML(R.id.offtime) private TextView offtime;
	@AXML(R.id.chooseme_iv) private ImageView chooseme_iv;
	@AXML(R.id.chooseMe) private RelativeLayout chooseMe;
	@AXML(R.id.tv) private TextView tv;

	/**
	 * A boxed Integer, so it can be passed to findDriverDetails and put into the next intent
	 * as-is.
	 */
	private Integer driverId = -1;
	private String driverName = "";

	@Override protected void onResume() {
		super.onResume();
		// 获取Intent
		Intent intent = getIntent();
		// 获取Extra
		driverId = intent.getIntExtra("driverId", -1);
		driverName = intent.getStringExtra("driverName");
		// This check runs on every resume, not only on the first launch.
		if (driverId < 1) {
			finish();
		} else {
			// After this, the next onResume reads -1 from the same intent and takes the finish()
			// branch above.
			intent.putExtra("driverId", -1); // 使支持在OrderConfirmActivity退出后 不再回到此页面
			LoadingProgressDialog.showdefault();
			// The callback takes no argument; it reads the fetched record from the static
			// DataDriver.lastDreverDetail.
			DataDriver.findDriverDetails(driverId, new DataCallback() {
				@Override public void onFinish() {
					// 显示网络结果
					nameView6.setText(DataDriver.lastDreverDetail.getName());
					daijiaNum.setText(DataDriver.lastDreverDetail.getDriveNum() + "次");
					jianinNum.setText(DataDriver.lastDreverDetail.getDriveAge() + "年");
					jiguanView.setText(DataDriver.lastDreverDetail.getBirthplace());
					AsyncTaskFactory.getInstance().addNewImageDownLoadTask(2, DataDriver.lastDreverDetail.getIcon(), headview,
							0);
					// The score is doubled for the bar, so a score of 4 becomes progress 8.
					ratingBar.setProgress(DataDriver.lastDreverDetail.getScore() * 2);// 设置星级

					// 计算距离
					double distance = DistanceUtil.getDistance(
							new LatLng(DataDriver.lastDreverDetail.getLttd(), DataDriver.lastDreverDetail.getLgtd()),
							new LatLng(CyrevikApplication.getLttd(), CyrevikApplication.getLgtd()));

					// 显示距离
					juliView.setText(TextParse.metreParse((int) distance));

					xindelist.setAdapter(new XindeAdapter());

					// 查看司机下班状态
					if (DataDriver.lastDreverDetail.getDutyStatus() == 0) {
						chooseme_iv.setVisibility(View.GONE);
						tv.setText("司机当前离线, 无法下单");
						chooseMe.setClickable(false);
						chooseMe.setBackgroundColor(getResources().getColor(R.color.green));
					}
					LoadingProgressDialog.stop();
				}
			});
		}
	}

	@Override protected void initViews() {
		// 绑定监听
		chooseMe.setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.chooseMe:
				// 确认登录
				if (checkedIsLogin()) {
					// 开始订单转向订单确认页面
					Intent intent2 = new Intent(DriverDetailsActivity.this, OrderConfirmActivity.class);
					intent2.putExtra("driverId", driverId);// 放入司机id
					intent2.putExtra("driverName", driverName);// 放入司机名字

					startActivity(intent2);
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override protected void setDrunkPattern(Boolean isDrunk) {

	}

	public boolean checkedIsLogin() {
		boolean res = true;
		// All three must hold to count as logged in: a user id of at least 1, and a session that
		// is non-null and non-empty.
		if (CyrevikApplication.getUserId() < 1 || CyrevikApplication.getUserSession() == null || CyrevikApplication.getUserSession().length() < 1) {
			Intent intent = new Intent(DriverDetailsActivity.this, LoginActivity.class);
			startActivity(intent);
			res = false;
		}
		return res;
	}
}
