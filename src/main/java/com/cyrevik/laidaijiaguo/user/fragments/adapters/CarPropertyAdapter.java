/*
 * Backs a list of car series, types or colours. Each row is inflated from
 * listview_item_car_property and shows one bean's getName text. getItemId returns the position, so
 * an id follows the row's place in the list, not the bean.
 */
package com.cyrevik.laidaijiaguo.user.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevik.app.data.pojo.CarSeriesTypeColorBean;
import com.cyrevik.laidaijiaguo.user.R;

import java.util.List;

/**
 * 车系/车型/颜色列表。保存的是传入列表的引用，列表重新填充后调用notifyDataSetChanged即可。
 */
public class CarPropertyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CarSeriesTypeColorBean> list;

	public CarPropertyAdapter(Context context, List<CarSeriesTypeColorBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CarSeriesTypeColorBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are. The text and the marker's visibility are reset on
		// every call, so a reused row shows nothing left over from its previous item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_car_property,
					parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.text);
		name.setText(getItem(position).getName());
		// 选中标记在点击时才显示
		convertView.findViewById(R.id.marker).setVisibility(View.GONE);
		return convertView;
	}
}
