/*
 * Lists drivers near the user and lets the list be sorted by distance, rating or level through
 * three tabs. Each resume sets a new DriverAdapter, shows a loading dialog and asks DataDriver to
 * fill its shared neardriversList; when that finishes, the first tab is checked and the dialog
 * closes. A tab click sorts DataDriver.neardriversList in place and tells the adapter to redraw. A
 * row click opens that driver's details.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.customview.XHTab;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.NearDriverForUser;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.adapters.DriverAdapter;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.Collections;
import java.util.Comparator;

@ContentView(R.layout.activity_neardriverlist)
public class NearDriverList extends BaseActivity implements AdapterView.OnItemClickListener,  XHTab.onXHItemClickListener {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	 @AXML(R.id.label_title) private TextView label_title;
	 @AXML(R.id.drivelist) private ListView drivelist;
	 
			 
	private XHTab xhtab = null;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Built again on each resume so the list view is set up before the new query's results
		// arrive.
		driverAdapter=new DriverAdapter(this);
		drivelist.setAdapter(driverAdapter);
		LoadingProgressDialog.showdefault();
		  DataDriver.findNearDriversForList(new DataCallback() {  
			  @Override
			  public void onFinish() { 
				  // initViews must have run before this point, because xhtab is created there and
				  // would still be null otherwise.
				  xhtab.checkTab(0, true);  
				  LoadingProgressDialog.stop();  
			  } 
		  });
	}
	
	@Override
	protected void initViews() {
		label_title.setText("司机列表");
		btn_back.setOnClickListener(this);
		drivelist.setOnItemClickListener(this);
		
		xhtab = new XHTab();
		xhtab.addTab("距离最近");
		xhtab.addTab("评分最高");
		xhtab.addTab("等级最高");
		xhtab.addOnItemClickListener( this);
		getSupportFragmentManager().beginTransaction().replace(R.id.tabshowset, xhtab).commit();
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
	protected void setDrunkPattern(Boolean isDrunk) {

	}
	DriverAdapter driverAdapter;
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// The row position indexes the shared list directly, so the rows must follow that
			// list's current order; the tab sorts keep this by reordering the list itself and then
			// notifying the adapter.
			NearDriverForUser driver = DataDriver.neardriversList.get(pos);
			Intent intent = new Intent(this,DriverDetailsActivity.class);
			intent.putExtra("driverId", driver.getId());
			intent.putExtra("driverName", driver.getName());
			intent.putExtra("duty", driver.getDutyStatus());
			startActivity(intent);
	}


	@Override
	public void onXHItemClick(int key) {
		switch (key) {
		case 0:
			//距离
			Collections.sort(DataDriver.neardriversList, new Comparator<NearDriverForUser>() {
				@Override
				public int compare(NearDriverForUser lhs, NearDriverForUser rhs) {
					// Distance is compared as a squared difference of raw longitude and latitude,
					// with no earth-curvature correction; the square root is skipped because it
					// keeps the order.
					double g1 = Math.abs(CyrevikApplication.getLgtd()-lhs.getLgtd());
					double g2 = Math.abs(CyrevikApplication.getLgtd()-rhs.getLgtd());
					double t1 = Math.abs(CyrevikApplication.getLttd()-lhs.getLttd());
					double t2 = Math.abs(CyrevikApplication.getLttd()-rhs.getLttd());
					// 比较距离的平方
					double temp = (g1 * g1 + t1 * t1) - (g2 * g2 + t2 * t2);
					System.out.println(temp);
					// Only the sign is returned. For example, deltas (3,4) give 25 and (1,1) give
					// 2, so temp is 23 and the first driver sorts after the second.
					return temp==0?0:(temp>0?1:-1);
				}
			});
			break;
		case 1:
			//评分
			Collections.sort(DataDriver.neardriversList, new Comparator<NearDriverForUser>() {
				@Override
				public int compare(NearDriverForUser lhs, NearDriverForUser rhs) {
					// rhs minus lhs sorts in descending order: a score of 3 against 5 gives 2, so
					// the higher score comes first.
					return rhs.getScore()-lhs.getScore();
				}
			});
			break;
		case 2:
			//等级
			Collections.sort(DataDriver.neardriversList, new Comparator<NearDriverForUser>() {
				@Override
				public int compare(NearDriverForUser lhs, NearDriverForUser rhs) {
					// Same descending order as the rating tab, applied to the level.
					return rhs.getLv()-lhs.getLv();
				}
			});
			break;
		default:
			break;
		}
		// Every branch reorders the list in place, so a notify is enough; an unknown key just
		// redraws the list unchanged.
		driverAdapter.notifyDataSetChanged();
	}
}
