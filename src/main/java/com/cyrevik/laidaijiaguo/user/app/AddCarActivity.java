/*
 * Lets a user add a new car, or edit an existing one, by picking plate, brand, series, type and
 * colour in child screens started for a result. Each pick returns through onActivityResult, which
 * stores the name and id, shows the name, and resets every later choice, because series depends on
 * brand, type on series and colour on type. onClick keeps that order by refusing to open a picker
 * until the id it depends on is set. Save sends all five values to DataDriver, adding a car when
 * the intent had no "id" extra and editing that car otherwise. Choosing a colour also looks up a
 * car picture and loads it into carphoto.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;
import com.pan.view.Common;

@ContentView(R.layout.activity_add_car)
public class AddCarActivity extends BaseActivity {
	@AXML(R.id.carno)
	private RelativeLayout carno;
	@AXML(R.id.carbrand)
	private RelativeLayout carbrand;
	@AXML(R.id.carseries)
	private RelativeLayout carseries;
	@AXML(R.id.cartype)
	private RelativeLayout cartype;
	@AXML(R.id.carcolor)
	private RelativeLayout carcolor;
	@AXML(R.id.tv_carno)
	private TextView tv_carno;
	@AXML(R.id.tv_carbrand)
	private TextView tv_carbrand;
	@AXML(R.id.tv_carseries)
	private TextView tv_carseries;
	@AXML(R.id.tv_cartype)
	private TextView tv_cartype;
	@AXML(R.id.tv_carcolor)
	private TextView tv_carcolor;

	/** 取消、保存、添加新车、车型图片、提示、图标**/
	@AXML(R.id.cancelBtn)
	private TextView cancelBtn;
	@AXML(R.id.label_title)
	private TextView label_title;
	@AXML(R.id.saveBtn)
	private TextView saveBtn;
	@AXML(R.id.carphoto)
	private ImageView carphoto;
	@AXML(R.id.tips)
	private TextView tips;
	@AXML(R.id.brandto)
	private ImageView brandto;//品牌选择图标
	@AXML(R.id.seriesto)
	private ImageView seriesto;//车系选择图标
	@AXML(R.id.typeto)
	private ImageView typeto;//车型选择图标
	@AXML(R.id.colorto)
	private ImageView colorto;//车颜色选择图标
	
	private String carNo;
	private String carBrandName;
	/**
	 * An id of 0 means no choice has been made yet; onClick's guards and the save check compare
	 * against 0.
	 */
	private int carBrandId=0;
	private String carSeriesName;
	private long carSeriesId=0;
	private String carTypeName;
	private long carTypeId=0;
	private long carColorId=0;
	 

	/**
	 * These hold the current label text only so that onActivityResult can decide whether to clear
	 * it.
	 */
	private String inType;
	private String inColor;

	/**
	 * Holds -1 when the starting intent carries no "id" extra, and that value makes save add a car
	 * instead of editing one.
	 */
	private int carIdFromLast;

	/* 依次请求码 */
	public static final int MODIFY_CAR_NO = 1;
	/**
	 * Each request code routes its picker's result to the matching case in onActivityResult.
	 */
	public static final int MODIFY_CAR_BRAND = 2;
	public static final int MODIFY_CAR_SERIES = 3;
	public static final int MODIFY_CAR_TYPE = 4;
	public static final int MODIFY_CAR_COLOR = 5;

	@Override
	protected void initViews() {
		cancelBtn.setText("取消");
		label_title.setText("添加新车");
		saveBtn.setText("保存");
		
		carno.setOnClickListener(this);
		carbrand.setOnClickListener(this);
		carseries.setOnClickListener(this);
		cartype.setOnClickListener(this);
		carcolor.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		// 首先判断当前界面像素
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Copies the screen size into Common's static fields.
		Common.WIDTH_SCREEN = dm.widthPixels;
		Common.HEIGHT_SCREEN = dm.heightPixels;
		
		carIdFromLast = getIntent().getIntExtra("id", -1);
		System.out.println("carIdFromLast:" + carIdFromLast);

	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;

		switch (v.getId()) {
		case R.id.carno:
			intent = new Intent(this, EditCarNoActivity.class);
			startActivityForResult(intent, MODIFY_CAR_NO);
			break;
		case R.id.carbrand:
			intent = new Intent(this, CarBrandListActivity.class);
			startActivityForResult(intent, MODIFY_CAR_BRAND);
			break;
		case R.id.carseries:
			// Each picker opens only after the level above it is chosen: series needs a brand,
			// type needs a series, and colour needs a type.
			if (carBrandId==0) {
				showToast("请先选择品牌");
				return;
			}
			intent = new Intent(this, CarSeriesActivity.class);
			// The brand id is sent as an int extra, but series and type ids are sent as longs, so
			// each picker has to read its extra with the matching type.
			intent.putExtra("id", carBrandId);
			startActivityForResult(intent, MODIFY_CAR_SERIES);
			break;
		case R.id.cartype:
			if (carSeriesId==0) {
				showToast("请先选择车系");
				return;
			}
			intent = new Intent(this, CarTypeActivity.class);
			intent.putExtra("id", carSeriesId);
			System.out.println("carSeriesId put:"+carSeriesId);
			startActivityForResult(intent, MODIFY_CAR_TYPE);
			break;
		case R.id.carcolor:
			if (carTypeId==0) {
				showToast("请先选择车型");
				return;
			}
			intent = new Intent(this, CarColorActivity.class);
			intent.putExtra("id", carTypeId);
			startActivityForResult(intent, MODIFY_CAR_COLOR);
			break;
		case R.id.cancelBtn:
			finish();
			break;
		case R.id.saveBtn:
			//添加车
			if (carNo!=null &&carBrandId!=0&&carSeriesId!=0&&carTypeId!=0&&carColorId!=0) {
				if (carIdFromLast == -1) {
					DataDriver.addCar(carNo, carBrandId, carSeriesId, carTypeId,carColorId, new BoolCallback() {
						@Override
						public void onFinish(BooleanResult result) {
							// On success the screen shows a toast and closes. On failure it stays
							// open and shows the server's message.
							if (result.isSuccess()) {
								showToast("添加成功");
								finish();
							} else {
								showToast("添加失败:"+result.getMsg());
							}
						}
					});
				}else {
					//修改车
					DataDriver.editCar(carIdFromLast, carNo, carBrandId, carSeriesId, carTypeId, carColorId, new BoolCallback() {
						@Override
						public void onFinish(BooleanResult result) {
							if (result.isSuccess()) {
								showToast("修改成功");
								finish();
							} else {
								showToast("修改失败:"+result.getMsg());
							}
						}
					});
				}
			}else {
			showToast("请确认车牌.品牌.车系.车型.颜色所有参数都已选择");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns a result code other than RESULT_OK, so the stored choices
		// stay as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MODIFY_CAR_NO:
				carNo = data.getStringExtra("name");
				tv_carno.setText(carNo);
				break;
			case MODIFY_CAR_BRAND:
				carBrandName = data.getStringExtra("name");
				carBrandId= data.getIntExtra("id", -1);
				tv_carbrand.setText(carBrandName);
				//显示车系标签
				seriesto.setVisibility(View.VISIBLE);
				//品牌更新了,其他相关的都更新.
				carSeriesId=0;carTypeId=0;carColorId=0;
				String inName = tv_carseries.getText().toString();
				if (inName != null && inName.trim().length() > 1) {
					tv_carseries.setText("");
				}
				inType = tv_cartype.getText().toString();
				if (inType != null && inType.trim().length() > 1) {
					tv_cartype.setText("");
					//取消车型标签显示
					typeto.setVisibility(View.INVISIBLE);
				}
				inColor = tv_carcolor.getText().toString();
				if (inColor != null && inColor.trim().length() > 1) {
					tv_carcolor.setText("");
					colorto.setVisibility(View.INVISIBLE);
				}
				break;
			case MODIFY_CAR_SERIES:
				carSeriesName = data.getStringExtra("name");
				carSeriesId= data.getLongExtra("id", -1);
				System.out.println("carSeriesId get:"+carSeriesId);
				tv_carseries.setText(carSeriesName);
				//显示车型标签
				typeto.setVisibility(View.VISIBLE);
				//系列更新了,其他相关的都更新.
				carTypeId=0;carColorId=0;
				inType = tv_cartype.getText().toString();
				if (inType != null && inType.trim().length() > 1) {
					tv_cartype.setText("");
				}
				inColor = tv_carcolor.getText().toString();
				if (inColor != null && inColor.trim().length() > 1) {
					tv_carcolor.setText("");
					colorto.setVisibility(View.INVISIBLE);
				}
				break;
			case MODIFY_CAR_TYPE:
				carTypeName = data.getStringExtra("name");
				carTypeId= data.getLongExtra("id", -1);
				tv_cartype.setText(carTypeName);
				//显示车颜色标签
				colorto.setVisibility(View.VISIBLE);
				//车型更新了,其他相关的都更新.
				carColorId=0;
				inColor = tv_carcolor.getText().toString();
				if (inColor != null && inColor.trim().length() > 1) {
					tv_carcolor.setText("");
				}
				break;
			case MODIFY_CAR_COLOR:
				String carColorName = data.getStringExtra("name");
				carColorId= data.getLongExtra("id", -1);
				tv_carcolor.setText(carColorName);
				
				// 点击完成后,开始查找车型图片
				DataDriver.getCarPicId(carColorId, new BoolCallback() {
					@Override
					public void onFinish(BooleanResult result) {
						if (result.isSuccess()) {
							tips.setText("正在查找车型图片");
							String msg = result.getMsg();
							System.out.println("msg:" + msg);
							if (msg != null && !msg.equals("")) {
								int id = Integer.parseInt(msg);
								AsyncTaskFactory.getInstance()
										.addNewImageDownLoadTask(2, id,
												carphoto, 0);
								// Hides the tip three seconds after the download is queued. onTick
								// is empty because only the end of the countdown matters.
								CountDownTimer timer = new CountDownTimer(3000,
										1000) {
									@Override
									public void onTick(long millisUntilFinished) {
									}

									@Override
									public void onFinish() {
										tips.setVisibility(View.GONE);
									}
								};
								timer.start();
							} else {
								tips.setText("查找车型图片失败");
							}

						} else {
							tips.setText("查找车型图片失败");
						}
					}
				});
				break;
			default:
				break;
			}
		}
	}
}
