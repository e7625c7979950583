/*
 * Shows one order's live progress and lets the passenger cancel it. initViews reads the order id
 * from the launching Intent, and onResume starts a one-thread scheduler that queries the order at
 * once and then every 10 seconds. Each reply either hands off to EndOrderDetailsActivity when the
 * status is 5 or more, or calls renderUI, which paints places, stage times, driver info and
 * progress-line segments from the shared DataDriver.lastOrderDetail. onPause and onDestroy shut
 * the scheduler down, so polling runs only while the screen is in front. The cancel button goes
 * through onClick and, from status 1 on, through a charge check and the confirmation dialog in
 * showDialogue.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.ChargeDetails;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.SystemUtil;
import com.cyrevik.app.utils.Time;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The layout named here holds the view ids that the AXML fields below refer to.
 */
@ContentView(R.layout.activity_orderdetails_new)
public class OrderDetailsActivity extends BaseActivity {

    @AXML(R.id.saveBtn)
    private TextView saveBtn;

    @AXML(R.id.btn_back)
    private ImageButton btn_back;

    @AXML(R.id.callPhone)
    private ImageButton callPhone;

    @AXML(R.id.label_title)
    private TextView label_title;

    @AXML(R.id.driverinfo)
    private RelativeLayout driverinfo;

    /**
     * Made visible only after a cancel succeeds in showDialogue.
     */
    @AXML(R.id.aodntag7set)
    private RelativeLayout aodntag7set;

    @AXML(R.id.driverName)
    private TextView driverName;

    @AXML(R.id.driverCode)
    private TextView driverCode;

    @AXML(R.id.headview)
    private CircleImage headview;

    @AXML(R.id.orderStart)
    private TextView orderStart;


    @AXML(R.id.driverArrive)
    private TextView driverArrive;


    @AXML(R.id.driverWaitCharging)
    private TextView driverWaitCharging;


    @AXML(R.id.setout)
    private TextView setout;


    @AXML(R.id.serviceEnd)
    private TextView serviceEnd;


    @AXML(R.id.paySuccess)
    private TextView paySuccess;


    /**
     * Filled with the cancel time, plus the waiting charge when the charge check in renderUI finds
     * one.
     */
    @AXML(R.id.orderCancel)
    private TextView orderCancel;


    @AXML(R.id.orderId)
    private TextView orderIdTextview;

    /**
     * aodntag1 to aodntag7 are segments of the progress line; renderUI switches them to line_1,
     * and aodntag7 to line_end1 from status 5 on, as the order advances.
     */
    @AXML(R.id.aodntag1)
    private ImageView aodntag1;

    @AXML(R.id.aodntag2)
    private ImageView aodntag2;

    @AXML(R.id.aodntag3)
    private ImageView aodntag3;

    @AXML(R.id.aodntag4)
    private ImageView aodntag4;

    @AXML(R.id.aodntag5)
    private ImageView aodntag5;

    @AXML(R.id.aodntag6)
    private ImageView aodntag6;

    @AXML(R.id.aodntag7)
    private ImageView aodntag7;

    @AXML(R.id.aodntag8)
    private ImageView aodntag8;

    @AXML(R.id.startP)
    private TextView startP;

    @AXML(R.id.endP)
    private TextView endP;

    /**
     * Read in initViews and passed to every poll, so each query and the forwarded end screen use
     * the same order.
     */
    private String orderId;
    /**
     * Copied from the order in renderUI; onClick compares it with 1 to choose a direct cancel or a
     * charge-checked one. The save button listener is attached only in renderUI, so this is set
     * before any tap reaches onClick.
     */
    private int status;


