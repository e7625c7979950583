/*
 * Shows the details of one order and lays the screen out according to the order's status. On every
 * resume it shows a loading indicator. It then renders at once from the shared
 * DataDriver.lastOrderDetail when launched with isFromMutilOrderResultActivity; otherwise it first
 * asks DataDriver to query the order by orderId and renders in the callback. renderUI picks which
 * payment, action and progress views are visible for the status, and setText fills in the driver,
 * places, amount and timestamps. onResume relies on orderId and the flag that initViews reads from
 * the launching intent. Clicks lead to payment, scoring or a confirmed deletion.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.Time;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_orderend_details)
public class EndOrderDetailsActivity extends BaseActivity {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;

	@AXML(R.id.label_title)
	private TextView label_title;
	
	@AXML(R.id.scrollview)
	private ScrollView scrollview;
	
	@AXML(R.id.headview)
	private CircleImage headview;

	@AXML(R.id.drivername)
	private TextView drivername;

	@AXML(R.id.driverid)
	private TextView driverid;
	
	@AXML(R.id.orderStart)
	private TextView orderStart;
	
	@AXML(R.id.orderId)
	private TextView orderIdTextview;
	
	@AXML(R.id.orderMoney)
	private TextView orderMoney;
	
	/**选择支付方式模块**/
	
	@AXML(R.id.payOrder)
	private LinearLayout payOrder;
	
	@AXML(R.id.startP)
	private TextView startP;
	
	@AXML(R.id.endP)
	private TextView endP;
	
	
	/**进度条**/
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
	
	@AXML(R.id.deal_success)
	private TextView deal_success;

	@AXML(R.id.canceltime)
	private TextView canceltime;
	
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
	
	/**结果模块**/
	
	@AXML(R.id.goScore)
	private TextView goScore;
	
	@AXML(R.id.delOrder)
	private TextView delOrder;
	
	@AXML(R.id.container2)
	private LinearLayout container2;
	
	@AXML(R.id.container3)
	private RelativeLayout container3;
	
	@AXML(R.id.paymethod)
	private TextView paymethod;
	
	@AXML(R.id.endOrderset)
	private LinearLayout endOrderset;
	
	@AXML(R.id.goPayText)
	private TextView goPayText;
	
	/**
	 * Replaced in initViews by the intent's "orderId" extra, which is null if the caller did not
	 * supply one.
	 */
	private String orderId = "";
	
	/**
	 * When true, the details are taken to be already loaded in DataDriver.lastOrderDetail, so
	 * onResume skips the network query.
	 */
	private boolean isFromMutilOrderResultActivity;
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("==========EndOrderDetailsActivity");
		// The indicator is only stopped inside renderUI, so both branches below must end up
		// calling it.
		showDefaultLoading();
		if (isFromMutilOrderResultActivity) {
			renderUI();
		}else {
			// The callback carries no data; renderUI reads whatever the query left in
			// DataDriver.lastOrderDetail.
			DataDriver.queryOrderDetails(orderId, new DataCallback() {
				
				@Override
				public void onFinish() {
					renderUI();
				}
			});
		}
	}
	
	
	
	/**
	 * 根据订单状态刷新界面
	 */
	private void renderUI(){
		Log.i("legang", "刷新订单状态");
		stopLoading();
		// Status comes from the shared static detail, so the most recently completed query decides
		// what this screen shows.
		int status = DataDriver.lastOrderDetail.getStatus();
		if (status == 5) {// 显示付款入口
			aodntag8.setBackgroundResource(R.drawable.line_end1);
			// Status 5 shows the pay entry and both info containers, and hides the delete/score
			// row.
			payOrder.setVisibility(View.VISIBLE);
			endOrderset.setVisibility(View.GONE);
			container2.setVisibility(View.VISIBLE);
			container3.setVisibility(View.VISIBLE);
			setText();

		} else if (status == 6) {

			// Status 6 hides the pay entry, shows the payment type and the delete/score row, and
			// fills progress markers 2 to 6 with line_1.
			aodntag8.setBackgroundResource(R.drawable.line_end1);

			paymethod.setVisibility(View.VISIBLE);
			container2.setVisibility(View.VISIBLE);
			container3.setVisibility(View.VISIBLE);
			
			
			aodntag6.setBackgroundResource(R.drawable.line_1);

			paymethod.setText("支付方式: "+DataDriver.lastOrderDetail.getPayType());
			
			payOrder.setVisibility(View.GONE);
			endOrderset.setVisibility(View.VISIBLE);
			String note = DataDriver.lastOrderDetail.getNote();
			if("1".equals(note)||DataDriver.lastOrderDetail.getStatus()<6){//"1"是已评论
				// A disabled score button also gets the divider colour so it looks greyed out.
				goScore.setBackgroundColor(getResources().getColor(R.color.divider_top_and_bottom_off_listview));
				goScore.setEnabled(false);
			}else{
				goScore.setEnabled(true);
			}
			
			setText();

			aodntag2.setBackgroundResource(R.drawable.line_1);
			aodntag3.setBackgroundResource(R.drawable.line_1);
			aodntag4.setBackgroundResource(R.drawable.line_1);
			aodntag5.setBackgroundResource(R.drawable.line_1);
			aodntag6.setBackgroundResource(R.drawable.line_1);
			
			
		} else if (status == -1 || status == -2) {// 订单已取消
			// INVISIBLE keeps the scroll view's layout space while its content is hidden; only the
			// cancel time and message are filled in.
			scrollview.setVisibility(View.INVISIBLE);
			canceltime.setVisibility(View.VISIBLE);
			canceltime.setText(DataDriver.lastOrderDetail
					.getCancelTime());
			deal_success.setText("订单已被取消");
			payOrder.setVisibility(View.GONE);
			endOrderset.setVisibility(View.VISIBLE);
			goScore.setBackgroundColor(getResources().getColor(R.color.divider_top_and_bottom_off_listview));
			goScore.setEnabled(false);
		} else if (status == -3) {//无司机接单

			// Only the start place is filled here, because setText is not called; markers 1 to 6
			// are reset to line_0.
			deal_success.setText("无人接单");
			startP.setText("起点: "+ DataDriver.lastOrderDetail.getStartPlace());
			aodntag1.setBackgroundResource(R.drawable.line_0);
			aodntag2.setBackgroundResource(R.drawable.line_0);
			aodntag3.setBackgroundResource(R.drawable.line_0);
			aodntag4.setBackgroundResource(R.drawable.line_0);
			aodntag5.setBackgroundResource(R.drawable.line_0);
			aodntag6.setBackgroundResource(R.drawable.line_0);
			
			payOrder.setVisibility(View.GONE);
			endOrderset.setVisibility(View.VISIBLE);
			
			goScore.setBackgroundColor(getResources().getColor(R.color.divider_top_and_bottom_off_listview));
			goScore.setEnabled(false);
		} else {
			// Any other status counts as still in progress: no pay entry and no action row, and
			// markers 2 to 6 are shown as line_0.
			payOrder.setVisibility(View.GONE);
			endOrderset.setVisibility(View.GONE);
			container3.setVisibility(View.VISIBLE);
			setText();
			
			aodntag2.setBackgroundResource(R.drawable.line_0);
			aodntag3.setBackgroundResource(R.drawable.line_0);
			aodntag4.setBackgroundResource(R.drawable.line_0);
			aodntag5.setBackgroundResource(R.drawable.line_0);
			aodntag6.setBackgroundResource(R.drawable.line_0);
			
		}	
	}
	
	private void setText(){
		// Queues an asynchronous download of the driver icon into the round head view.
		AsyncTaskFactory.getInstance().addNewImageDownLoadTask(2,
				DataDriver.lastOrderDetail.getDriverIcon(), headview, 0);
		drivername.setText(DataDriver.lastOrderDetail.getDriverName());
		driverid.setText("司机编号: "+DataDriver.lastOrderDetail.getDriverCode());
		
		startP.setText("起点: "+ DataDriver.lastOrderDetail.getStartPlace());
		endP.setText("终点: "+DataDriver.lastOrderDetail.getEndPlace());
		orderIdTextview.setText("订单编号: "+DataDriver.lastOrderDetail.getOrderId());
		// The amount is an int, shown without decimals: 35 gives "订单金额:¥35" and "去付款(¥35)".
		int needPayMoney = DataDriver.lastOrderDetail.getAmount();
		orderMoney.setText("订单金额:¥" + needPayMoney);
		goPayText.setText("去付款(¥" + needPayMoney + ")");
		
		// Each timestamp is formatted with Time.detail only when it is non-null and non-empty;
		// otherwise the view keeps its previous text.
		if(DataDriver.lastOrderDetail.getApplyTime() != null && !DataDriver.lastOrderDetail.getApplyTime().equals("")){
			orderStart.setText(Time.detail(DataDriver.lastOrderDetail.getApplyTime()));
		}
		if(DataDriver.lastOrderDetail.getAriveTime() != null && !DataDriver.lastOrderDetail.getAriveTime().equals("")){
			driverArrive.setText(Time.detail(DataDriver.lastOrderDetail.getAriveTime()));
		}
		if(DataDriver.lastOrderDetail.getStartWaitTime() != null && !DataDriver.lastOrderDetail.getStartWaitTime().equals("")){
			driverWaitCharging.setText(Time.detail(DataDriver.lastOrderDetail.getStartWaitTime()));
		}
		if(DataDriver.lastOrderDetail.getStartTime() != null && !DataDriver.lastOrderDetail.getStartTime().equals("")){
			setout.setText(Time.detail(DataDriver.lastOrderDetail.getStartTime()));
		}
		if(DataDriver.lastOrderDetail.getEndTime() != null && !DataDriver.lastOrderDetail.getEndTime().equals("")){
			serviceEnd.setText(Time.detail(DataDriver.lastOrderDetail.getEndTime()));
		}
		if(DataDriver.lastOrderDetail.getPayTime() != null && !DataDriver.lastOrderDetail.getPayTime().equals("")){
			paySuccess.setText(Time.detail(DataDriver.lastOrderDetail.getPayTime()));
		}
		
	}
	
	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}
	
	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed finishes the activity, so the caller receives RESULT_OK.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Matches onBackPressed, so both ways out report RESULT_OK.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.payOrder://支付
			// The result of 1 set here is replaced by RESULT_OK if the user later leaves this
			// screen with back.
			Intent intent2 = new Intent(EndOrderDetailsActivity.this,
					PayOrderActivity.class);
			intent2.putExtra("orderId", orderId);
			startActivity(intent2);
			setResult(1);
			break;
		case R.id.delOrder://删除订单
			
			// Deletion runs only after the positive button; the negative button just closes the
			// dialog.
			new AlertDialog.Builder(this)
			.setTitle("确认删除")
			.setMessage("删除订单之后再也无法查看这个订单,确认删除吗?")
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					LoadingProgressDialog.showdefault();
					// On success it reports result 1 and closes; on failure it only shows the
					// server message and stays open.
					DataDriver.deleteFinishOrder(orderId, new BoolCallback() {
						
						@Override
						public void onFinish(BooleanResult result) {
							
							LoadingProgressDialog.stop();
							showToast(result.getMsg());
							if (result.isSuccess()) {
								setResult(1);
								finish();
							}
						}
					});
				}
			})
			.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
			break;	
		case R.id.goScore:
			// Opens the scoring screen for this order and marks the result as 1 so the caller can
			// refresh.
			Intent intent = new Intent(EndOrderDetailsActivity.this,ScoreToOrderActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			setResult(1);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		// All four clickable views share onClick, which dispatches on the view id.
		btn_back.setOnClickListener(this);
		payOrder.setOnClickListener(this);
		delOrder.setOnClickListener(this);
		goScore.setOnClickListener(this);
		label_title.setText("订单详情");
		Intent intent = getIntent();		
		orderId = intent.getStringExtra("orderId");
		// Defaults to false, so a caller that omits the flag gets the network query path.
		isFromMutilOrderResultActivity = intent.getBooleanExtra("isFromMutilOrderResultActivity", false);
	}
	
}
