/*
 * Shows transaction rows from a caller-supplied list, each with a formatted time, a type label and
 * a coloured amount. getView reuses recycled rows through ViewCache. The transaction type chooses
 * the label, sign and colour: type 1 shows the amount unchanged in green, and type 2 adds a plus
 * sign and shows it in red.
 */
package com.cyrevik.laidaijiaguo.user.fragments.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.data.pojo.TransactionDetails;
import com.cyrevik.app.utils.Time;
import com.cyrevik.laidaijiaguo.user.R;

import java.util.ArrayList;

public class TransactionListAdapter extends BaseAdapter{

	/**
	 * Held by reference; the caller's later changes show once the list redraws.
	 */
	private ArrayList<TransactionDetails> data;
	
	public TransactionListAdapter(ArrayList<TransactionDetails> data) {
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TransactionDetails getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cache = null;
		if(convertView==null){
			convertView = CyrevikApplication.getResumeActivity().
					getLayoutInflater().inflate(R.layout.listview_item_transaction, null);
			cache = new ViewCache();
			cache.time = (TextView) convertView.findViewById(R.id.time);
			cache.amount = (TextView) convertView.findViewById(R.id.amount);
			cache.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(cache);
		}else{
			cache = (ViewCache) convertView.getTag();
		}
		TransactionDetails detail = data.get(position);
		cache.time.setText(Time.out2(detail.getTime()));
		// Types other than 1 and 2 set none of these views, so a recycled row keeps the label,
		// amount and colour of the transaction it showed before.
		int type = detail.getType();
		double amount = detail.getAmount();
		if(type==1){
			cache.type.setText("交易");
			cache.amount.setText(""+amount+"元");
			cache.amount.setTextColor(Color.GREEN);
		}else if(type==2){
			cache.type.setText("充值");
			// The amount is a double, so a top-up of 50 shows as "+50.0" followed by the currency
			// character.
			cache.amount.setText("+"+amount+"元");
			cache.amount.setTextColor(Color.RED);
		}
		return convertView;

	}
	class ViewCache{
		TextView time,amount,type;
	}
}
