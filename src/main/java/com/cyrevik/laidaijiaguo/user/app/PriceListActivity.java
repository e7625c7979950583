/*
 * Shows the price table for the current city. Each resume shows a loading dialog and asks
 * DataDriver for the price list, with this activity as callback. onFinish then fills the note and
 * four time slot rows from the shared DataDriver.priceInfo.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_pricelist)
public class PriceListActivity extends BaseActivity implements DataCallback {
	
	@AXML(R.id.btn_back) private ImageButton btn_back;
	@AXML(R.id.label_title) private TextView label_title;
	@AXML(R.id.saveBtn) private TextView saveBtn;//城市
	
	@AXML(R.id.priceNote) private TextView priceNote;//备注
	
	//pricetag1	time
	@AXML(R.id.pricetag1) private TextView pricetag1;
	@AXML(R.id.pricetag2) private TextView pricetag2;
	@AXML(R.id.pricetag3) private TextView pricetag3;
	@AXML(R.id.pricetag4) private TextView pricetag4;
	//price1 money
	@AXML(R.id.price1) private TextView price1;
	@AXML(R.id.price2) private TextView price2;
	@AXML(R.id.price3) private TextView price3;
	@AXML(R.id.price4) private TextView price4;
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		LoadingProgressDialog.showdefault();
		// The result is not passed in; onFinish reads it from DataDriver.priceInfo, so that field
		// must be filled before the callback runs.
		DataDriver.requestPriceList(this);
	}
	
	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		
	}
	
	@Override
	protected void initViews() {
		btn_back.setOnClickListener(this);
		label_title.setText("价格表");
		// The header button shows the current city name; clicks on it are not handled here.
		saveBtn.setText(CyrevikApplication.getCityName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	

	@Override
	public void onFinish() {

		// The note is rendered as HTML, so tags in the server text become formatting.
		priceNote.setText(Html.fromHtml(DataDriver.priceInfo.getContent()));
		JSONArray ja = DataDriver.priceInfo.getList();
		JSONObject jo;
		try {
			// Rows are filled by fixed index 0 to 3. With fewer than four entries, getJSONObject
			// throws JSONException: the rows already set stay filled and the error toast shows.
			jo = ja.getJSONObject(0);
			pricetag1.setText(jo.getString("timeSlot"));
			price1.setText(jo.getString("price"));
			
			jo = ja.getJSONObject(1);
			pricetag2.setText(jo.getString("timeSlot"));
			price2.setText(jo.getString("price"));
			
			jo = ja.getJSONObject(2);
			pricetag3.setText(jo.getString("timeSlot"));
			price3.setText(jo.getString("price"));
			
			jo = ja.getJSONObject(3);
			pricetag4.setText(jo.getString("timeSlot"));
			price4.setText(jo.getString("price"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("价格数据解析错误,请稍候再试.");
		}finally{
			// The loading dialog started in onResume closes whether parsing succeeded or not.
			LoadingProgressDialog.stop();
		}

	}


}
