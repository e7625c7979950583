/*
 * Shows the cities held by its own OfflineMapManager in a ListView, one row per city with its name
 * and a download status text. The constructor creates that manager and hands it the caller's
 * callback, so progress updates can trigger a redraw. Rows whose progress is 100 are disabled, so
 * a finished city cannot be clicked again.
 */
package com.cyrevik.laidaijiaguo.user.maps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrevik.laidaijiaguo.user.R;

public class MyOfflineCityBeanAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private OfflineMapManager manager ;
	public MyOfflineCityBeanAdapter(LayoutInflater mInflater,CityOfflineDownCallback callback) {
		this.mInflater = mInflater;
		manager = new OfflineMapManager();
		manager.setCallback(callback);
	}

	@Override
	public boolean isEnabled(int position) {
		if(manager.getProgress(position)==100){
			return false;
		}
		return super.isEnabled(position);
	}

	@Override
	public int getCount() {
		return manager.getCount();
	}

	@Override
	public CityOfflineMap getItem(int position) {
		return manager.getCityMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityOfflineMap bean = getItem(position);
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			// Inflated rows keep their TextViews in a ViewHolder tag, so recycled rows skip
			// findViewById.
			convertView = mInflater.inflate(R.layout.listview_item_cityofflinemap, parent,false);
			holder.cityName = (TextView) convertView.findViewById(R.id.id_cityname);
			holder.progress = (TextView) convertView.findViewById(R.id.id_progress);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.cityName.setText(bean.getCityName());
		int progress = bean.getProgress();
		// Progress 0 keeps the not-downloaded label. Progress 100 shows the downloaded label and
		// sets NO_STATUS so no suffix follows. Any other value shows a percentage, such as 42%.
		String progressMsg = "未下载";
		if(progress==0){
			
		}else if(progress==100){
			bean.setFlag(CityOfflineMap.Flag.NO_STATUS);
			progressMsg = "已下载";
		}else{
			progressMsg = progress+"%";
		}
		// A PAUSE or DOWNLOADING flag appends a waiting or downloading marker, for example 42%
		// followed by the downloading marker.
		switch (bean.getFlag()) {
		case PAUSE:
			progressMsg += "【等待下载】";
			break;
		case DOWNLOADING:
			progressMsg += "【正在下载】";
			break;
		default:
			break;
		}
		holder.progress.setText(progressMsg);
		return convertView;
	}
	
	private class ViewHolder{
		TextView cityName;
		TextView progress;
	}
	public int getClickCityCode(int pos) {
		return manager.getCityCode(pos);
	}
}
