/*
 * Builds one list row per nearby driver held in the shared DataDriver.neardriversList, reading the
 * size and items from that static list on every call rather than from a copy. getView inflates a
 * new row each time and fills it from the NearDriverForUser at that position: name, counts, rating
 * and distance. It also queues an asynchronous load of the driver icon into the round head view.
 * Drivers whose duty status is 0 are drawn in grey with a shadow on top. calcLenth measures the
 * distance from the position stored in CyrevikApplication to the driver's coordinates.
 */
package com.cyrevik.laidaijiaguo.user.fragments.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.data.pojo.NearDriverForUser;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.app.utils.TextParse;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

public class DriverAdapter extends BaseAdapter {
	/**
	 * Supplies the layout inflater and the colour resources used for every row.
	 */
	private BaseActivity activity;

	public DriverAdapter(BaseActivity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return DataDriver.neardriversList.size();
	}

	@Override
	public NearDriverForUser getItem(int position) {
		return DataDriver.neardriversList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell drivers apart; getItem(position) is the way
		// to reach the data.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call. Because of that, the
		// grey colours and the visible shadow set below for off-duty drivers can never carry over
		// onto another driver's row.
		View view = activity.getLayoutInflater().inflate(R.layout.listview_item_driver, null);
		ImageView lvView = (ImageView) view.findViewById(R.id.usrlv);
		CircleImage headview = (CircleImage) view.findViewById(R.id.headview);
		TextView timesview = (TextView) view.findViewById(R.id.timesview);
		TextView yearsview = (TextView) view.findViewById(R.id.yearsview);
		TextView jiguanview = (TextView) view.findViewById(R.id.jiguanview);
		RatingBar scoreView = (RatingBar) view.findViewById(R.id.scoreBar);
		TextView nameView = (TextView) view.findViewById(R.id.nameview);
		TextView juliview = (TextView) view.findViewById(R.id.juliview);
		TextView offTotalTime = (TextView) view.findViewById(R.id.offTotalTime);
		ImageView shadow = (ImageView) view.findViewById(R.id.shadow);

		NearDriverForUser driver = getItem(position);

		nameView.setText(driver.getName());
		timesview.setText("代驾" + driver.getDriveNum() + "次");
		yearsview.setText("驾龄" + driver.getDriveAge() + "年");
		jiguanview.setText(driver.getBirthplace()+"人");
		// The score is doubled before it reaches the bar, so a score of 4 sets progress 8; how
		// that shows as stars depends on the bar's max and step set in the layout.
		scoreView.setProgress(driver.getScore() * 2);
		juliview.setText(calcLenth(driver.getLttd(), driver.getLgtd()));
AsyncTaskFactory.getInstance().addNewImageDownLoadTask(2, driver.getIcon(), headview, 0);
		// Only duty status 0 triggers the grey styling. This is also the only place the
		// off-total-time text is filled, so for other statuses that view keeps the layout's text.
		if (driver.getDutyStatus() == 0) {
			offTotalTime.setText(driver.getOffTotalTime());
			offTotalTime.setTextColor(activity.getResources().getColor(R.color.grayfont));
			nameView.setTextColor(activity.getResources().getColor(R.color.grayfont));
			timesview.setTextColor(activity.getResources().getColor(R.color.grayfont));
			yearsview.setTextColor(activity.getResources().getColor(R.color.grayfont));
			jiguanview.setTextColor(activity.getResources().getColor(R.color.grayfont));
			juliview.setTextColor(activity.getResources().getColor(R.color.grayfont));
			shadow.setVisibility(ImageView.VISIBLE);
		}
		// Levels 1 to 5 each pick their own badge and level 0 hides the badge. Any other value
		// leaves the badge view exactly as inflated.
		int lv = driver.getLv();
		if (lv == 1) {
			lvView.setBackgroundResource(R.drawable.iconlv1);
		} else if (lv == 2) {
			lvView.setBackgroundResource(R.drawable.iconlv2);
		} else if (lv == 3) {
			lvView.setBackgroundResource(R.drawable.iconlv3);
		} else if (lv == 4) {
			lvView.setBackgroundResource(R.drawable.iconlv4);
		} else if (lv == 5) {
			lvView.setBackgroundResource(R.drawable.iconlv5);
		} else if (lv == 0) {
			lvView.setVisibility(ImageView.INVISIBLE);
		}

		return view;
	}

	/**
	 * The distance in metres from the application's stored position, as the driver's details show it.
	 */
	private String calcLenth(double lttd, double lgtd) {
		// The map SDK returns metres as a double. The cast truncates it, so 1234.9 becomes 1234
		// before TextParse.metreParse formats it.
		double length = DistanceUtil.getDistance(new LatLng(CyrevikApplication.getLttd(), CyrevikApplication.getLgtd()),
				new LatLng(lttd, lgtd));
		return TextParse.metreParse((int) length);
	}
}
