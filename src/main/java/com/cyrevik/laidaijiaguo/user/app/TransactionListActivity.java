/*
 * Shows the user's transaction history in a list, with a three-tab XHTab bar for all, recharge and
 * payment entries. A tab click records currentTab and asks DataDriver to fetch the matching list,
 * passing this activity as the callback. onFinish then posts to the handler, which builds a fresh
 * adapter from the DataDriver static list that currentTab selects.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.customview.XHTab;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.TransactionDetails;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.adapters.TransactionListAdapter;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.ArrayList;

@ContentView(R.layout.activity_transaction_list)
public class TransactionListActivity extends BaseActivity implements XHTab.onXHItemClickListener,DataCallback {

	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.listview)
	private ListView listview;
	private XHTab xhtab=null;
	private ArrayList<TransactionDetails> data;
	private TransactionListAdapter adapter;
	/**
	 * Set to true once a list has been shown; nothing in this class reads it.
	 */
	public boolean loadtag=false;

	@Override
	protected void initViews() {
		label_title.setText("交易记录");
		xhtab = new XHTab();
		xhtab.addTab("全部");
		xhtab.addTab("充值");
		xhtab.addTab("支付");
		xhtab.addOnItemClickListener(this);
		// The tab bar is a fragment placed into the tabshowset container.
		getSupportFragmentManager().beginTransaction().replace(R.id.tabshowset,xhtab).commit();
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	/**
	 * The handler is created on the main thread along with the activity, so the list and dialog
	 * updates run there even when onFinish is called from another thread.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			loadtag=true;
			LoadingProgressDialog.stop();
			// Keys 0, 1 and 2 match the order the tabs were added; any other key keeps the
			// previous data.
			if(currentTab==0){
				data = DataDriver.allTranscation;
			}else if(currentTab==1){
				data = DataDriver.rechargeList;
			}else if(currentTab==2){
				data = DataDriver.consumeList;
			}
			adapter = new TransactionListAdapter(data);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		};
	};

	@Override
	public void onFinish() {
		handler.sendEmptyMessage(0);
	}
	private int currentTab;
	@Override
	public void onXHItemClick(int key) {
		// Stored before the request so that the handler picks the list for the tab clicked last.
		currentTab=key;
		switch (key) {
		case 0:
			xhtab.checkTab(0,false);
			DataDriver.getAllTransaction(0,this);
			break;
		case 1:
			xhtab.checkTab(1,false);
			DataDriver.getAllRechargeTransaction(0,this);
			break;
		case 2:
			xhtab.checkTab(2,false);
			DataDriver.getAllConsumeTransaction(0,this);
			break;

		default:
			break;
		}
		
	}
}
