/*
 * Offers three actions for one car, whose id and list position come from the intent. Edit opens
 * AddCarActivity with the id and closes this screen. Delete calls DataDriver.delCar behind a
 * loading dialog. On success it returns RESULT_OK with the position; on failure it closes without
 * setting a result.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

/**
 * 删除车辆页面
 * 
 */
@ContentView(R.layout.activity_del_edit_car) public class DelEditCarActivity extends BaseActivity {
	@AXML(R.id.cancel) private Button cancel;
	@AXML(R.id.del_car) private Button del_car;
	@AXML(R.id.edit_car) private Button edit_car;
	/**
	 * Both default to -1 when the extra is missing; the id goes to AddCarActivity and delCar
	 * unchanged.
	 */
	private int carId;
	private int position;

	@Override protected void initViews() {
		Intent intent = getIntent();
		this.carId = intent.getIntExtra("id", -1);
		this.position = intent.getIntExtra("position", -1);

		edit_car.setOnClickListener(this);
		del_car.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.edit_car:
				Intent intent = new Intent(DelEditCarActivity.this, AddCarActivity.class);
				intent.putExtra("id", carId);
				startActivity(intent);
				DelEditCarActivity.this.finish();
				break;

			case R.id.del_car:// 删除车辆

				// The dialog is stopped in the callback after either outcome.
				LoadingProgressDialog.showdefault();
				DataDriver.delCar(carId, new BoolCallback() {
					@Override public void onFinish(BooleanResult res) {
						if (res.isSuccess()) {
							showToast("删除成功");
							Intent intent = new Intent();
							// The caller gets back the same position it passed in, so it can tell
							// which entry was deleted.
							intent.putExtra("position", position);
							// 将intent中的数据通过result带回到调用此Activity 的activity中
							DelEditCarActivity.this.setResult(RESULT_OK, intent);
							DelEditCarActivity.this.finish();
						} else {
							showToast("删除失败");
							// No setResult here, so the caller receives RESULT_CANCELED and keeps
							// its data.
							finish();
						}
						LoadingProgressDialog.stop();
					}
				});
				break;

			case R.id.cancel:
				DelEditCarActivity.this.finish();
				break;
		}
	}

	@Override protected void setDrunkPattern(Boolean isDrunk) {

	}
}
