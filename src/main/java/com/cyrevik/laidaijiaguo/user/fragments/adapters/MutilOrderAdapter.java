/*
 * Shows one row per entry in a caller-supplied list of MutilOrderDetails, each with a numbered
 * phone icon, the reserve phone and a status line. A new row is inflated on every getView call.
 * When the order status is positive, the driver's icon, name and rating are shown and filled in,
 * and the icon is loaded asynchronously. Statuses 0, -3 and -4 hide those driver views and show a
 * fixed message instead. The list is kept by reference, so changes the caller makes appear once
 * the list view redraws.
 */
package com.cyrevik.laidaijiaguo.user.fragments.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.data.pojo.MutilOrderDetails;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.laidaijiaguo.user.R;

import java.util.List;

public class MutilOrderAdapter extends BaseAdapter {

	/**
	 * Same list object the caller passed in; it is not copied.
	 */
	private List<MutilOrderDetails> list;
	private BaseActivity activity;

	public MutilOrderAdapter(BaseActivity activity, List<MutilOrderDetails> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MutilOrderDetails getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; use getItem(position) to reach an order.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is always newly inflated, so each branch below starts from the layout's defaults
		// rather than from an earlier row.
		convertView = activity.getLayoutInflater().inflate(R.layout.listview_item_mutilorder, null);
		ImageView ivPhone = (ImageView) convertView.findViewById(R.id.phonetag);
		TextView phoneNum = (TextView) convertView.findViewById(R.id.phoneNum);
		TextView statusView = (TextView) convertView.findViewById(R.id.orderStatus);
		CircleImage headView = (CircleImage) convertView.findViewById(R.id.headview3);
		TextView nameView = (TextView) convertView.findViewById(R.id.nameView);
		RatingBar scoreView = (RatingBar) convertView.findViewById(R.id.scoreBar);
		View view = convertView.findViewById(R.id.view);

		System.out.println("position:" + position);

		// Positions 0 to 4 map to phone1 through phone5, so position 2 gets phone3. Position 5 or
		// later keeps the layout's default background.
		if (position == 0) {
			ivPhone.setBackgroundResource(R.drawable.phone1);
		} else if (position == 1) {
			ivPhone.setBackgroundResource(R.drawable.phone2);
		} else if (position == 2) {
			ivPhone.setBackgroundResource(R.drawable.phone3);
		} else if (position == 3) {
			ivPhone.setBackgroundResource(R.drawable.phone4);
		} else if (position == 4) {
			ivPhone.setBackgroundResource(R.drawable.phone5);
		}
		MutilOrderDetails mod = getItem(position);
		phoneNum.setText(mod.getReservePhone());
		int status = mod.getOrderStatus();
		System.out.println("order Status:" + status);
		// Any positive status, whether 1 or 7, counts as accepted. It colours the text blue and
		// shows the driver block.
		if (status > 0) {
			statusView.setText("司机已接单");
			statusView.setTextColor(activity.getResources().getColor(R.color.blue));
			view.setVisibility(View.VISIBLE);
			headView.setVisibility(ImageView.VISIBLE);
			nameView.setVisibility(TextView.VISIBLE);
			scoreView.setVisibility(TextView.VISIBLE);

			AsyncTaskFactory.getInstance().addNewImageDownLoadTask(2, mod.getDriverIcon(), headView, 0);
			nameView.setText(mod.getDriverName());
			// The driver score is doubled as in other rating bars here, so a score of 3 sets
			// progress 6.
			scoreView.setProgress(mod.getDriverScore() * 2);

		} else if (status == 0) {
			statusView.setText("正在通知司机...");
			view.setVisibility(View.GONE);
			headView.setVisibility(ImageView.GONE);
			nameView.setVisibility(TextView.GONE);
			scoreView.setVisibility(TextView.GONE);
		} else if (status == -3) {
			statusView.setText("没有司机接单");
			statusView.setTextColor(Color.RED);
			view.setVisibility(View.GONE);
			headView.setVisibility(ImageView.GONE);
			nameView.setVisibility(TextView.GONE);
			scoreView.setVisibility(TextView.GONE);
		} else if (status == -4) {
			statusView.setText("等待司机确认订单");
			statusView.setTextColor(Color.RED);		
			view.setVisibility(View.GONE);
			headView.setVisibility(ImageView.GONE);
			nameView.setVisibility(TextView.GONE);
			scoreView.setVisibility(TextView.GONE);
		}

		return convertView;
	}

}
