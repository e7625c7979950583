/*
 * Renders order rows from a caller-supplied list, and the tab index decides how the status column
 * reads for the whole adapter. getView reuses recycled rows through the CachView holder stored as
 * the row's tag. It then maps the order type to an icon and a label, picks the status text, and
 * fills in the user name, price, places and formatted order time. The user icon is loaded
 * asynchronously. Rows are inflated through the activity that CyrevikApplication reports as
 * resumed, so that activity must be non-null whenever the list draws a new row.
 */
package com.cyrevik.laidaijiaguo.user.fragments.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.data.pojo.OrderBaseDetail;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.app.utils.OrderStatus;
import com.cyrevik.app.utils.Time;
import com.cyrevik.laidaijiaguo.user.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private List<OrderBaseDetail> datalist;
	/**
	 * Fixed at construction. Tab 2 replaces every row's status with one fixed label.
	 */
	private int currentTab;

	public OrderAdapter(List<OrderBaseDetail> datalist, int tab) {
		this.datalist = datalist;
		this.currentTab = tab;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public OrderBaseDetail getItem(int index) {
		return datalist.get(index);
	}

	@Deprecated
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CachView cachView = null;

		// Only a fresh row pays for inflation and the view lookups. A recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = CyrevikApplication.getResumeActivity().getLayoutInflater()
					.inflate(R.layout.listview_item_order_running, null);
			cachView = new CachView();
			cachView.orderStatus = (TextView) convertView
					.findViewById(R.id.orderStatus);
			cachView.nameview = (TextView) convertView
					.findViewById(R.id.nameview);
			cachView.moneyView = (TextView) convertView
					.findViewById(R.id.moneyView);
			cachView.startPlace = (TextView) convertView
					.findViewById(R.id.startPlace);
			cachView.endPlace = (TextView) convertView
					.findViewById(R.id.endPlace);
			cachView.orderTime = (TextView) convertView
					.findViewById(R.id.orderTime);
			cachView.headview = (CircleImage) convertView
					.findViewById(R.id.headview);
			cachView.orderNum = (ImageView) convertView
					.findViewById(R.id.orderNum);
			cachView.orderType = (TextView) convertView
					.findViewById(R.id.orderType);
			convertView.setTag(cachView);
		} else {
			cachView = (CachView) convertView.getTag();
		}

		OrderBaseDetail data = getItem(position);
		int orderType = data.getOrderType();
		// Order types 0 to 4 each set their own icon and label. Because rows are recycled, any
		// other type keeps the icon and label left by whichever order last used this view.
		if (orderType == 0) {
			cachView.orderNum.setBackgroundResource(R.drawable.icon_order_select);
			cachView.orderType.setText("普通订单");
		} else if (orderType == 1) {
			cachView.orderNum.setBackgroundResource(R.drawable.icon_order_quick);
			cachView.orderType.setText("快速下单");
		} else if (orderType == 2) {
			cachView.orderNum.setBackgroundResource(R.drawable.icon_order_multi);
			cachView.orderType.setText("一键多单");
		} else if (orderType == 3) {
			cachView.orderNum.setBackgroundResource(R.drawable.icon_order_will);
			cachView.orderType.setText("预约订单");
		} else if (orderType == 4) {
			cachView.orderNum.setBackgroundResource(R.drawable.icon_order_map);
			cachView.orderType.setText("线路评估");
		}
		// On tab 2 the order's own status is ignored. Every other tab converts data.getStatus()
		// through OrderStatus.toStatusStr.
		if (currentTab == 2) { // 评价
			cachView.orderStatus.setText("待评分");
		} else {
			cachView.orderStatus.setText(OrderStatus.toStatusStr(data
					.getStatus()));
		}
		cachView.nameview.setText(data.getUserName());
		// The price is appended to the currency sign in its plain string form, with no rounding or
		// padding.
		cachView.moneyView.setText("¥" + data.getPrice());
		cachView.startPlace.setText(data.getStartPlace());
		cachView.endPlace.setText(data.getEndPlace());
		cachView.orderTime.setText(Time.detail(data.getOrderTime()));
		// The icon loads asynchronously into the recycled head view. The row is returned before
		// the image arrives.
		AsyncTaskFactory
				.getInstance()
				.addNewImageDownLoadTask(2,
						data.getUserIcon(), cachView.headview, 0);

		return convertView;
	}

	/**
	 * Caches the row's view lookups so that recycling skips findViewById.
	 */
	class CachView {
		TextView orderStatus;
		TextView nameview;
		TextView moneyView;
		TextView startPlace;
		TextView endPlace;
		TextView orderTime;
		CircleImage headview;
		ImageView orderNum;
		TextView orderType;
	}
}
