/*
 * Lets the user pick one of their saved addresses and hands its coordinates and text back to the
 * calling activity. onResume reads the Type extra, sets the title and asks DataDriver for the
 * list. The onFinish callback then builds or refreshes the adapter, which reads
 * DataDriver.addressList directly and preselects the first row flagged current. Row taps set
 * selectedIndex together with lttd, lgtd and place, and confirm or cancel passes these to
 * chooseActionEnd, whose result code follows the Type. Adding an address opens PlaceChooseActivity
 * and, on success, reloads the list and selects its last row.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.AddressBase;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.app.PlaceChooseActivity.Type;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_addresschoose)
public class AddressChooseActivity extends BaseActivity implements DataCallback,
		OnItemClickListener {

	@AXML(R.id.addrlist)
	private ListView addrlist;
	@AXML(R.id.cancelBtn)
	private TextView cancelBtn;
	@AXML(R.id.yesBtn)
	private TextView yesBtn;
	@AXML(R.id.addAddress)
	private Button addAddress;

	@AXML(R.id.label_title)
	private TextView label_title;
	/**
	 * Read from the intent on each onResume; drives both the title and the result code.
	 */
	private Type type;

	/**
	 * Both coordinates stay 0 until a row is selected, and chooseActionEnd treats a 0 in either as
	 * no choice.
	 */
	private double lttd = 0;
	private double lgtd = 0;
	private String place = "";

	private BaseAdapter addressAdapter = null;
	/**
	 * Index into DataDriver.addressList; -1 means nothing chosen yet, which lets the default row
	 * claim the selection when drawn.
	 */
	private int selectedIndex = -1;
	/**
	 * Set after a successful add so that the next onFinish selects the last row.
	 */
	private boolean addFlag = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelBtn:
			chooseActionEnd(true);
			break;
		case R.id.yesBtn:
			chooseActionEnd(false);
			break;
		// Request code 988 is matched in onActivityResult.
		case R.id.addAddress:
			Intent in = new Intent(this, PlaceChooseActivity.class);
			in.putExtra("type", Type.other);
			startActivityForResult(in, 988);

			break;

		default:
			break;
		}

	}

	/**
	 * 选址结束的动作
	 * 
	 * flag为true标示需要放弃选址
	 */

	private void chooseActionEnd(boolean flag) {

		Intent data = new Intent();

		// Example: with no row flagged current, tapping confirm right away leaves both coordinates
		// at 0, so the result is -1 even though flag is false.
		if (lgtd == 0 || lttd == 0 || flag) {// 放弃选址，或者选址失败，直接返回
			data.putExtra("flag", -1);
			this.setResult(-1, data);
			finish();
			return;
		} else {
			data.putExtra("lttd", lttd);
			data.putExtra("lgtd", lgtd);
			data.putExtra("place", place);
		}

		// Result codes are 0 for start, 1 for end and 2 for other; editDefault sets 3 inside
		// submitDefaultAddress and also sends the address to the server.
		switch (type) {
		case start:
			this.setResult(0, data);
			break;
		case end:
			this.setResult(1, data);
			break;
		case other:
			this.setResult(2, data);
			break;

		case editDefault:
			submitDefaultAddress(data);
			break;

		default:
			break;
		}
		// finish runs right after the update request is started; its callback runs later.
		finish();
	}

	/**
	 * Reached only with non-zero coordinates, which are set only together with selectedIndex, so
	 * the index points at a listed row.
	 */
	private void submitDefaultAddress(final Intent data) {

		this.setResult(3, data);
		final AddressBase ab = DataDriver.addressList.get(selectedIndex);

		lttd = ab.getLttd();
		lgtd = ab.getLgtd();
		place = ab.getAddress();

		LoadingProgressDialog.showdefault();

		// Sent with action code 3; the callback marks the address current or not from the server's
		// answer and redraws.
		DataDriver.updataUserAddress(3, ab.getId(), lgtd, lttd, place,
				ab.getAlias(), new BoolCallback() {

					@Override
					public void onFinish(BooleanResult result) {
						if (result.isSuccess()) {

							showToast("修改成功.");

							ab.setIscurrent(true);

						} else {

							showToast("修改失败.");
							ab.setIscurrent(false);
						}

						addressAdapter.notifyDataSetChanged();
						LoadingProgressDialog.stop();
					}
				});

	}

	@Override
	protected void initViews() {
		cancelBtn.setOnClickListener(this);
		yesBtn.setOnClickListener(this);
		addAddress.setOnClickListener(this);
		addrlist.setOnItemClickListener(this);
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if (intent != null) {
			type = (Type) intent.getSerializableExtra("type");

		}
		switch (type) {
		case start:
			label_title.setText("起点选择");
			break;
		case end:
			label_title.setText("终点选择");
			break;
		case other:
			label_title.setText("地理位置编辑");
			break;

		case editDefault:
			label_title.setText("默认地址选择");
			break;

		default:
			break;
		}

		LoadingProgressDialog.showdefault();
		DataDriver.getUserAddress(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int responeCode, Intent in) {
		// Only result code 1 triggers a reload; any other code keeps the list as it is.
		if (requestCode == 988 && responeCode == 1) {
			DataDriver.getUserAddress(this);
			// 远程添加成功数据后，自动选中最后一项
			addFlag = true;
		}
	}

	@Override
	public void onFinish() {
		// The adapter is created on the first load only; later loads just refresh it, since it
		// reads the shared list.
		if (addressAdapter == null) {
			addressAdapter = new AddressAdapter();
			addrlist.setAdapter(addressAdapter);

		} else {
			addressAdapter.notifyDataSetChanged();
		}
		LoadingProgressDialog.stop();

		// 求得添加的地址的位置
		if (addFlag) {
			// Only the reload that follows the add selects the new entry; later reloads keep the
			// user's choice.
			addFlag = false;

			// Example: a reload returning 4 addresses gives pos 3; performItemClick calls
			// onItemClick, which stores index 3 and its coordinates.
			int pos = addressAdapter.getCount() - 1;
			View view = addressAdapter
					.getView(addressAdapter.getCount() - 1, null, null);

			addrlist.performItemClick(view, pos,
					addrlist.getItemIdAtPosition(pos));
		}

	}

	private class AddressAdapter extends BaseAdapter {

		/**
		 * Holder for the row being bound, kept in the row's tag so findViewById runs once per
		 * inflated row.
		 */
		CachView cv = null;

		@Override
		public View getView(int pos, View conterView, ViewGroup vg) {

			if (conterView == null) {
				cv = new CachView();
				conterView = getLayoutInflater().inflate(
						R.layout.listview_item_address, null);
				cv.addressTextview = (TextView) conterView
						.findViewById(R.id.addressTextview);
				cv.tag = (ImageView) conterView.findViewById(R.id.checkedTag);
				conterView.setTag(cv);
			} else {
				cv = (CachView) conterView.getTag();
			}

			AddressBase addBase = getItem(pos);

			// An empty alias falls back to the full address text.
			String adr = addBase.getAlias();
			if (adr.length() < 1) {
				adr = addBase.getAddress();
			}

			if (addBase.isIscurrent()) {

				// Only the first current row drawn while nothing is selected takes the selection;
				// once a row is tapped, redrawing does not move it.
				if (-1 == selectedIndex) {

					selectedIndex = pos;
					lgtd = addBase.getLgtd();
					lttd = addBase.getLttd();
					place = addBase.getAddress();
				}

				cv.addressTextview.setText(adr + "(默认地址)");

			} else {
				cv.addressTextview.setText(adr);

			}

			// Recycled rows are reset here: the selected row gets the theme color and check mark,
			// all others are black without it.
			if (pos == selectedIndex) {
				cv.addressTextview.setTextColor(getResources().getColor(
						R.color.daijiabase));
				cv.tag.setVisibility(View.VISIBLE);

			} else {
				cv.addressTextview.setTextColor(Color.BLACK);
				cv.tag.setVisibility(View.GONE);
			}
			return conterView;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public AddressBase getItem(int pos) {
			return DataDriver.addressList.get(pos);
		}

		@Override
		public int getCount() {
			return DataDriver.addressList.size();
		}

	}

	class CachView {

		TextView addressTextview;
		ImageView tag;

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {

		// Stores the index plus the address's coordinates and text, then redraws so the check mark
		// moves.
		selectedIndex = pos;

		AddressBase ab = DataDriver.addressList.get(pos);

		lttd = ab.getLttd();
		lgtd = ab.getLgtd();
		place = ab.getAddress();
		addressAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// Returns code 99 with no data and skips the superclass handling.
		this.setResult(99);
		finish();
	}

}
