/*
 * Lists cities whose offline maps can be downloaded and starts a download when a row is tapped.
 * Each onResume builds a new adapter, which builds its own OfflineMapManager with this activity as
 * the progress callback. As a result, each download update ends in notifyDataSetChanged.
 */
package com.cyrevik.laidaijiaguo.user.maps;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;

import java.util.List;

@ContentView(R.layout.acticity_offlinemapdownload)
public class OfflineMapDownLoadAcivity extends BaseActivity implements AdapterView.OnItemClickListener, CityOfflineDownCallback{
	@AXML(R.id.offline_map_listview)
	ListView offline_map_listview;

	MyOfflineCityBeanAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mAdapter = new MyOfflineCityBeanAdapter(getLayoutInflater(),this);
		offline_map_listview.setAdapter(mAdapter);
		offline_map_listview.setOnItemClickListener(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		int cityId =  mAdapter.getClickCityCode(position);
		Log.e("offlinemap","cityId:"+cityId);
		// startDownload is static, so no manager instance is needed here; progress returns later
		// through downProcess.
		OfflineMapManager.startDownload(cityId);
	}

	@Override
	public void downProcess(List<CityOfflineMap> mapprocess) {
		// The list argument is not read; the adapter redraws from the same beans through its own
		// manager.
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		
	}
}
