/*
 * Lists the private messages held in the shared DataDriver.privateMsgList, reading the count and
 * each row straight from that static list on every call. getView reuses recycled rows through the
 * ViewCache holder. It fills in the user name, message text, start and end places, formatted time
 * and amount. It also queues an asynchronous load of the message icon into the round head view.
 */
package com.cyrevik.laidaijiaguo.user.fragments.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.data.pojo.PrivateMsgForUser;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.app.utils.Time;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

public class PrivateeMsgAdapter extends BaseAdapter{
	
	/**
	 * Used only for its layout inflater when a new row is needed.
	 */
	private Activity activity;

	public PrivateeMsgAdapter(Activity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return DataDriver.privateMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return DataDriver.privateMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0; getItem(position) is the way to reach a message.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache cache = null;
		// A new row gets its lookups cached in ViewCache and stored as its tag. A recycled row
		// takes them back from the tag.
		if(convertView==null){
			cache = new ViewCache();
			convertView = activity.getLayoutInflater().inflate(R.layout.listview_item_private_msg, null);
			cache.headview = (CircleImage) convertView.findViewById(R.id.headview);
			cache.receiver = (TextView) convertView.findViewById(R.id.receiver);
			cache.content = (TextView) convertView.findViewById(R.id.content);
			cache.address = (TextView) convertView.findViewById(R.id.address);
			cache.addressend = (TextView) convertView.findViewById(R.id.addressend);
			cache.time = (TextView) convertView.findViewById(R.id.time);
			cache.amount = (TextView) convertView.findViewById(R.id.amount);
			convertView.setTag(cache);
		}else{
			cache = (ViewCache) convertView.getTag();
		}
		// Reads the shared list directly, the same way getItem does, so the row and the item
		// always come from the same static list.
		PrivateMsgForUser message = DataDriver.privateMsgList.get(position);
		
AsyncTaskFactory.getInstance().addNewImageDownLoadTask(2, message.getIconId(), cache.headview, 0);
		cache.receiver.setText(message.getUserName());
		cache.content.setText(message.getMsg());
		cache.address.setText(message.getStartPlace());
		cache.addressend.setText(message.getEndPlace());
		cache.time.setText(Time.out2(message.getTime()));
		// The amount is written after a full-width currency sign and a space, in its default
		// string form.
		cache.amount.setText("￥ "+message.getAmount());
		return convertView;
	}
	class ViewCache{CircleImage headview;TextView receiver,content,address,addressend,time,amount;}
}
