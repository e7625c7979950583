/*
 * Screen for ordering several drivers at once: the user picks a count from 1 to 5, fills up to
 * five phone numbers (the first prefilled with the user's own mobile) and submits. On each resume
 * until an address is known, a background poller asks the map fragment for a location fix every 3
 * seconds. Once a fix arrives, the poller stops itself and posts message 99, whose handler
 * resolves and shows the address. Submitting validates the numbers, pads the list to the driver
 * count and places one order at the map's location. Success opens the result screen and failure
 * re-enables the controls; numbers can also be filled from a contact picker.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MyLocationData;
import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.fragments.ShowLineMapFragment;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.SystemUtil;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@ContentView(R.layout.activity_oncemoreorder)
public class OnceMoreOrderActivity extends BaseActivity {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.nowPlace)
	private TextView nowPlace;

	@AXML(R.id.phone1)
	private EditText phone1;
	@AXML(R.id.phone2)
	private EditText phone2;
	@AXML(R.id.phone3)
	private EditText phone3;
	@AXML(R.id.phone4)
	private EditText phone4;
	@AXML(R.id.phone5)
	private EditText phone5;

	@AXML(R.id.driverNum)
	private TextView driverNum;
	@AXML(R.id.addnum)
	private ImageView addnum;

	@AXML(R.id.noaddnum)
	private ImageView noaddnum;

	@AXML(R.id.phoneset2)
	private LinearLayout phoneset2;
	@AXML(R.id.phoneset3)
	private LinearLayout phoneset3;
	@AXML(R.id.phoneset4)
	private LinearLayout phoneset4;
	@AXML(R.id.phoneset5)
	private LinearLayout phoneset5;

	@AXML(R.id.line2)
	private View line2;
	@AXML(R.id.line3)
	private View line3;
	@AXML(R.id.line4)
	private View line4;
	@AXML(R.id.line5)
	private View line5;

	@AXML(R.id.submitOrder)
	private Button submitOrder;
	@AXML(R.id.onceaddmore)
	private ImageView onceaddmore;

	/**
	 * Kept within 1..5 by setDriverNumber; initViews lowers it from 2 to 1 on start, so only the
	 * first phone row shows at first.
	 */
	int driverNumber = 2;

	/**
	 * Set once the address is resolved; onResume checks it so polling does not restart after that.
	 */
	private boolean firstLoadTag = false;
	/**
	 * Created as a field of the activity, so it binds to the main looper; message 99 sent from the
	 * poller thread is therefore handled on the UI thread, where views may be changed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				// Reads the coordinates the poller stored just before it sent message 99.
				SystemUtil.getAddress(latitude, longitude,
						new SystemUtil.addressCall() {

							@Override
							public void here(String adr) {
								firstLoadTag = true;
								nowPlace.setText(adr);
								CyrevikApplication.setAddress(adr);
								stopLoading();
							}
						});
				break;

			default:
				break;
			}

		}

	};
	private ShowLineMapFragment mapFrag;

	private double latitude;
	private double longitude;

	/**
	 * Null whenever no poller is running; both the poller itself and onPause shut it down and
	 * clear it.
	 */
	private ScheduledExecutorService service;
	private MyLocationData location;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitOrder:
			// All count and submit controls are disabled before the order is checked, so a second
			// tap cannot change the count or send the order twice while a request is in flight;
			// a refused number or order enables them again.
			noaddnum.setClickable(false);
			addnum.setClickable(false);
			submitOrder.setClickable(false);
			onceaddmore.setClickable(false);
			checkInputAndSubmitOrder();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.noaddnum:
			setDriverNumber(false);
			break;
		case R.id.addnum:
			setDriverNumber(true);
			break;
		case R.id.onceaddmore:
			// The current count goes to the picker as "num"; its reply arrives in onActivityResult
			// under request code 88.
			Intent i = new Intent(OnceMoreOrderActivity.this,
					PhoneBookChooseActivity.class);
			i.putExtra("num", driverNumber);
			startActivityForResult(i, 88);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		btn_back.setOnClickListener(this);
		submitOrder.setOnClickListener(this);
		addnum.setOnClickListener(this);
		noaddnum.setOnClickListener(this);
		onceaddmore.setOnClickListener(this);
		label_title.setText(getResources().getString(
				R.string.user_order_menu_onceMoreOrder));
		phone1.setText(CyrevikApplication.getUserMobile());
		setDriverNumber(false);
		mapFrag = new ShowLineMapFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.mapset, mapFrag).commit();
	}

	private void setDriverNumber(boolean isAdd) {
		boolean changeTag = false;
		if (isAdd) {
			driverNumber++;
			if (driverNumber > 5) {
				driverNumber = 5;
			} else {
				changeTag = true;
			}
		} else {
			driverNumber--;
			if (driverNumber < 1) {
				driverNumber = 1;
			} else {
				changeTag = true;
			}
		}
		// The label is rewritten even when the count was clamped.
		driverNum.setText(driverNumber + "");
		if (changeTag) {
			switch (driverNumber) {
			case 1:
				phoneset5.setVisibility(View.GONE);
				phoneset4.setVisibility(View.GONE);
				phoneset3.setVisibility(View.GONE);
				phoneset2.setVisibility(View.GONE);
				line5.setVisibility(View.GONE);
				line4.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				phone5.setText("");
				phone4.setText("");
				phone3.setText("");
				phone2.setText("");
				break;
			case 2:
				phoneset5.setVisibility(View.GONE);
				phoneset4.setVisibility(View.GONE);
				phoneset3.setVisibility(View.GONE);
				phoneset2.setVisibility(View.VISIBLE);
				line5.setVisibility(View.GONE);
				line4.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				line2.setVisibility(View.VISIBLE);
				phone5.setText("");
				phone4.setText("");
				phone3.setText("");
				break;
			case 3:
				phoneset5.setVisibility(View.GONE);
				phoneset4.setVisibility(View.GONE);
				phoneset3.setVisibility(View.VISIBLE);
				phoneset2.setVisibility(View.VISIBLE);
				line5.setVisibility(View.GONE);
				line4.setVisibility(View.GONE);
				line3.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				phone5.setText("");
				phone4.setText("");
				break;
			case 4:
				phoneset5.setVisibility(View.GONE);
				phoneset4.setVisibility(View.VISIBLE);
				phoneset3.setVisibility(View.VISIBLE);
				phoneset2.setVisibility(View.VISIBLE);
				line5.setVisibility(View.GONE);
				line4.setVisibility(View.VISIBLE);
				line3.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				phone5.setText("");
				break;
			case 5:
				phoneset5.setVisibility(View.VISIBLE);
				phoneset4.setVisibility(View.VISIBLE);
				phoneset3.setVisibility(View.VISIBLE);
				phoneset2.setVisibility(View.VISIBLE);
				line5.setVisibility(View.VISIBLE);
				line4.setVisibility(View.VISIBLE);
				line3.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!firstLoadTag) {
			showDefaultLoading();
			// A fresh single-thread executor per resume, because onPause shuts the previous one
			// down.
			service = Executors.newScheduledThreadPool(1);
			// 第二个参数为首次执行的延时时间，第三个参数为定时执行的间隔时间
			service.scheduleAtFixedRate(new Runnable() {
				public void run() {
					// Runs on the pool thread at once and then every 3 seconds; until the fragment
					// reports a fix each run does nothing.
					boolean flag = mapFrag.getisGetlocation();
					if (flag) {
						location = mapFrag.getLocation();
						if (location != null) {
							System.out.println("=======" + location.latitude);
							System.out.println("=======" + location.longitude);
							latitude = location.latitude;
							longitude = location.longitude;
							if (service != null) {
								// shutdownNow from inside its own task stops the later runs;
								// clearing the field lets onPause skip it.
								service.shutdownNow();
								service = null;
							}
							handler.sendEmptyMessage(99);
						} else {
							// A fix without location data only shows a toast; the next tick tries
							// again.
							showToast("定位失败!");
						}
					}
				}
			}, 0, 3, TimeUnit.SECONDS);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The poller stops while the screen is away; onResume starts a new one if no address has
		// been resolved yet.
		if (service != null) {
			service.shutdownNow();
			service = null;
		}
	}

	private void checkInputAndSubmitOrder() {
		System.out.println("checkInputAndSubmitOrder");
		String phoneNumber1 = phone1.getEditableText().toString();
		System.out.println("phoneNumber1:" + phoneNumber1);
		String phoneNumber2 = phone2.getEditableText().toString();
		String phoneNumber3 = phone3.getEditableText().toString();
		String phoneNumber4 = phone4.getEditableText().toString();
		String phoneNumber5 = phone5.getEditableText().toString();
		// Only when all five fields are empty is the order refused here; rows hidden by
		// setDriverNumber were cleared, so they add nothing.
		if (phoneNumber1.length() < 1 && phoneNumber2.length() < 1
				&& phoneNumber3.length() < 1 && phoneNumber4.length() < 1
				&& phoneNumber5.length() < 1) {
			showToast("请至少输入一个手机号码.");
			enableButtons();
		} else {
			try {
				// The result is taken as a comma-separated list of numbers, or, if it contains
				// "error", as a marker whose text after "error:" is shown as the bad number.
				String tag = TextParse.verificationMutilPhoneNumber(phoneNumber1,
						phoneNumber2, phoneNumber3, phoneNumber4, phoneNumber5);
				System.out.println("tag:" + tag);
				String[] phonearray = tag.split(",");
				System.out.println("phonearray.length:" + phonearray.length);
				if (tag.indexOf("error") < 0) {
					// Repeats the numbers in turn until there is one per driver, using the
					// original array length. Example: "a,b" with 5 drivers adds a, b, a, giving
					// "a,b,a,b,a". Extra numbers beyond the count are kept.
					for (int i = phonearray.length; i < driverNumber; i++) {
						tag = tag + "," + phonearray[i % phonearray.length];
					}
					// 开始下单
					MyLocationData location = mapFrag.getLocation();
					DataDriver.placeMutilOrder(location.latitude,
							location.longitude, new BoolCallback() {

								@Override
								public void onFinish(BooleanResult result) {
									if (result.isSuccess()) {
										Intent intent = new Intent(
												OnceMoreOrderActivity.this,
												MutilOrderResultActivity.class);
										// On success the reply message is passed on as the order
										// id.
										intent.putExtra("mutilOrderId",
												result.getMsg());
										startActivity(intent);
										finish();
									} else {
										showToast("下单失败,原因:"
												+ result.getMsg());
										enableButtons();
									}
								}
							}, tag);
					return;
				} else {
					tag = tag.replace("error:", "");
					showToast(tag + " 不是一个手机号码.");
					enableButtons();
				}

			} catch (Exception e) {
				e.printStackTrace();
				enableButtons();
			}

		}
	}

	/** 下单被拒(号码有误或下单失败)后恢复按钮, 以便改正后再提交 */
	private void enableButtons() {
		noaddnum.setClickable(true);
		addnum.setClickable(true);
		submitOrder.setClickable(true);
		onceaddmore.setClickable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker replies are sorted by result code: RESULT_OK is treated as nothing chosen, and 99
		// carries a comma-separated "phones" extra.
		if (requestCode == 88) {
			if (resultCode == RESULT_OK) {
				showToast("你没有选择手机号码.");
			} else if (resultCode == 99) {
				String phones = data.getStringExtra("phones");
				Log.e("lanlong", phones);
				// All five fields are cleared first, then filled in order from the list; entries
				// past the fifth are ignored and the driver count is not changed.
				if (phones != null && phones.length() >= 2) {
					String[] strs = phones.split(",");
					int size = strs.length;
					phone1.setText("");
					phone2.setText("");
					phone3.setText("");
					phone4.setText("");
					phone5.setText("");
					if (size > 0) {
						phone1.setText(strs[0]);
					}
					if (size > 1) {
						phone2.setText(strs[1]);
					}
					if (size > 2) {
						phone3.setText(strs[2]);
					}
					if (size > 3) {
						phone4.setText(strs[3]);
					}
					if (size > 4) {
						phone5.setText(strs[4]);
					}
				} else {
					showToast("你没有选择手机号码.");
				}
			}
		}
	}
}
