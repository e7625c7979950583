package com.cyrevik.laidaijiaguo.user.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevik.app.base.BaseFragment;
import com.cyrevik.app.data.pojo.CarInfo;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.laidaijiaguo.user.R;

/**
 * Shows one car's image, name, description and plate number from a CarInfo. The CarInfo must be
 * supplied through setCar or setCarInfo before the views are built, because initviews uses it
 * without a null check.
 */
public class ShowCarFragment extends BaseFragment {

	private ImageView carImageview;
	private TextView carName;
	private TextView carDesc;
	private TextView carNo;
	private CarInfo carInfo;
	/**
	 * Returns this so the fragment can be created and given its car in one expression.
	 */
	public ShowCarFragment setCar(CarInfo carInfo){
		this.carInfo = carInfo;
		return this;
	}

	@Override
	protected int tellMeLayout() {
		return R.layout.component_showcar;
	}
	

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}

	protected void initviews(View view) {

		carImageview = (ImageView) view.findViewById(R.id.carImageview);
		carName = (TextView) view.findViewById(R.id.carName);
		carDesc = (TextView) view.findViewById(R.id.carDesc);
		carNo = (TextView) view.findViewById(R.id.carNo);
		
		// The image loads asynchronously into carImageview, while the text fields below are filled
		// at once.
		AsyncTaskFactory.getInstance().addNewImageDownLoadTask(2, carInfo.getImageId(), carImageview, 0);
		carName.setText(carInfo.getCarName());
		carDesc.setText(carInfo.getDescription());
		carNo.setText(carInfo.getCarNo());
		
	}
}
