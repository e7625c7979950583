/*
 * Shows the orders created by one multi-order request and waits for drivers to take them. Each
 * resume clears the shared DataDriver.mutilOrderDetails list and queries it again by the
 * mutilOrderId extra. The reply reaches onFinish, which posts message 99 to the handler; the
 * handler redraws the list and, on 99, counts orders whose status is zero or below. While any
 * remain and fewer than three waits have run, a 60-second timer ends in a dialog whose OK starts
 * the next query round. Otherwise the page opens the single successful order, lists the successful
 * ones with back enabled, or closes when none succeeded.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.MutilOrderDetails;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.adapters.MutilOrderAdapter;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_mutilorderdetails)
public class MutilOrderResultActivity extends BaseActivity implements
		DataCallback, AdapterView.OnItemClickListener {
	@AXML(R.id.mutilOrderList)
	private ListView mutilOrderList;
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.label_title)
	private TextView label_title;
	private Intent intent;
	private String mutilOrderId;
	private MutilOrderAdapter adapter;
	private boolean flag;// 是否允许返回键关闭页面
	/**
	 * Set once more than one order has succeeded; from then on, picking an order in onItemClick
	 * also closes this page.
	 */
	private boolean isSuccessMore = false;
	private AlertDialog.Builder builder;
	/**
	 * Sixty-second wait started by showConfirmDialog; onPause cancels it, so its dialog does not
	 * appear after the page is left.
	 */
	private CountDownTimer timer;
	/**
	 * Orders with status zero or below, added to by tryAgain and reset to zero only in onResume.
	 */
	private int failOrderNum = 0;

	/**
	 * Runs on each return to the page and also when the dialog's OK calls it directly; the query's
	 * reply arrives through this activity's onFinish as message 99.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		failOrderNum = 0;
		LoadingProgressDialog.showdefault();
		DataDriver.mutilOrderDetails.clear();
		DataDriver.queryMutilOrder(mutilOrderId,
				MutilOrderResultActivity.this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Consumes every key by returning true; the back key closes the page only once flag is set,
	 * when a final list is shown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (flag) {
				finish();

			}

		}
		return true;
	}

	@Override
	protected void initViews() {
		// The back button stays hidden until tryAgain reaches a final outcome and shows it.
		btn_back.setVisibility(View.GONE);
		intent = getIntent();
		mutilOrderId = intent.getStringExtra("mutilOrderId");
		label_title.setText(getResources().getString(R.string.mutilordertitle));

		btn_back.setOnClickListener(this);

		mutilOrderList.setOnItemClickListener(this);
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}


	@Override
	public void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Left empty, so the system back action cannot close the page this way.
	 */
	@Override
	public void onBackPressed() {
	}

	// 加载来自服务器返回的数据,显示在页面上
	private Handler handler = new Handler() {

		// The handler is created with the activity, so messages run on the main thread and may
		// touch views; the adapter is built once over the shared list that each query clears and
		// refills.
		@Override
		public void handleMessage(Message msg) {
			LoadingProgressDialog.stop();
			if (adapter == null) {
				adapter = new MutilOrderAdapter(
						MutilOrderResultActivity.this,
						DataDriver.mutilOrderDetails);
			}

			mutilOrderList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Only 99, sent by this activity's onFinish (or by onlyRefreshData once OK was tapped),
			// runs the retry logic; 100, sent by onlyRefreshData, just redraws the list.
			if (msg.what == 99) {
				System.out.println("=======tryAgain===");
				tryAgain();
				System.out.println("=======tryAgain===finish");
			}
		}

		// Counts failed orders and picks the next step. Example: three orders with statuses 1, 0
		// and 2 and tryNum at 3 give failOrderNum 1 and successNem 2, so only the two successful
		// orders stay listed.
		private void tryAgain() {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				MutilOrderDetails orderDetails = adapter
						.getItem(i);
				int orderStatus = orderDetails.getOrderStatus();
				if (orderStatus <= 0) {
					failOrderNum++;
				}
			}

			if (failOrderNum > 0) {// 有失败订单,最多等待3次
				// tryNum counts timers already started, so the values 0, 1 and 2 each allow one
				// more 60-second wait.
				if (tryNum < 3) {

					showConfirmDialog();

				} else {// 已等待过3次

					btn_back.setVisibility(View.VISIBLE);
					int successNem = adapter.getCount() - failOrderNum;
					if (successNem == 0) {
						showToast("非常抱歉,下单失败");
						// Closes the page 1500 ms later, after the toast has been shown.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								finish();
							}
						}, 1500);
					} else if (successNem == 1) {
						onlyOneSuccessAfter3Try();
					} else if (successNem > 1) {
						isSuccessMore = true;
						moreThanOneSuccessAfter3Try();
					}
				}
			} else {
				// No order failed: a single order goes straight to its details, while several stay
				// listed with back enabled so the user can pick one.
				if(adapter.getCount() == 1){
					MutilOrderDetails orderDetails = adapter
							.getItem(0);
					String orderId = orderDetails.getOrderId();
					Intent intent = new Intent(MutilOrderResultActivity.this,OrderDetailsActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
				} else {
					flag = true;
					btn_back.setVisibility(View.VISIBLE);
					isSuccessMore = true;
				}
			}
		}

		// Replaces the adapter over the shared list with one over only the orders with status
		// above zero, and lets the back key close the page.
		private void moreThanOneSuccessAfter3Try() {
			showToast("非常抱歉,下单失败,请查看成功订单的详情");

			List<MutilOrderDetails> successList = new ArrayList<MutilOrderDetails>();
			for (int j = 0; j < DataDriver.mutilOrderDetails.size(); j++) {
				MutilOrderDetails details = DataDriver.mutilOrderDetails
						.get(j);
				int status = details.getOrderStatus();
				if (status > 0) {
					successList.add(details);
				}
			}

			adapter = new MutilOrderAdapter(MutilOrderResultActivity.this,
					successList);
			mutilOrderList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			flag = true;
		}

		// Opens details for each order with status above zero; successNem is 1 here, so exactly
		// one order matches.
		private void onlyOneSuccessAfter3Try() {
			showToast("非常抱歉,下单失败,请查看成功订单的详情");
			for (int i = 0; i < adapter.getCount(); i++) {
				MutilOrderDetails orderDetails = adapter
						.getItem(i);
				int orderStatus = orderDetails.getOrderStatus();
				if (orderStatus > 0) {
					String orderId = orderDetails.getOrderId();
					Intent intent = new Intent(
							MutilOrderResultActivity.this,
							OrderDetailsActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
				}
			}
		}
	};

	/**
	 * Reply to the query sent by onResume; message 99 makes the handler run the failure check.
	 */
	@Override
	public void onFinish() {
		handler.sendEmptyMessage(99);
	}

	/**
	 * Fetches the tapped order's current details, then opens the active-order page for status 1 to
	 * 4 or the finished-order page for status 5 and above; status zero or below opens nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MutilOrderDetails orderDetails = (MutilOrderDetails) mutilOrderList
				.getItemAtPosition(position);

		final String orderId = orderDetails.getOrderId();
		DataDriver.queryOrderDetails(orderId, new DataCallback() {

			@Override
			public void onFinish() {
				if (DataDriver.lastOrderDetail.getStatus() > 0
						&& DataDriver.lastOrderDetail.getStatus() < 5) {
					Intent intent = new Intent(
							MutilOrderResultActivity.this,
							OrderDetailsActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("isFromMutilOrderResultActivity", true);
					startActivity(intent);
					if(isSuccessMore ){
						System.out.println("======isSuccessMore=========");
						finish();
					}
				}else if (DataDriver.lastOrderDetail.getStatus() >= 5) {
					Intent intent = new Intent(
							MutilOrderResultActivity.this,
							EndOrderDetailsActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("isFromMutilOrderResultActivity", true);
					startActivity(intent);
					if(isSuccessMore ){
						System.out.println("======isSuccessMore=========");
						finish();
					}
				} 
			}

		});
	}

	/**
	 * Waiting timers started by showConfirmDialog; only ever incremented, so at most three waits
	 * run while the page lives.
	 */
	private int tryNum = 0;
	/**
	 * Set when OK asks to keep waiting. OK's query is the same request as the refresh started with
	 * the dialog, and the request pool drops a repeat of a request still in flight; so when OK
	 * comes before the refresh's reply, that reply starts the next round.
	 */
	private boolean waitAgain = false;

	private void showConfirmDialog() {
		// Ticks every second, but only onFinish does work: after 60 seconds it refreshes the list
		// and asks whether to keep waiting.
		timer = new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {

				// Uses message 100, which only redraws the list, unless OK is tapped before the
				// refresh returns (see waitAgain).
				onlyRefreshData();
				builder = new AlertDialog.Builder(
						MutilOrderResultActivity.this);
				final AlertDialog dialog = builder.create();
				dialog.show();

				// The dialog can only be left through its two buttons.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);

				Window window = dialog.getWindow();
				window.setContentView(R.layout.alert_dialog);
				Button ok = (Button) window.findViewById(R.id.ok);
				TextView messageTextView = (TextView) window
						.findViewById(R.id.message);

				messageTextView.setText("正在为您联系司机,请问您是否继续等待?");

				Button cancel = (Button) window.findViewById(R.id.cancel);

				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// OK reruns all of onResume, which resets failOrderNum and sends a fresh
						// query whose reply is message 99.
						waitAgain = true;
						onResume();
						dialog.dismiss();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});

			}
		};
		timer.start();
		// Counted when the timer starts rather than when the dialog is answered, so OK on the
		// third dialog leads to the final check with tryNum at 3.
		tryNum++;

	}

	protected void onlyRefreshData() {
		waitAgain = false;
		LoadingProgressDialog.showdefault();
		DataDriver.mutilOrderDetails.clear();
		DataDriver.queryMutilOrder(mutilOrderId,
				new DataCallback() {

					@Override
					public void onFinish() {
						handler.sendEmptyMessage(waitAgain ? 99 : 100);
					}
				});
	}
}
