/*
 * Lists the user's driving orders under four tabs: current, awaiting payment, awaiting rating and
 * finished. Choosing a tab records it in currentTab and starts a DataDriver query with this
 * activity as the callback. onFinish posts to a Handler that picks the DataDriver list matching
 * currentTab, stores it in data and builds a new OrderAdapter for the list view. Tapping a row
 * opens one of two detail screens, depending on the order's status.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.customview.XHTab;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.OrderBaseDetail;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.adapters.OrderAdapter;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.List;

@ContentView(R.layout.activity_myorders)
public class MyOrders extends BaseActivity implements   XHTab.onXHItemClickListener, DataCallback, AdapterView.OnItemClickListener{

	 @AXML(R.id.btn_back)
	 private ImageButton btn_back;
	 @AXML(R.id.label_title) private TextView label_title;
	 @AXML(R.id.listview)  private ListView listview;
	 
	 private XHTab xhtab = null;

	 /**
	  * Assigned here and read nowhere else in this class.
	  */
	 int pageIndex=0;
	 
	/**
	 * Becomes true after the first result has been shown.
	 */
	public boolean loadtag=false;
	private Handler   handler=new Handler(){
		public void handleMessage(Message msg) {
			loadtag=true;
			LoadingProgressDialog.stop();
			// currentTab was set before the query was sent, so the result goes to the tab the user
			// chose; a value outside 0 to 3 keeps the previous data.
			if(currentTab==0){
				data=DataDriver.currentOrderList;
			}else if(currentTab==1){
				data=DataDriver.needPayOrderList;
			}else if(currentTab==2){
				data=DataDriver.needEvaluationOrderList;
			}else if(currentTab==3){
				data=DataDriver.finishOrderList;
			}
			// The adapter is rebuilt for each result instead of updated, so it gets both the new
			// list and the tab index.
			adpter=new OrderAdapter(data, currentTab);
			listview.setAdapter(adpter);
			adpter.notifyDataSetChanged();
		}
	};
	private OrderAdapter   adpter;
	private int currentTab;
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
	
	@Override
	protected void initViews() {
		label_title.setText("代驾订单");
		xhtab = new XHTab();
		xhtab.addTab("当前订单");
		xhtab.addTab("待付款");
		xhtab.addTab("待评分");
		xhtab.addTab("已完成");
		xhtab.addOnItemClickListener( this);
		getSupportFragmentManager().beginTransaction().replace(R.id.tabshowset, xhtab).commit();
		btn_back.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onXHItemClick(int key) {
		// Stored before the query starts, because handleMessage uses it to choose which result
		// list to show.
		currentTab=key;
		switch (key) {
		case 0:
			//当前订单
			xhtab.checkTab(0, false);
			// The query code differs from the tab index: tabs 0, 1, 2 and 3 send 4, 1, 2 and 5.
			DataDriver.queryNeedOperationOrder(4,this);
			break;
		case 1:
			// 待付款
			xhtab.checkTab(1, false);
			DataDriver.queryNeedOperationOrder(1,this);
			break;
		case 2:
			//待评分
			xhtab.checkTab(2, false);
			DataDriver.queryNeedOperationOrder(2,this);
			break;
		case 3:
			// 已完成
			xhtab.checkTab(3, false);
			DataDriver.queryNeedOperationOrder(5,this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * Left empty, so a result from the finished-order screen started with request code 999 is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	
	/**
	 * Holds the list the adapter shows; it stays null until the first query finishes, and until
	 * then row taps do nothing.
	 */
	List<OrderBaseDetail>	data;
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
		if(data!=null){
			OrderBaseDetail obd = data.get(pos);
			if(obd!=null){
				String orderId = obd.getOrderId();
				int status = obd.getStatus();
				// A status from 0 to 4 opens the active-order screen; any other status, including
				// negative values, opens the ended-order screen. For example status 5 fails the
				// status < 5 test and goes to EndOrderDetailsActivity.
				if(status<5&&status>=0){
					System.out.println("OrderDetailsActivity");
					Intent intent=new Intent(this, OrderDetailsActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);

				}else { 
					
					System.out.println("EndOrderDetailsActivity");
					Intent intent=new Intent(this, EndOrderDetailsActivity.class);
					intent.putExtra("orderId", orderId);
					startActivityForResult(intent, 999);
				}
			}
		}
	}
}
