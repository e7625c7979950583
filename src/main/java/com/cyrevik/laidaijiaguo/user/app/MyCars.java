/*
 * Shows the user's cars as swipeable pages, one ShowCarFragment per car, with a row of
 * radio-button dots marking the current page. Each resume clears the pager, the fragments, the
 * shared DataDriver.carsList and the dots, then requests all cars. An empty reply opens the
 * add-car page and closes this one; otherwise the handler builds one fragment and one dot per car.
 * Swiping checks the dot whose tag equals the page index, and holding a page for more than 800 ms
 * opens the edit/delete page for that car.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.CarInfo;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.ShowCarFragment;
import com.cyrevik.serverapi.data.DataDriver;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_mycars)
public class MyCars extends BaseActivity implements ViewPager.OnPageChangeListener {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;

	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.rightBtn)
	private ImageButton rightBtn;

	@AXML(R.id.rgindex)
	private RadioGroup rgindex;

	@AXML(R.id.viewpager)
	private ViewPager viewpager;

	/**
	 * Next dot tag while the indicator is built; dots are tagged 0, 1, 2 and so on in car order,
	 * so onPageSelected can find them by page index.
	 */
	int tag = 0;

	/**
	 * Backs MyPagerAdapter; index i holds the fragment for entry i of DataDriver.carsList.
	 */
	List<ShowCarFragment> fragmentList = new ArrayList<ShowCarFragment>();

	/**
	 * Times in milliseconds of the latest touch down and touch up, compared by MyTouchListener.
	 */
	private long downTime;
	private long upTime;

	private MyPagerAdapter adapter;

	/**
	 * Index of the page on screen, used to choose the car for a long press; reset to 0 on each
	 * resume.
	 */
	private int currentPos;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rightBtn:

			// Adding a car returns through onResume, which reloads the whole list.
			Intent intent = new Intent(MyCars.this, AddCarActivity.class);
			startActivity(intent);

			break;
		default:
			break;

		}
	}

	@Override
	protected void initViews() {

		label_title.setText("我的车库");
		btn_back.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		rightBtn.setBackgroundResource(R.drawable.add);
	}

	@Override
	protected void onResume() {
		super.onResume();

		LoadingProgressDialog.showdefault();
		// The old adapter is detached before fragmentList is cleared, so the pager has no adapter
		// over the emptied list until the handler sets a new one.
		viewpager.setAdapter(null);
		fragmentList.clear();
		DataDriver.carsList.clear();
		rgindex.removeAllViews();
		currentPos = 0;

		DataDriver.requestAllCars(new DataCallback() {

			@Override
			public void onFinish() {
				int size = DataDriver.carsList.size();
				// With no cars the user is sent to add one, rather than being shown an empty
				// pager.
				if (size > 0) {

					handler.sendEmptyMessage(0);
				} else {

					Intent intent = new Intent(MyCars.this, AddCarActivity.class);
					startActivity(intent);

					showToast("您的车库空空如也,快来添加一辆吧 !");

					finish();

				}
			}
		});

		viewpager.setOnPageChangeListener(this);

		viewpager.setOnTouchListener(new MyTouchListener());

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Resets the tag counter so the dots number from 0 again; the message's what value is
			// ignored.
			tag = 0;

			for (CarInfo info : DataDriver.carsList) {
				ShowCarFragment fragment = new ShowCarFragment().setCar(info);
				fragmentList.add(fragment);
				RadioButton rb = new RadioButton(MyCars.this);
				rb.setButtonDrawable(R.drawable.point);

				rb.setTag(tag++);

				rgindex.addView(rb);

				// 选中第一个指示点
				if (tag == 1) {
					rgindex.check(rb.getId());
				}
			}

			// A new adapter over the rebuilt list starts the pager at page 0, which matches
			// currentPos after the resume.
			adapter = new MyPagerAdapter();
			viewpager.setAdapter(adapter);

			adapter.notifyDataSetChanged();
			
			LoadingProgressDialog.stop();

		}
	};

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * pos is autoboxed to an Integer that equals the Integer tag set on that dot, so the dot for
	 * the shown page gets checked.
	 */
	@Override
	public void onPageSelected(int pos) {
		// 获取到当前的Fragment
		currentPos = pos;
		((RadioButton) rgindex.findViewWithTag(pos)).setChecked(true);
	}

	class MyPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Uses the activity's support fragment manager; getItem returns the stored fragment
		 * instead of making a new one.
		 */
		public MyPagerAdapter() {
			super(MyCars.this.getSupportFragmentManager());
		}

		@Override
		public Fragment getItem(int pos) {
			return fragmentList.get(pos);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	// 长按当前车辆进入编辑/删除页面
	class MyTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {

				downTime = System.currentTimeMillis();
			} else if (action == MotionEvent.ACTION_UP) {
				upTime = System.currentTimeMillis();
			}

			// On ACTION_DOWN or ACTION_MOVE, upTime is still from the previous touch, so the
			// difference is negative; only ACTION_UP yields the hold time. Example: down at 1000
			// ms and up at 1900 ms give 900, which is above 800, so the editor opens.
			long timeTemp = upTime - downTime;

			if (timeTemp > 800) {

				ShowCarFragment currentFragment = (ShowCarFragment) adapter
						.getItem(currentPos);
				if (currentFragment != null) {
					CarInfo carInfo = currentFragment.getCarInfo();
					Intent intent = new Intent(MyCars.this,
							DelEditCarActivity.class);
					intent.putExtra("id", carInfo.getCarId());
					intent.putExtra("position", currentPos);
					startActivityForResult(intent, 0);

				} else {
					System.out.println("null");
				}
			}
			// Returning false leaves the touch for the pager as well, so swipes keep working.
			return false;
		}

	}
}
