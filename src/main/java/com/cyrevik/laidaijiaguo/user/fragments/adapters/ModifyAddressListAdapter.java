/*
 * Lists the saved addresses from DataDriver.addressList and marks the selected ones with an image.
 * The constructor copies each address's current flag into the static map, keyed by position, and
 * getView reads only that map. Other code can therefore change the selection by editing map and
 * refreshing the list. list, map and last are all static, so every instance shares them.
 */
package com.cyrevik.laidaijiaguo.user.fragments.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.data.pojo.AddressBase;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.HashMap;
import java.util.List;

public class ModifyAddressListAdapter extends BaseAdapter {

	private static List<AddressBase> list;
	/**
	 * Keys are list positions. Entries are put here and never removed, so a later, shorter address
	 * list still leaves the higher keys from an earlier construction.
	 */
	public static HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	/**
	 * Set inside getView as a side effect of drawing, so it holds the selected position drawn most
	 * recently. If no drawn row is selected, it keeps its previous value.
	 */
	public static int last;

	public ModifyAddressListAdapter() {
		list = DataDriver.addressList;
		for (int i = 0; i < list.size(); i++) {
			map.put(i, list.get(i).isIscurrent());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			convertView = CyrevikApplication.getResumeActivity().getLayoutInflater().inflate(R.layout.listview_item_modify_address, null);
			holder = new ViewHolder();
			holder.tView = (TextView) convertView.findViewById(R.id.lv_modify_address_item_address);
			holder.selectedImg = (ImageView) convertView.findViewById(R.id.lv_modify_address_item_select);
			holder.delBtn = (Button) convertView.findViewById(R.id.lv_modify_address_item_btn_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressBase baseAddress = list.get(position);
		holder.tView.setText(baseAddress.getAddress());
		// The stored Boolean is unboxed here, so every position below getCount needs an entry in
		// map.
		if (map.get(position)) {
			last = position;
			holder.selectedImg.setVisibility(View.VISIBLE);
		} else {
			holder.selectedImg.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tView;
		ImageView selectedImg;
		Button delBtn;
	}
}
