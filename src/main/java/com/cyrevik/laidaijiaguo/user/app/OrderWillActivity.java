/*
 * Books a scheduled order: the user picks start and end places, a time and a contact mobile, and
 * the screen then hands everything to the driver-wait screen. initViews sets the defaults: a time
 * one hour ahead, the user's mobile, start coordinates from the application, and the map fragment.
 * Until a start address has been resolved, each onResume starts a single-thread poller that checks
 * the map fragment every 3 seconds. Once a location is found, the poller stops itself and posts
 * message 99, and the handler reverse-geocodes that location into the start address. Whenever both
 * ends are known, onActivityResult redraws the route and fills in the fare estimate.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.fragments.ShowLineMapFragment;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.OrderType;
import com.cyrevik.app.utils.SystemUtil;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.app.utils.Time;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.maps.MyMapUtil;
import com.cyrevik.laidaijiaguo.user.pop.DateTimePopwindow2;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@ContentView(R.layout.activity_placewillorder)
public class OrderWillActivity extends BaseActivity implements DateTimePopwindow2.ChooseSuccess {
	/**
	 * Kept distinct from 999, the place-choice request code, so that onActivityResult can tell the
	 * two results apart.
	 */
	private static int REQUEST_CODE_CHANGE_MOBILE = 10;
	@AXML(R.id.submitOrder)
	private LinearLayout submitOrder;
	@AXML(R.id.chooseStartTag)
	private LinearLayout chooseStartTag;
	@AXML(R.id.chooseEndTag)
	private LinearLayout chooseEndTag;
	@AXML(R.id.orderDayTime)
	private LinearLayout orderDayTime;
	@AXML(R.id.startPlace)
	private TextView startPlace;
	@AXML(R.id.endPlace)
	private TextView endPlace;
	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.change_order_mobile)
	private LinearLayout change_order_mobile;
	@AXML(R.id.orderPhone)
	private TextView orderPhone;

	@AXML(R.id.orderDayTimeContext)
	private TextView orderDayTimeContext;

	@AXML(R.id.assessmentShow)
	private TextView assessmentShow;

	private String mobileChanged;
	private double slgtd, slttd;// 起点经纬度
	private double elgtd, elttd;// 终点经纬度
	/**
	 * Route notice template: {0} is replaced by the route distance and {1} by the server's
	 * estimate.
	 */
	private String noticeText = "";
	/**
	 * Empty means no start was chosen; checkAndSubmitOrder then falls back to the application's
	 * stored address.
	 */
	private String sPlace = "";
	/**
	 * Stays empty until an end place is returned, and while it is empty submission is refused.
	 */
	private String ePlace = "";
	/**
	 * Order time: the constructor's current time plus one hour from initViews, or the picker's
	 * choice from call.
	 */
	private Calendar calendar = Calendar.getInstance();
	private ShowLineMapFragment mapFrag = null;

	private double longitude;
	private double latitude;
	private MyLocationData location;
	/**
	 * Set only in the geocode callback, so every onResume before that point starts a new poller.
	 */
	private boolean firstLoadTag = false;
	private DateTimePopwindow2 dtpop = null;

	protected void onResume() {
		super.onResume();
		// Shows the current order time on each resume, so a time picked before leaving is still
		// shown on return.
		long nowplus = calendar.getTimeInMillis();
		orderDayTimeContext.setText(Time.detail(nowplus));
		if (!firstLoadTag) {
			showDefaultLoading();
			// A fresh executor is created on each resume because onPause shuts the previous one
			// down and nulls it.
			service = Executors.newScheduledThreadPool(1);
			// Runs off the main thread, first immediately and then every 3 seconds; when the
			// fragment reports a fix but returns a null location, it toasts and keeps polling.
			service.scheduleAtFixedRate(new Runnable() {
				public void run() {
					boolean flag = mapFrag.getisGetlocation();
					if (flag) {
						location = mapFrag.getLocation();
						if (location != null) {
							System.out.println("=======" + location.latitude);
							System.out.println("=======" + location.longitude);
							latitude = location.latitude;
							longitude = location.longitude;
							// shutdownNow from inside its own task prevents further runs; the null
							// check covers onPause having already cleared the field.
							if (service != null) {
								service.shutdownNow();
								service = null;
							}

							// Handing off to the handler moves the address lookup and the view
							// updates onto the thread that created the handler.
							handler.sendEmptyMessage(99);
						} else {
							showToast("定位失败!");
						}
					}
				}
			}, 0, 3, TimeUnit.SECONDS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitOrder:
			checkAndSubmitOrder();
			break;
		case R.id.chooseStartTag:
			// The chooser reports a start with result code 0 and an end with result code 1.
			chooseTag(PlaceChooseActivity.Type.start);
			break;
		case R.id.chooseEndTag:
			chooseTag(PlaceChooseActivity.Type.end);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.change_order_mobile:
			Intent intent = new Intent(this, ChangeOrderMobileActivity.class);
			startActivityForResult(intent, REQUEST_CODE_CHANGE_MOBILE);
			break;
		case R.id.orderDayTime:
			// The popup is created on first use and reused afterwards; checkAndSubmitOrder closes
			// and drops it.
			if (dtpop == null) {
				dtpop = new DateTimePopwindow2(this, this);
			}
			dtpop.ShowWindowInCenter();
			break;
		default:
			break;
		}
	}

	private void chooseTag(PlaceChooseActivity.Type type) {
		Intent intent = new Intent(this, AddressInputChooseActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, 999);
	}

	@Override
	protected void initViews() {
		// The default time, one hour ahead, is set once; coming back to the screen keeps it.
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		mobileChanged = CyrevikApplication.getUserMobile();
		mapFrag = new ShowLineMapFragment();
		mapFrag.setHasOptionsMenu(false);
		orderPhone.setText(mobileChanged);
		// With default start coordinates in place, choosing only an end is enough for
		// refreshWalkingLine to draw a route.
		slttd = CyrevikApplication.getLttd();
		slgtd = CyrevikApplication.getLgtd();
		label_title.setText(getResources().getString(R.string.willordertitle));
		submitOrder.setOnClickListener(this);
		chooseStartTag.setOnClickListener(this);
		chooseEndTag.setOnClickListener(this);
		orderDayTime.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		change_order_mobile.setOnClickListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.mapset, mapFrag).commit();
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	private void checkAndSubmitOrder() {
		if (dtpop != null) {
			dtpop.CloseWindow();
			dtpop = null;
		}
		if (ePlace.length() < 1) {
			showToast("必须选择终点 !");
			return;
		}
		if (sPlace.length() < 1) {
			// Example: if no start was picked, the address saved by the geocode callback is sent
			// along with the default coordinates.
			sPlace = CyrevikApplication.getAddress();
		}
		Intent intent = new Intent(this, WaitDriverResponseActivity.class);
		intent.putExtra("sPlace", sPlace);
		intent.putExtra("slttd", slttd);
		intent.putExtra("slgtd", slgtd);
		intent.putExtra("elttd", elttd);
		intent.putExtra("elgtd", elgtd);
		intent.putExtra("ePlace", ePlace);
		// The stored time is either the picker's choice or the one-hour-ahead default from
		// initViews.
		intent.putExtra("datetime", calendar.getTimeInMillis());
		intent.putExtra("type", OrderType.will);
		intent.putExtra("mobilewill", mobileChanged);
		startActivity(intent);
		finish();
	}

	public void onPause() {
		super.onPause();
		// The poller stops while the screen is away; onResume starts a new one if no address has
		// been resolved yet.
		if (service != null) {
			service.shutdownNow();
			service = null;
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	private ScheduledExecutorService service;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 99:
				// Reverse-geocodes the last polled coordinates; the callback ends the loading
				// shown in onResume and marks the start address as loaded.
				SystemUtil.getAddress(latitude, longitude, new SystemUtil.addressCall() {
					public void here(String adr) {
						firstLoadTag = true;
						stopLoading();
						CyrevikApplication.setAddress(adr);
						startPlace.setText(adr);
					}
				});
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 999) {
			if (resultCode == 0) {// 起点传入.
				// Missing extras read as 0, which refreshWalkingLine treats as an unset point.
				slttd = data.getDoubleExtra("lttd", 0);
				slgtd = data.getDoubleExtra("lgtd", 0);
				sPlace = data.getStringExtra("place");
				startPlace.setText(sPlace);
				refreshWalkingLine();
			} else if (resultCode == 1) {
				elttd = data.getDoubleExtra("lttd", 0);
				elgtd = data.getDoubleExtra("lgtd", 0);
				ePlace = data.getStringExtra("place");
				endPlace.setText(ePlace);
				refreshWalkingLine();
			} else {
				// Any other result code, including a cancelled chooser, only shows a toast.
				showToast("你没有选择地点.");
			}
		} else if (requestCode == REQUEST_CODE_CHANGE_MOBILE) {
			// Only RESULT_OK replaces the contact mobile; other results keep the previous one.
			if (resultCode == RESULT_OK) {
				mobileChanged = data.getStringExtra("mobile");
				orderPhone.setText(mobileChanged);
			}
		}
	}

	private void refreshWalkingLine() {
		// A point counts as unset only when both of its coordinates are 0; for example, an end
		// still at (0, 0) skips route drawing.
		if ((slgtd == 0 && slttd == 0) || (elgtd == 0 && elttd == 0)) {
			Log.w("laiguodebug", "起点或终点未选择.");
			return;
		}
		showDefaultLoading();
		MyMapUtil.refreshWalkingLine(slttd, slgtd, elttd, elgtd, new MyMapUtil.drivingOverlayCall() {
			public void doAddOverlay(DrivingRouteLine line) {
				if (line != null) {
					// The route distance is in metres; for example, 12500 is passed on below as
					// 12.5 kilometres.
					String mi = TextParse.metreParse(line.getDistance());
					noticeText = getResources().getString(R.string.user_tag3).replace("{0}", mi);
					mapFrag.addInfosOverlay(line);
					long now = System.currentTimeMillis();
					// The estimate is requested for the current moment rather than for the chosen
					// order time.
					DataDriver.queryAssessmentOrder(line.getDistance() / 1000.f, now, new BoolCallback() {
						public void onFinish(BooleanResult result) {
							if (result.isSuccess()) {
								noticeText = noticeText.replace("{1}", result.getMsg());
								assessmentShow.setText(noticeText);
							} else {
								showToast(result.getMsg());
							}
							// Ends the loading started above on both success and failure.
							stopLoading();
						}
					});
				} else {
					// No route: there is no estimate to wait for.
					stopLoading();
				}
			}
		});
	}

	@Override
	public void call(long times) {
		// Picker callback with the chosen time in milliseconds; it updates both the label and the
		// calendar used on submit.
		String now = Time.detail(times);
		showToast("你选择的时间是: " + now);
		orderDayTimeContext.setText(now);
		calendar.setTimeInMillis(times);
	}

	@Override
	public void cance() {
		// Leaves the calendar untouched, so the earlier value stays in effect.
		showToast("你没有选择时间,默认预约时间为一小时之后.");
	}
}
