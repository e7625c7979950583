/*
 * Lets the user get a fare estimate for a trip with a chosen driver and then submit it as an
 * assessment order. On resume it polls the map fragment every three seconds for a location fix,
 * and a handler message turns that fix into an address shown as the start place. Start and end
 * places are picked on a chooser screen whose result code says which end was chosen. Once both
 * ends have coordinates, a driving route is drawn and its distance is sent to the server for an
 * estimate. Submitting passes the driver, both places and their coordinates on to the
 * wait-for-driver screen.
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

@ContentView(R.layout.activity_assessmentorder)
public class AssessmentOrderActivity extends BaseActivity{

    @AXML(R.id.top)
    private RelativeLayout top;

    @AXML(R.id.btn_back)
    private ImageButton btn_back;

    @AXML(R.id.label_title)
    private TextView label_title;

    @AXML(R.id.chooseStartTag)
    private LinearLayout chooseStartTag;

    @AXML(R.id.chooseEndTag)
    private LinearLayout chooseEndTag;

    @AXML(R.id.startPlace)
    private TextView startPlace;

    @AXML(R.id.endPlace)
    private TextView endPlace;

    @AXML(R.id.orderPhone)
    private TextView orderPhone;

    @AXML(R.id.assessmentShow)
    private TextView assessmentShow;

    @AXML(R.id.submitOrder)
    private LinearLayout submitOrder;

    /**
     * Read from the launching intent on every resume; it is -1 when the intent carries no
     * driverId, and it is passed unchanged to the order screen.
     */
    private int driverId = -1;
    private String driverName = "";

    /**
     * Empty until a start place is picked; checkAndSubmitOrder falls back to the application's
     * stored address while it is still empty. ePlace has no initial value and is set only by an
     * end-place result.
     */
    private String sPlace = "";
    private String ePlace;
    /**
     * Coordinates use 0 to mean unset: checkAndSubmitOrder refuses to submit while either end
     * coordinate is 0, and the start pair is seeded from the application's stored position in
     * initViews.
     */
    private double slttd;
    private double slgtd;
    private double elttd;
    private double elgtd;

    private ShowLineMapFragment mapFrag = null;

    /**
     * The last fix read by the polling task; latitude and longitude copy it so the handler can
     * look up the address after the poller has stopped.
     */
    private MyLocationData location;
    private double latitude;
    private double longitude; // 经度
    /**
     * Built from the user_tag3 text: {0} is replaced with the route distance when the route
     * arrives, and {1} with the server's estimate when that reply succeeds.
     */
    private String noticeText = "";

    private ScheduledExecutorService service;
    /**
     * Becomes true only after an address has been resolved; from then on getLocation starts no
     * poller.
     */
    private boolean firstLoadTag = false;

    /**
     * Re-reads the driver from the intent each time the screen returns, then starts location
     * polling unless an address has already been found.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = this.getIntent();
        driverId = intent.getIntExtra("driverId",-1);
        driverName = intent.getStringExtra("driverName");
        getLocation();
    }

    /**
     * Shows a full-width warning popup just below the title bar. It takes no focus and ignores
     * outside touches, so only its own dismiss button closes it. It is shown when the
     * wait-for-driver screen comes back cancelled.
     */
    private void showPop() {
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.pop_warning, null);

        WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels, so the popup spans the screen.
        int width = wm.getDefaultDisplay().getWidth();

        // 创建PopupWindow实例
        final PopupWindow popupWindow = new PopupWindow(popView, width, LinearLayout.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(top);

        ImageButton dismiss = (ImageButton) popView.findViewById(R.id.dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Runs the poll task at once and then every 3 seconds on its own thread. Each run does nothing
     * until the map fragment reports a fix. With a fix, it stops the scheduler and posts message
     * 99. With a null location, it shows a failure toast and keeps polling.
     */
    private void getLocation() {
        if (!firstLoadTag) {
            //获取定位的经纬度
            showDefaultLoading();
            // A new single-thread scheduler replaces the field each time; onPause has shut the
            // previous one down, so a resume before the first address arrives polls once again.
            service = Executors.newScheduledThreadPool(1);
            service.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    boolean flag = mapFrag.getisGetlocation();
                    if (flag) {
                        location = mapFrag.getLocation();
                        if (location != null) {
                            latitude = location.latitude;
                            longitude = location.longitude;
                            // The field is nulled after shutdown so onPause finds no running
                            // poller.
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
            },0, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * Handles only message 99. It turns the stored coordinates into an address, and the callback
     * marks the first load done, ends the loading indicator, stores the address application-wide
     * and shows it as the start place.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 99:
                SystemUtil.getAddress(latitude, longitude, new SystemUtil.addressCall() {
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

    /**
     * Dispatches clicks from the views registered in initViews; the start and end rows open the
     * same chooser with a different type.
     */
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

    /**
     * Opens the address chooser under request code 999 with the type as an extra. onActivityResult
     * tells the two ends apart by result code alone: 0 for start and 1 for end.
     */
    private void chooseTag(PlaceChooseActivity.Type type) {
        Intent intent = new Intent(AssessmentOrderActivity.this, AddressInputChooseActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 999);
    }

    /**
     * Seeds the phone number and start coordinates from the application, registers the click
     * targets and places a new route map fragment in the mapset container.
     */
    @Override
    protected void initViews() {
        mapFrag = new ShowLineMapFragment();
        orderPhone.setText(CyrevikApplication.getUserMobile());
        slttd = CyrevikApplication.getLttd();
        slgtd = CyrevikApplication.getLgtd();
        label_title.setText(this.getResources().getString(R.string.user_tag15));
        submitOrder.setOnClickListener(this);
        chooseStartTag.setOnClickListener(this);
        chooseEndTag.setOnClickListener(this);
        // Stays hidden until a server estimate fills in the route text.
        assessmentShow.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.mapset, mapFrag).commit();
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void setDrunkPattern(Boolean isDrunk) {

    }

    /**
     * Requires an end point: if either end coordinate is still 0, a toast asks for one. Otherwise
     * empty place names get fallbacks, a fixed placeholder for the end and the stored application
     * address for the start. The wait-for-driver screen then starts under request code 1000 with
     * the assessment type.
     */
    private void checkAndSubmitOrder() {
        if (elttd == 0 || elgtd == 0) {
            showToast(this.getResources().getString(R.string.no_endPlace));
        } else {
            if (ePlace.length() < 1) {
                ePlace = "终点未定";
            }
            if (sPlace.length() < 1) {
                sPlace = CyrevikApplication.getAddress();
            }
            Intent intent = new Intent(AssessmentOrderActivity.this, WaitDriverResponseActivity.class);
            intent.putExtra("driverId", driverId);
            intent.putExtra("driverName", driverName);
            intent.putExtra("sPlace", sPlace);
            intent.putExtra("slttd", slttd);
            intent.putExtra("slgtd", slgtd);
            intent.putExtra("elttd", elttd);
            intent.putExtra("elgtd", elgtd);
            intent.putExtra("ePlace", ePlace);
            intent.putExtra("type", OrderType.assessment);
            startActivityForResult(intent, 1000);
        }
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
        // Request 999 is the place chooser: result 0 updates the start, 1 updates the end, and any
        // other code means nothing was chosen. Both picks redraw the route, which only goes ahead
        // once both ends are set. Request 1000 coming back cancelled shows the warning popup.
        if (requestCode == 999) {
            if (resultCode == 0) {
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
        } else if (requestCode == 1000 && resultCode == RESULT_CANCELED) {
            showPop();
        }
    }

    /**
     * An end counts as unset only when both of its coordinates are 0; in that case it just logs.
     * Otherwise it requests a driving route, draws it on the map and sends its distance with the
     * current time to the server. The loading indicator stays up until that reply arrives or the
     * route comes back null.
     */
    private void refreshWalkingLine() {
        if (((slgtd == 0&&slttd == 0) || (elgtd == 0&&elttd == 0) )) {
            Log.w("laiguodebug", "起点或终点未选择.");
        } else {
            showDefaultLoading();
            MyMapUtil.refreshWalkingLine(slttd, slgtd, elttd, elgtd, new MyMapUtil.drivingOverlayCall() {
                @Override
                public void doAddOverlay(DrivingRouteLine line) {
                    // When the route is null there is no estimate to wait for, so loading stops
                    // at once.
                    if (line != null) {
                        String distance = TextParse.metreParse(line.getDistance());
                        noticeText = AssessmentOrderActivity.this.getResources().getString(R.string.user_tag3).replace("{0}", distance);
                        mapFrag.addInfosOverlay(line);
                        long time = System.currentTimeMillis();
                        // getDistance is in metres, so dividing by 1000.0 gives kilometres; for
                        // example, 12500 m becomes 12.5.
                        DataDriver.queryAssessmentOrder(line.getDistance()/1000.0F, time, new BoolCallback() {
                            @Override
                            public void onFinish(BooleanResult result) {
                                if (result.isSuccess()) {
                                    // The estimate text is shown only after a successful reply. On
                                    // failure the server message appears as a toast and the
                                    // estimate view is left as it was.
                                    noticeText = noticeText.replace("{1}", result.getMsg());
                                    assessmentShow.setText(noticeText);
                                    assessmentShow.setVisibility(View.VISIBLE);
                                } else {
                                    showToast(result.getMsg());
                                }
                                stopLoading();
                            }
                        });
                    } else {
                        stopLoading();
                    }
                }
            });
        }
    }

}
