/*
 * Lists the JSON entries in the learned array of DataDriver.lastDreverDetail. The count and every
 * item are read from that shared object on each call, so it must be set before the list is shown.
 * Each row shows two renderings of the entry's time string, through Time.detail4 and Time.detail3,
 * and its content text.
 */
package com.cyrevik.laidaijiaguo.user.fragments.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.utils.Time;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

import org.json.JSONException;
import org.json.JSONObject;

public class XindeAdapter extends BaseAdapter{

	@Override
	public int getCount() {
		return DataDriver.lastDreverDetail.getLearned().length();
	}

	@Override
	public JSONObject getItem(int position) {
		// Returns null when the element at this position cannot be read as a JSONObject. The
		// exception is only printed.
		JSONObject o =null;
		try {
			o = DataDriver.lastDreverDetail.getLearned().getJSONObject(position);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Every row reports id 0.
	 */
	@Deprecated
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CachView cachView = null;
		
		if(convertView==null){
			convertView = CyrevikApplication.getResumeActivity().getLayoutInflater().inflate(R.layout.listview_item_xinde, null);
			cachView = new CachView();
			cachView.time = (TextView) convertView.findViewById(R.id.time);
			cachView.time1 = (TextView) convertView.findViewById(R.id.time1);
			cachView.content =  (TextView)convertView.findViewById(R.id.content);
			convertView.setTag(cachView);
		}else{
			cachView = (CachView) convertView.getTag();
		}
		JSONObject data = getItem(position);

		// All three fields share one try block. A missing key skips the remaining setters, so
		// those fields keep whatever text the recycled row held.
		try {
			cachView.time.setText(Time.detail4(data.getString("time")));
			cachView.time1.setText(Time.detail3(data.getString("time")));
			cachView.content.setText(data.getString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	/**
	 * Caches the three text views so that a recycled row skips the lookups.
	 */
	class CachView{
		TextView time,time1,content;
	}
}
