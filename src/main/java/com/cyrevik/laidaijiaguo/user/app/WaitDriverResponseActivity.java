/*
 * Waiting screen shown while an order is placed and a driver responds. On first resume it reads
 * the order details from the intent extras and places one of four order kinds through DataDriver.
 * The reply to onFinish yields the order id, which starts a poll of the order status every 28
 * seconds. When the status reaches 1, polling stops and OrderDetailsActivity opens. Cancelling,
 * the progress bar timing out, or a failed placement close the screen instead, and needPlaceOrder
 * and service carry the state these paths share.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.BraveryProgressBar;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.customview.RichProgressBarEvent;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.OrderDetails;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.OrderType;
import com.cyrevik.app.utils.SystemUtil;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@ContentView(R.layout.waiting_driverrespond)
public class WaitDriverResponseActivity extends BaseActivity implements BoolCallback {
	@AXML(R.id.rpb)
	private BraveryProgressBar rpb;
	private boolean needPlaceOrder = true;// 标记是否由此页面发起下单事件

	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.saveBtn)
	private TextView saveBtn;
	
	
	@AXML(R.id.iv_start)
	private ImageView iv_start;
	@AXML(R.id.tv_start)
	private TextView tv_start;
	@AXML(R.id.iv_end)
	private ImageView iv_end;
	@AXML(R.id.tv_end)
	private TextView tv_end;
	

	private Integer driverId = -1;
	private String driverName = "";
	private String sPlace = "";
	private double slttd;
	private double slgtd;
	private String ePlace = "";
	private double elttd;
	private double elgtd;
	private long datetime;
	
	private OrderType type = OrderType.toDriver;

	int pollCount = 0;
	/**
	 * what 1 shows the message and closes the screen; what 2 only shows the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast(msg.obj.toString());
				showToast(msg.obj.toString());
				showToast(msg.obj.toString());
				finish();// 关闭
				break;
			case 2:
				showToast(msg.obj.toString());
				showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	private String mobileWill = "";

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Intent intent = getIntent();
			// Extras are read again on every resume, but an order is placed only on the first one.
			driverId = intent.getIntExtra("driverId",-1);
			driverName = intent.getStringExtra("driverName");
			slttd = intent.getDoubleExtra("slttd", 0.0);
			slgtd = intent.getDoubleExtra("slgtd", 0.0);
			sPlace = intent.getStringExtra("sPlace");
			elttd = intent.getDoubleExtra("elttd", 0.0);
			elgtd = intent.getDoubleExtra("elgtd", 0.0);
			ePlace = intent.getStringExtra("ePlace");
			mobileWill = intent.getStringExtra("mobilewill");
			datetime = intent.getLongExtra("datetime", 0);
			type = (OrderType) intent.getSerializableExtra("type");
			
			if (sPlace!= null && !sPlace.equals("")) {
				tv_start.setText(sPlace);
			}
			
			if (ePlace!= null && !ePlace.equals("")) {
				iv_end.setVisibility(View.VISIBLE);
				tv_end.setVisibility(View.VISIBLE);
				tv_end.setText(ePlace);
			} 
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (needPlaceOrder) {
			switchPlaceType();// 根据订单类型来下单
		} else {
			// A later resume only tells the user the order was already submitted, then closes the
			// screen after 1500 ms.
			Message msg = new Message();
			msg.obj = "你的订单已经提交过,请到我的订单里查询结果.";
			msg.what = 2;
			handler.sendMessage(msg);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();// 关闭
				}
			}, 1500L);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveBtn:
			// orderId is set only after the placement reply succeeds, so a cancel tap before then
			// is refused with a toast.
			if (orderId == null || orderId.equals("") || orderId.length() < 1) {
				showToast("订单正在提交中,请稍候再试!");
				return;
			}
			LoadingProgressDialog.show(WaitDriverResponseActivity.this, "正在为您取消订单,请稍候!");
			DataDriver.cancleOrder(orderId, new BoolCallback() {
				@Override
				public void onFinish(BooleanResult result) {
					LoadingProgressDialog.stop();
					if (result.isSuccess()) {
						showToast("订单取消成功!");
						showToast("订单取消成功!");
						showToast("订单取消成功!");
						// RESULT_OK tells the caller the screen closed after a successful cancel;
						// the progress bar time-out reports RESULT_CANCELED instead.
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						showToast("订单取消失败:" + result.getMsg());
					}
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		label_title.setText("订单等待");
		saveBtn.setText("取消订单");
		saveBtn.setOnClickListener(this);
		// Sets the bar's out time; when it runs out, whenFinish closes the screen with
		// RESULT_CANCELED.
		rpb.setOutTime(180);
		rpb.setonManualFinish(new RichProgressBarEvent.onManualFinish() {

			@Override
			public void onFinish(int PastTime) {
			}
		});
		rpb.setonFinish(new RichProgressBarEvent.onFinish() {
			@Override
			public void whenFinish() {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	private void switchPlaceType() {// 根据下单类型调用服务
		rpb.start();
		// Cleared before placing, so that a later onResume does not place a duplicate order.
		needPlaceOrder = false;
		switch (type) {
		case toDriver:
			DataDriver.placeOrderToDriver(driverId,driverName, slttd, slgtd, sPlace, elttd, elgtd, ePlace, this);
			break;
		case quicky:
			// The quick order is placed only after getAddress calls back.
			SystemUtil.getAddress(slttd, slgtd,new SystemUtil.addressCall() {
				@Override
				public void here(String adr) {
					DataDriver.placeOrderQuicky(slttd, slgtd, WaitDriverResponseActivity.this);
				}
			});
			break;
		case will:
			DataDriver.placeWillOrder(mobileWill,datetime,slttd, slgtd, sPlace, elttd, elgtd, ePlace, this);
			break;
		case assessment:
			DataDriver.placeAssessmentOrder(slgtd, slttd, sPlace,ePlace, elgtd, elttd, this);
			break;
		default:
			break;
		}
	}

	private String orderId;

	@Override
	public void onFinish(BooleanResult result) {
		// On success the result message carries the new order id; on failure it carries the
		// reason, which is shown before the screen closes.
		if (result.isSuccess()) {
			saveBtn.setVisibility(View.VISIBLE);
			orderId = result.getMsg();

			if (orderId != null && !orderId.equals("")) {
				scheduledQueryOderDetails(orderId);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = "获取订单ID失败,无法查询订单详情";
				handler.sendMessage(msg);
			}
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = result.getMsg();
			handler.sendMessage(msg);
		}
	}

	private ScheduledExecutorService service;// 定时查询订单详情的线程池执行器

	private void scheduledQueryOderDetails(final String orderId) {
		// A single-thread scheduler runs the query at once and then every 28 seconds until
		// shutdownNow is called.
		service = Executors.newScheduledThreadPool(1);
		service.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				System.out.println("========scheduledQueryOderDetails============");
				DataDriver.queryOrderDetails(orderId, new DataCallback() {
					@Override
					public void onFinish() {
						// A reply that comes after onDestroy ended the polling finds the screen
						// closed (cancelled or timed out) and is dropped.
						if (service == null) {
							return;
						}
						OrderDetails details = DataDriver.lastOrderDetail;
						// Status 1 stops polling and moves to the order details screen. Status
						// below 1 keeps polling and repeats the waiting toast, and higher values
						// keep polling without a message.
						if (details.getStatus() == 1) {
							/**
							 * 终止定时调度线程
							 */
							service.shutdownNow();
							closeRpbToWaitDriverResponseActivitu(orderId);
						}
						if (details.getStatus()<1) {
							Message msg = handler.obtainMessage();
							msg.what = 2;
							msg.obj = "正在为您联系司机,请稍候!";
							handler.sendMessage(msg);
						}
					}
				});
				pollCount++;
			}
		}, 0, 28, TimeUnit.SECONDS);
	}

	/**
	 * Stops the progress bar, opens OrderDetailsActivity with the order id, and closes this screen
	 * with RESULT_OK.
	 */
	private void closeRpbToWaitDriverResponseActivitu(String orderId) {
		System.out.println("========closeRpbToWaitDriverResponseActivitu============");
		if (rpb != null) {
			rpb.stop();
		}
		Intent intent = new Intent(this, OrderDetailsActivity.class);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**
		 * 终止定时调度线程
		 */
		if (service!= null) {
			// Stops any pending poll however the screen is closed.
			service.shutdownNow();
			service=null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,
			KeyEvent event) {
		// Back is consumed so the user cannot leave while an order is pending. The screen closes
		// through a cancel, the time-out, the order being accepted, or a failed placement.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}

}
