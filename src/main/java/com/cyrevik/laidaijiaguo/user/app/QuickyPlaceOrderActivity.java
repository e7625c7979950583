/*
 * Places a quick order at the user's current location. onResume starts a background poller that
 * checks the map fragment every 3 seconds for a location fix. Once it has one, it stores the
 * coordinates, stops itself and sends message 99 to the main-thread handler, which reverse
 * geocodes them into the start address. Submitting reads the fragment's location again and opens
 * WaitDriverResponseActivity for a result; a cancelled result shows a warning popup below the top
 * bar. onPause stops the poller, so each resume begins a new one.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MyLocationData;
import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.fragments.ShowLineMapFragment;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.OrderType;
import com.cyrevik.app.utils.SystemUtil;
import com.cyrevik.laidaijiaguo.user.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@ContentView(R.layout.activity_quickplaceorder)
public class QuickyPlaceOrderActivity extends BaseActivity{

	@AXML(R.id.btn_back) private ImageButton btn_back;
	@AXML(R.id.label_title) private TextView label_title;
	@AXML(R.id.top) private RelativeLayout top;
	@AXML(R.id.startPlace) private TextView startPlace;
	@AXML(R.id.orderPhone) private TextView orderPhone;
	@AXML(R.id.submitOrder) private Button submitOrder;

	private ShowLineMapFragment mapFrag = null;

	/**
	 * Driver chosen by the caller, read from intent extras on each resume; -1 when absent. Both
	 * values are forwarded unchanged with the order.
	 */
	private int driverId = -1;
	private String driverName= "";

	/**
	 * Written by the poller thread, then read on the main thread in the handler for message 99.
	 */
	private double latitude;
	private double longitude;

	private MyLocationData location;

	private ScheduledExecutorService service;

	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent = getIntent();
		driverId = intent.getIntExtra("driverId", -1);
		driverName = intent.getStringExtra("driverName");
		
		showDefaultLoading();
		// poll the map fragment until it has a location fix
		service = Executors.newScheduledThreadPool(1);
		// The first check runs at once, then every 3 seconds; the task relies on mapFrag having
		// been set in initViews.
		service.scheduleAtFixedRate(new Runnable() {

			public void run() {
				boolean flag = mapFrag.getisGetlocation();
				// While the fragment reports no fix, the task does nothing and the next tick
				// retries. A fix with a null location only shows a toast, and polling continues.
				if(flag){
					location=mapFrag.getLocation();
					if(location!=null){
						System.out.println("======="+location.latitude);
						System.out.println("======="+location.longitude);

						QuickyPlaceOrderActivity.this.latitude=location.latitude;
						QuickyPlaceOrderActivity.this.longitude=location.longitude;
						// The poller stops itself after the first usable fix, so the address is
						// looked up once per resume.
						if(service!=null){
							service.shutdownNow();
							service=null;
						}
						handler.sendEmptyMessage(99);
					}else{
						showToast("定位失败!");
					}
				}
			}
		}, 0, 3, TimeUnit.SECONDS);	
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The poller stops while the screen is away; onResume starts a new one.
		if(service!=null){
			service.shutdownNow();
			service=null;
		}
	}

	/**
	 * Created with the activity, so messages are handled on the main thread, where the views can
	 * be updated.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				SystemUtil.getAddress(latitude, longitude, new SystemUtil.addressCall() {
					@Override
					public void here(String adr) {
						// The loading dialog from onResume closes only here, after the address
						// arrives.
						stopLoading();
						startPlace.setText(adr);
						// The address is also stored app-wide through CyrevikApplication.
						CyrevikApplication.setAddress(adr);
					}
				});
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.submitOrder:
			checkAndSubmitOrder();
			break;
		case R.id.btn_back:
			finish();
			break;
		}

	}

	@Override
	protected void initViews() {
		Log.e("QuickyPlaceOrder", "-initViews-");
		btn_back.setOnClickListener(this);
		mapFrag = new ShowLineMapFragment();

		orderPhone.setText(CyrevikApplication.getUserMobile());

		label_title.setText(getResources().getString(R.string.quickordertitle));
		submitOrder.setOnClickListener(this);

		getSupportFragmentManager().beginTransaction().replace(R.id.mapset, mapFrag).commit();
	}
	
	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		
	}
	
	private void checkAndSubmitOrder() {
		// The location is read fresh instead of from latitude and longitude, so submitting does
		// not wait for the poller to finish.
		MyLocationData location = mapFrag.getLocation();
		if(location == null){
			showToast("定位失败!");
			return;
		}

		Intent intent = new Intent(this, WaitDriverResponseActivity.class);
		intent.putExtra("driverId", driverId);
		intent.putExtra("driverName", driverName);
		intent.putExtra("slttd", location.latitude);
		intent.putExtra("slgtd", location.longitude);
		intent.putExtra("type", OrderType.quicky);
		// Request code 1000 is matched in onActivityResult.
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled wait shows the warning; other results are ignored.
		if(requestCode == 1000 && resultCode==RESULT_CANCELED){
			showPop();
		}
	}
	private void showPop(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pop_warning, null);
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);   
		// Full display width and content height, anchored just below the top bar. It takes no
		// focus and does not close on outside touches, so only the dismiss button closes it.
		final PopupWindow popupWindow = new PopupWindow(view,manager.getDefaultDisplay().getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(top);
		ImageButton dismiss = (ImageButton) view.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

}
