/*
 * Lets the user tap a map point, turns it into an address the user can name, and saves it through
 * the server. onMapClick or onMapPoiClick stores the coordinates in lttd and lgtd, places the
 * marker iv, and fills addressValue once the reverse geocode answers. The confirm button sends
 * those coordinates, place and the alias to DataDriver. onResume picks the title and marker icon
 * from the "type" extra and reattaches the map fragment.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.app.utils.SystemUtil;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.PlaceChooseMapFragment;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_placechoose)
public class PlaceChooseActivity extends BaseActivity implements BaiduMap.OnMapClickListener {

	public static enum Type{
		start,end,other,editDefault
	}

	@AXML(R.id.cancelBtn) private TextView cancelBtn;
	@AXML(R.id.yesBtn) private TextView yesBtn;
	@AXML(R.id.label_title) private TextView label_title;
	@AXML(R.id.addressValue) private EditText addressValue;

	private ImageView iv;

	private PlaceChooseMapFragment chooseMap;
	
	/**
	 * Stays 0 until a map tap; chooseActionEnd treats 0 in either coordinate as no point chosen.
	 */
	private double lttd = 0;

	private double lgtd = 0;

	private Type type;

	private String place = "";


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelBtn:
			chooseActionEnd(true,"");
			break;
		case R.id.yesBtn:
			// The alias is trimmed first, so a name of only spaces counts as empty and is refused
			// with a toast.
			final String alias = addressValue.getText().toString().trim();
			if(alias.length()<1){
				showToast("地址名不能为空");
			}else{
				LoadingProgressDialog.showdefault();

				// On success the server reply message is passed on as the new address id; the
				// loading dialog is stopped on failure too.
				DataDriver.updataUserAddress(1, -1, lgtd, lttd, place, alias, new BoolCallback() {
					@Override
					public void onFinish(BooleanResult result) {
						LoadingProgressDialog.stop();
						if(result.isSuccess()){
							showToast("保存成功.");
							String addID = result.getMsg();

							chooseActionEnd(false,addID);
						}else{
							showToast("保存失败,请稍候再试.");
						}
					}
				});
			}
			break;
		}
	}
	
	private void chooseActionEnd(boolean cancelTag,String addID){
		// Cancel, or a missing coordinate, returns RESULT_OK with the "addid" extra, which is
		// empty on cancel. A save with both coordinates set returns result code 1 with no data.
		if(lgtd == 0 || lttd == 0 || cancelTag){
			Intent data = new Intent();
			data.putExtra("addid", addID);
			setResult(RESULT_OK,data);
		}else{
			setResult(1);
		}
		finish();
	}

	@Override
	protected void initViews() {
		// One marker view is reused for every tap; its icon is set per type in onResume.
		iv = new ImageView(this);
		chooseMap = new PlaceChooseMapFragment().setOnMapClickListener(this);

		cancelBtn.setOnClickListener(this);
		yesBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		type = (Type) getIntent().getSerializableExtra("type");
		switch (type) {
		case start:
			label_title.setText("起点选择");
			iv.setImageResource(R.drawable.icon_start);
			break;
		case end:
			label_title.setText("终点选择");
			iv.setImageResource(R.drawable.icon_end);
			break;
		default:
			label_title.setText("地理位置编辑");
			iv.setImageResource(R.drawable.icon_here);
			break;
		}

		getSupportFragmentManager().beginTransaction().replace(R.id.choosemapset, chooseMap).commit();
		// The fragment transaction is committed asynchronously, so centring the map on the stored
		// app location is posted 500 ms later rather than done at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				chooseMap.updateLocation(CyrevikApplication.getLttd(), CyrevikApplication.getLgtd());
			}
		}, 500);
	}
	
	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		
	}

	@Override
	public void onMapClick(LatLng ll) {
		lttd = ll.latitude;
		lgtd = ll.longitude;
		
		chooseMap.addInfosOverlay(iv,ll);
		LoadingProgressDialog.showdefault();
		SystemUtil.getAddress(lttd, lgtd, new SystemUtil.addressCall() {
			@Override
			public void here(String adr) {
				place = adr;
				addressValue.setText(place);
				addressValue.setVisibility(View.VISIBLE);
				LoadingProgressDialog.stop();
			}
		});
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		onMapClick(poi.getPosition());
		// place takes the POI name right away; the geocode callback started by onMapClick assigns
		// place and the text field again when it returns.
		place = poi.getName();
		return false;
	}


}
