/*
 * Confirmation screen for ordering a specific driver, whose id and name come from the starting
 * intent. The same polling pattern as the multi-order screen fills the start label with the
 * resolved address on first resume. Start and end places come from an address picker, and each
 * choice redraws the route between them. When both points are set, the route is drawn and a text
 * filled with its distance and a server price estimate. Submitting hands every value to the
 * waiting screen, and a cancelled return from it shows a warning popup.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.maps.MyMapUtil;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@ContentView(R.layout.activity_orderconfirm)
public class OrderConfirmActivity extends BaseActivity {

	@AXML(R.id.top)
	private RelativeLayout top;

	@AXML(R.id.btn_back)
	private ImageButton btn_back;

	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.orderPhone)
	private TextView orderPhone;
	@AXML(R.id.startPlace)
	private TextView startPlace;
	@AXML(R.id.chooseStartTag)
	private LinearLayout chooseStartTag;
	@AXML(R.id.endPlace)
	private TextView endPlace;
	@AXML(R.id.chooseEndTag)
	private LinearLayout chooseEndTag;
	@AXML(R.id.assessmentShow)
	private TextView assessmentShow;
	@AXML(R.id.submitOrder)
	private LinearLayout submitOrder;

	/**
	 * Replaced on every resume from the intent; -1 means the extra was absent.
	 */
	private int driverId = -1;
	private String driverName = "";
	private String sPlace = "";
	/**
	 * Start coordinates begin as the application's stored values and change only when a start
	 * place is picked; the poller's fix sets the start label, not these.
	 */
	private double slttd;
	private double slgtd;
	/**
	 * Left at 0 until an end place is picked; refreshWalkingLine treats (0, 0) as no point.
	 */
	private double elttd = 0;
	private double elgtd = 0;
	private String ePlace = "";
	private ShowLineMapFragment mapFrag = null;
	/**
	 * Route template holding "{0}" for the distance and "{1}" for the estimate, filled in two
	 * steps.
	 */
	private String noticeText = "";

	private boolean firstLoadTag = false;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				SystemUtil.getAddress(latitude, longitude,
						new SystemUtil.addressCall() {

							@Override
							public void here(String adr) {
								firstLoadTag = true;
								stopLoading();
								CyrevikApplication.setAddress(adr);
								startPlace.setText(adr);
							}
						});
				break;

			default:
				break;
			}

		}

	};

	private double latitude;
	private double longitude;

	private ScheduledExecutorService service;
	private MyLocationData location;

	@Override
	protected void onResume() {
		super.onResume();
		Intent i = getIntent();
		// Re-read on each resume, so a new intent's values apply.
		driverId = i.getIntExtra("driverId", -1);
		driverName = i.getStringExtra("driverName");

		if (!firstLoadTag) {
			showDefaultLoading();
			service = Executors.newScheduledThreadPool(1);
			// 第二个参数为首次执行的延时时间，第三个参数为定时执行的间隔时间
			service.scheduleAtFixedRate(new Runnable() {
				public void run() {
					boolean flag = mapFrag.getisGetlocation();
					if (flag) {
						location = mapFrag.getLocation();
						if (location != null) {
							latitude = location.latitude;
							longitude = location.longitude;
							if (service != null) {
								service.shutdownNow();
								service = null;
							}
							handler.sendEmptyMessage(99);
						} else {
							showToast("定位失败!");
						}
					}
				}
			}, 0, 3, TimeUnit.SECONDS);
		}
	}

	private void showPop() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popWindowView = inflater.inflate(R.layout.pop_warning, null);

		// 创建PopupWindow对象，指定宽度和高度
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The popup spans the display width, drops below the title bar and ignores outside
		// touches, so only its dismiss button closes it.
		int width = windowManager.getDefaultDisplay().getWidth();

		final PopupWindow popupWindow = new PopupWindow(popWindowView, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(top);
		ImageButton btn = (ImageButton) popWindowView.findViewById(R.id.dismiss);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitOrder:
			checkAndSubmitOrder();
			break;
		case R.id.chooseStartTag:
			chooseTag(PlaceChooseActivity.Type.start);
			break;
		case R.id.chooseEndTag:
			chooseTag(PlaceChooseActivity.Type.end);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void chooseTag(PlaceChooseActivity.Type type) {
		Intent intent = new Intent(this, AddressInputChooseActivity.class);
		intent.putExtra("type", type);
		// The reply comes back under request code 999, where result code 0 is handled as a start
		// place and 1 as an end place.
		startActivityForResult(intent, 999);
	}

	@Override
	protected void initViews() {
		mapFrag = new ShowLineMapFragment();
		orderPhone.setText(CyrevikApplication.getUserMobile());
		slttd = CyrevikApplication.getLttd();
		slgtd = CyrevikApplication.getLgtd();
		label_title.setText(getResources().getString(R.string.user_tag4));
		submitOrder.setOnClickListener(this);
		chooseStartTag.setOnClickListener(this);
		chooseEndTag.setOnClickListener(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.mapset, mapFrag).commit();

	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	private void checkAndSubmitOrder() {
		// An empty end gets placeholder text and an empty start falls back to the application's
		// stored address before both are sent on.
		if (ePlace.length() < 1) {
			ePlace = "终点未定";
		}
		if (sPlace.length() < 1) {
			sPlace = CyrevikApplication.getAddress();
		}
		Intent intent = new Intent(this, WaitDriverResponseActivity.class);
		intent.putExtra("driverId", driverId);
		intent.putExtra("driverName", driverName);
		intent.putExtra("sPlace", sPlace);
		intent.putExtra("slttd", slttd);
		intent.putExtra("slgtd", slgtd);
		intent.putExtra("elttd", elttd);
		intent.putExtra("elgtd", elgtd);
		intent.putExtra("ePlace", ePlace);
		intent.putExtra("type", OrderType.toDriver);
		// Request code 1000; onActivityResult shows the warning popup when this screen returns
		// RESULT_CANCELED.
		startActivityForResult(intent, 1000);

	}

	@Override
	public void onPause() {
		super.onPause();
		// The poller stops while the screen is away; onResume starts a new one if no address has
		// been resolved yet.
		if (service != null) {
			service.shutdownNow();
			service = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 999) {
			if (resultCode == 0) {
				// Coordinates default to 0 when missing, which refreshWalkingLine then treats as
				// unset.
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
				showToast("你没有选择地点.");
			}
		} else if (requestCode == 1000) {
			if (resultCode == RESULT_CANCELED) {
				showPop();
			}
		}
	}

	/*
	 * 获取起点终点之间的驾车路线和里程
	 */
	private void refreshWalkingLine() {
		// && binds before ||, so nothing is fetched when either the start or the end is (0, 0).
		// Example: with no end chosen, elgtd and elttd are both 0, so only the warning is logged.
		if (slgtd == 0D && slttd == 0D || elgtd == 0D && elttd == 0D) {
			Log.w("laiguodebug", "起点或终点未选择.");
		} else {
			showDefaultLoading();
			MyMapUtil.refreshWalkingLine(slttd, slgtd, elttd, elgtd,
					new MyMapUtil.drivingOverlayCall() {

						@Override
						public void doAddOverlay(DrivingRouteLine line) {
							if (line != null) {
								String distance = TextParse.metreParse(line
										.getDistance());
								noticeText = getResources().getString(
										R.string.user_tag3).replace("{0}",
										distance);
								mapFrag.addInfosOverlay(line);
								// 距离单位是千米
								long time = System.currentTimeMillis();
								// The route distance in metres is divided by 1000, so 12500 m is
								// sent as 12.5.
								DataDriver.queryAssessmentOrder(
										(float) line.getDistance() / 1000,
										time, new BoolCallback() {

											@Override
											public void onFinish(
													BooleanResult result) {
												if (result.isSuccess()) {
													// The second placeholder is filled only after the
													// estimate arrives, so the label stays unchanged
													// when the query fails.
													noticeText = noticeText
															.replace("{1}",
																	result.getMsg());
													assessmentShow
															.setText(noticeText);
												} else {
													showToast(result.getMsg());
												}
												// With a route, loading is stopped here, after the
												// estimate reply, whether or not it succeeded.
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
	}
}