    /**
     * Empty until the first render, so a tap on callPhone before then passes an empty number to
     * SystemUtil.call.
     */
    private String driverMobile = "";

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("==========OrderDetailsActivity");
        // The loading dialog stays up until renderUI stops it as its last step.
        LoadingProgressDialog.showdefault();
        // A new executor is built on every resume because onPause shuts the old one down and
        // clears the field, and a shut-down executor cannot take new tasks.
        service = Executors.newScheduledThreadPool(1);
        // poll the order every 10 seconds; hand over to the end screen once it is finished
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                DataDriver.queryOrderDetails(orderId, new DataCallback() {
                    @Override
                    public void onFinish() {
                        // Statuses 5 and 6 count as finished here; the end screen is given the
                        // same order id and this screen closes so Back does not return to it.
                        if (DataDriver.lastOrderDetail.getStatus() >= 5) {
                            Intent intent = new Intent(OrderDetailsActivity.this, EndOrderDetailsActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            finish();
                        } else {
                            renderUI();
                        }
                    }
                });
            }
        }, 0, 10, TimeUnit.SECONDS);
    }

    /**
     * Null whenever the activity is not resumed; the null checks below rely on that.
     */
    private ScheduledExecutorService service;

    @Override
    protected void onPause() {
        super.onPause();
        if (service != null) {
            // shutdownNow stops the periodic poll; clearing the field keeps onDestroy from
            // shutting it down a second time.
            service.shutdownNow();
            service = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Normally already null, since onPause runs before onDestroy.
        if (service != null) {
            service.shutdownNow();
            service = null;
        }
    }


    /**
     * Reads every value from DataDriver.lastOrderDetail, which the query fills before calling
     * onFinish, and ends by stopping the loading dialog.
     */
    private void renderUI() {
        driverMobile = DataDriver.lastOrderDetail.getDriverMobile();

        String temp = DataDriver.lastOrderDetail.getStartPlace();
        // A missing or empty start place is shown as a fixed label instead of a blank line.
        if (temp == null || temp.length() < 1) {
            temp = "当前位置";
        }
        startP.setText(temp);

        temp = DataDriver.lastOrderDetail.getEndPlace();
        endP.setText(temp);

        orderIdTextview.setText("订单号：" + DataDriver.lastOrderDetail.getOrderId());


        // Each stage time is written only when the server has reported it, so stages not reached
        // yet keep their layout text and a time appears on the first poll that carries it.
        if (DataDriver.lastOrderDetail.getApplyTime() != null && !DataDriver.lastOrderDetail.getApplyTime().equals("")) {
            orderStart.setText(Time.detail(DataDriver.lastOrderDetail.getApplyTime()));
        }

        if (DataDriver.lastOrderDetail.getAriveTime() != null && !DataDriver.lastOrderDetail.getAriveTime().equals("")) {
            driverArrive.setText(Time.detail(DataDriver.lastOrderDetail.getAriveTime()));
        }

        if (DataDriver.lastOrderDetail.getStartWaitTime() != null && !DataDriver.lastOrderDetail.getStartWaitTime().equals("")) {
            driverWaitCharging.setText(Time.detail(DataDriver.lastOrderDetail.getStartWaitTime()));
        }

        if (DataDriver.lastOrderDetail.getStartTime() != null && !DataDriver.lastOrderDetail.getStartTime().equals("")) {
            setout.setText(Time.detail(DataDriver.lastOrderDetail.getStartTime()));
        }

        if (DataDriver.lastOrderDetail.getEndTime() != null && !DataDriver.lastOrderDetail.getEndTime().equals("")) {
            serviceEnd.setText(Time.detail(DataDriver.lastOrderDetail.getEndTime()));
        }

        if (DataDriver.lastOrderDetail.getPayTime() != null && !DataDriver.lastOrderDetail.getPayTime().equals("")) {
            paySuccess.setText(Time.detail(DataDriver.lastOrderDetail.getPayTime()));
        }

        driverName.setText(DataDriver.lastOrderDetail.getDriverName() + " 正在为你服务");


        driverCode.setText(DataDriver.lastOrderDetail.getDriverCode());
        saveBtn.setText("取消订单");


        // Attached on every render; setting the same listener again just replaces it.
        saveBtn.setOnClickListener(this);


        // Loads the driver's photo into headview in the background.
        AsyncTaskFactory.getInstance().addNewImageDownLoadTask(2,
                DataDriver.lastOrderDetail.getDriverIcon(), headview, 0);

        status = DataDriver.lastOrderDetail.getStatus();

        Log.e("tracer", "status:"+status);

        // From status 4 on the cancel button is hidden and made unclickable, so onClick's cancel
        // branch cannot be reached from it any more.
        if(status>=4){
            saveBtn.setVisibility(View.INVISIBLE);
            saveBtn.setClickable(false);
            Log.e("tracer", "1");
        }
        // Statuses -1 and -2 fetch the charge details. A wait time under 30 shows only the cancel
        // time; for example, a wait time of 45 adds the waiting charge to the text.
        if(status==-1||status==-2){
            Log.e("tracer", "2");
            DataDriver.requestChargeDetails(DataDriver.lastOrderDetail.getOrderId(), new DataCallback() {
                @Override
                public void onFinish() {
                    chargeDetails = DataDriver.chargeDetails;
                    if(chargeDetails.getWaitTime()<30){
                        orderCancel.setText("订单已取消: "+DataDriver.lastOrderDetail.getCancelTime());

                    }else{
                        orderCancel.setText("订单已取消: "+DataDriver.lastOrderDetail.getCancelTime()+",等待费用:"+chargeDetails.getWaitCharge()+" 元");
                    }
                }
            });
        }
        // A negative status marks only aodntag7 and leaves the other segments as they are.
        if (status < 0) {
            Log.e("tracer", "3");
            aodntag7.setBackgroundResource(R.drawable.line_1);
        } else  {
            Log.e("tracer", "4");
            // Segments light cumulatively: status 1 marks segment 1, status 3 marks 1 and 2 and
            // also 3 once a wait start time exists, and status 4 marks 1 to 4. Status 2 matches no
            // branch, so no segment changes for it.
            if (status == 6) {
                Log.e("tracer", "5");
                aodntag7.setBackgroundResource(R.drawable.line_end1);
                aodntag6.setBackgroundResource(R.drawable.line_1);
                aodntag5.setBackgroundResource(R.drawable.line_1);
                aodntag4.setBackgroundResource(R.drawable.line_1);
                aodntag3.setBackgroundResource(R.drawable.line_1);
                aodntag2.setBackgroundResource(R.drawable.line_1);
                aodntag1.setBackgroundResource(R.drawable.line_1);
            }else if (status == 5 ) {
                Log.e("tracer", "6");
                aodntag7.setBackgroundResource(R.drawable.line_end1);
                aodntag5.setBackgroundResource(R.drawable.line_1);
                aodntag4.setBackgroundResource(R.drawable.line_1);
                aodntag3.setBackgroundResource(R.drawable.line_1);
                aodntag2.setBackgroundResource(R.drawable.line_1);
                aodntag1.setBackgroundResource(R.drawable.line_1);

            } else if (status == 4) {
                Log.e("tracer", "7");
                aodntag4.setBackgroundResource(R.drawable.line_1);
                aodntag3.setBackgroundResource(R.drawable.line_1);
                aodntag2.setBackgroundResource(R.drawable.line_1);
                aodntag1.setBackgroundResource(R.drawable.line_1);
            } else if (status == 3) {
                Log.e("tracer", "8");
                aodntag2.setBackgroundResource(R.drawable.line_1);
                aodntag1.setBackgroundResource(R.drawable.line_1);
                if (DataDriver.lastOrderDetail.getStartWaitTime() != null
                        && DataDriver.lastOrderDetail.getStartWaitTime().length() > 0) {
                    aodntag3.setBackgroundResource(R.drawable.line_1);
                }
            } else if (status == 1) {
                Log.e("tracer", "9");
                aodntag1.setBackgroundResource(R.drawable.line_1);
            } else if (status == 0) {
                Log.e("tracer", "10");
            }
        }

        // The driver block is shown from status 1 on, the same threshold onClick uses to decide
        // whether cancelling needs the charge check.
        if (status < 1) {
            driverinfo.setVisibility(View.GONE);
            Log.e("tracer", "11");
        } else {
            driverinfo.setVisibility(View.VISIBLE);
            Log.e("tracer", "12");
        }

        LoadingProgressDialog.stop();
    }

    @Override
    protected void initViews() {
        btn_back.setOnClickListener(this);
        callPhone.setOnClickListener(this);
        label_title.setText("订单详情");

        // Uses the same "orderId" extra key that the poll forwards to EndOrderDetailsActivity.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void setDrunkPattern(Boolean isDrunk) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.saveBtn:
                // Below status 1 the order is cancelled without confirmation; success closes the
                // screen, and failure only shows a toast and leaves it open.
                if (status < 1) {
                    DataDriver.cancleOrder(DataDriver.lastOrderDetail.getOrderId(), new BoolCallback() {
                        @Override
                        public void onFinish(BooleanResult result) {
                            if (result.isSuccess()) {
                                showToast("无人接单,取消成功");
                                finish();
                            } else {
                                showToast("无人接单,取消失败");
                            }
                        }
                    });

                } else {
                    // From status 1 on, the charge details are fetched first, and the dialog text
                    // depends on the same wait-time threshold of 30 that renderUI uses.
                    LoadingProgressDialog.showdefault();
                    DataDriver.requestChargeDetails(DataDriver.lastOrderDetail.getOrderId(), new DataCallback() {
                        @Override
                        public void onFinish() {
                            LoadingProgressDialog.stop();
                            chargeDetails = DataDriver.chargeDetails;
                            if(chargeDetails.getWaitTime()<30){
                                showDialogue("您确定要取消当前订单吗?");
                            }else{
                                showDialogue("您当前的订单已经产生等待费用"+chargeDetails.getWaitCharge()+" 元,确认取消吗?");
                            }
                        }
                    });

                }
                break;
            case R.id.callPhone:
                // Uses the number cached by the last render.
                SystemUtil.call(driverMobile);
                break;
        }

    }

    /**
     * Overwritten from DataDriver.chargeDetails by whichever charge request finishes last.
     */
    private ChargeDetails chargeDetails;


    /**
     * The custom layout is put on the dialog's window after show(), and its buttons and message
     * are then looked up in that window.
     */
    private void showDialogue(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Both flags are turned off, so the dialog can be closed only through its own buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_dialog);
        final Button ok = (Button) window.findViewById(R.id.ok);
        final TextView messageView = (TextView) window.findViewById(R.id.message);
        messageView.setText(message);
        final Button cancel = (Button) window.findViewById(R.id.cancel);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming sends the cancel request; the dialog stays open until the reply
                // arrives.
                DataDriver.cancleOrder(DataDriver.lastOrderDetail.getOrderId(), new BoolCallback() {
                    @Override
                    public void onFinish(BooleanResult result) {
                        if (result.isSuccess()) {

                            showToast("取消成功");

                            // On success the view is updated and the activity then finishes
                            // straight away.
                            saveBtn.setVisibility(View.GONE);
                            aodntag7set.setVisibility(View.VISIBLE);
                            orderCancel.setText(Time.detail(System.currentTimeMillis()));
                            finish();
                        } else {
                            // cancelling failed: turn the dialog into an offer to call the hotline
                            messageView.setText("是否需要联系客服?");

                            // On failure the same dialog is reused: its message changes and ok now
                            // dials the hotline from the string resources, leaving the dialog
                            // open.
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtil.call(getResources().getString(R.string.about_hotline_v));
                                }
                            });

                            // Rebound to the same dismiss action that it already had.
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                });

            }
        });
        // Cancel closes the dialog without sending any request.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
