/*
 * Lists the colours for a car, fetched from the server by the id in the launching intent, and
 * returns the one the user taps. The request fills a list held in DataDriver, the same list the
 * series and type screens use, which is cleared first and which the adapter reads. The request
 * callback posts an empty message, and its handler attaches the adapter and refreshes it. Tapping
 * a row marks it and finishes with RESULT_OK, carrying the row's name and id.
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
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.CarSeriesTypeColorBean;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.adapters.CarPropertyAdapter;
import com.cyrevik.serverapi.data.DataDriver;

/**
 * @description //颜色
 *
 */
@ContentView(R.layout.activity_car_series)
public class CarColorActivity extends BaseActivity {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;

	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.listview)
	private ListView listview;

	private CarPropertyAdapter adapter;

	/**
	 * Treats every message the same way. Posting through it moves the list update onto the thread
	 * that created the activity.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		btn_back.setOnClickListener(this);
		label_title.setText("颜色");

		Intent intent = getIntent();
		// The parent id is read as a long, -1 when the extra is missing, and sent with the number
		// 3 in the request below.
		long id = intent.getLongExtra("id", -1);

		// Cleared before the adapter wraps it, so no rows from an earlier screen that used the
		// same list remain.
		DataDriver.otherCarPropertyList.clear();
		if (adapter == null) {
			adapter = new CarPropertyAdapter(CarColorActivity.this, DataDriver.otherCarPropertyList);
		}

		//朝后台请求颜色列表
		DataDriver.requestAllOtherCarsProperty(3,id,new DataCallback() {
			@Override
			public void onFinish() {
				handler.sendEmptyMessage(0);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CarSeriesTypeColorBean bean = adapter.getItem(position);
				if (bean != null) {
					View markerView = view.findViewById(R.id.marker);
					markerView.setVisibility(View.VISIBLE);
					 long mId = bean.getId();

					 String mName = bean.getName();
					Intent intent = new Intent();
					intent.putExtra("name", mName);
					intent.putExtra("id", mId);
					// The caller reads "name" and "id" from the result.
					CarColorActivity.this.setResult(RESULT_OK, intent);
					CarColorActivity.this.finish();

				} else {
					CarColorActivity.this.setResult(RESULT_CANCELED);
					CarColorActivity.this.showToast("获取车型失败,请重试");
				}
			}
		});
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}
}
