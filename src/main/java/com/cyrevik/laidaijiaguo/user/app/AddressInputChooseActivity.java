/*
 * Lets the user pick an address either from their saved list or from a place search in a fixed
 * city, and returns the chosen coordinates and name to the caller. One adapter serves both lists:
 * isSearchType decides whether rows, taps and the default-address update read
 * DataDriver.addressList or poiResults. Typing in the search box clears the selection and starts
 * an asynchronous PoiSearch, and onGetPoiResult turns the places into AddressBase objects and
 * installs a fresh adapter. The saved list is loaded in onResume and reloaded after an address is
 * added through PlaceChooseActivity, and confirm, cancel and back all end in chooseActionEnd.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ContentView(R.layout.activity_addressinputchoose)
public class AddressInputChooseActivity extends BaseActivity implements
		DataCallback, OnItemClickListener, OnGetPoiSearchResultListener {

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
	@AXML(R.id.chooseImageTag)
	private ImageView chooseImageTag;
	/**
	 * Read from the intent in each onResume; picks the title, the marker image and the result
	 * code.
	 */
	private Type type;

	/**
	 * Chosen coordinates and name; a 0 in either coordinate counts as no choice in
	 * chooseActionEnd, and clearSelection returns them to that state.
	 */
	private double lttd = 0;
	private double lgtd = 0;
	private String place = "";

	private BaseAdapter addressAdapter = null;
	/**
	 * Index into whichever list isSearchType selects; -1 lets the first current saved row claim
	 * the selection when drawn.
	 */
	private int selectedIndex = -1;

	@AXML(R.id.searchInput)
	private EditText searchInput;

	/**
	 * Created in initViews with this activity as its listener, so results arrive in
	 * onGetPoiResult.
	 */
	PoiSearch poisearch = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelBtn:
			chooseActionEnd(true);
			break;
		case R.id.yesBtn:
			chooseActionEnd(false);
			break;
		case R.id.addAddress:

			// Leaving search mode makes getItem and selection use the saved address list again,
			// so a selection made in the search list is dropped.
			if (isSearchType) {
				clearSelection();
			}
			isSearchType = false;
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

		// Cancel, back and a confirm with no selection end here with result -1; example:
		// confirming right after typing a search term, before tapping a result, finds both
		// coordinates cleared to 0.
		if (lgtd == 0 || lttd == 0 || flag) {// 放弃选址，或者选址失败，直接返回
			data.putExtra("flag", -1);

			this.setResult(-1, data);
			finish();

			System.out.println("chooseActionEnd");

			return;
		}

		data.putExtra("lttd", lttd);
		data.putExtra("lgtd", lgtd);
		data.putExtra("place", place);

		// Codes 0, 1 and 2 for start, end and other; editDefault gets 3 plus a server update.
		switch (type) {
		case start:
			System.out.println("=====start");
			this.setResult(0, data);
			break;
		case end:

			System.out.println("=====end");
			this.setResult(1, data);
			break;
		case other:

			System.out.println("=====other");
			this.setResult(2, data);
			break;

		case editDefault:
			System.out.println("=====editDefault");
			submitDefaultAddress(data);
			break;

		default:
			break;
		}
		// The activity finishes without waiting for the editDefault update's callback.
		finish();
	}

	/**
	 * Action code sent with the default-address update: 4 for an entry from the search, 3 for a
	 * saved address.
	 */
	private int actionType;
	private boolean isSearchType = false;
	/**
	 * Search places converted to AddressBase, cleared and refilled on each non-null result.
	 */
	private List<AddressBase> poiResults = new ArrayList<AddressBase>();

	private void submitDefaultAddress(final Intent data) {

		this.setResult(3, data);

		final AddressBase ab ;
		
		// selectedIndex refers to the list shown now: showing another list clears the selection,
		// and then the coordinates are 0 and this is not reached.
		if (isSearchType) {
			ab = poiResults.get(selectedIndex);
		}else{
			ab = DataDriver.addressList.get(selectedIndex);
		}

		lttd = ab.getLttd();
		lgtd = ab.getLgtd();
		place = ab.getAddress();

		LoadingProgressDialog.showdefault();

		if (isSearchType) {
			actionType = 4;
		} else {
			actionType = 3;
		}
		
		System.out.println("actionType:"+actionType);

		// The callback marks the entry current or not from the server's answer, then redraws
		// whichever list is shown.
		DataDriver.updataUserAddress(actionType, ab.getId(), lgtd, lttd, place,
				ab.getAlias(), new BoolCallback() {

					@Override
					public void onFinish(BooleanResult result) {
						if (result.isSuccess()) {

							showToast("修改成功");

							ab.setIscurrent(true);

						} else {

							showToast("修改失败");
							ab.setIscurrent(false);
						}

						addressAdapter.notifyDataSetChanged();
						LoadingProgressDialog.stop();
					}
				});

	}

	@Override
	protected void initViews() {
		addAddress.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		yesBtn.setOnClickListener(this);
		addrlist.setOnItemClickListener(this);

		poisearch = PoiSearch.newInstance();
		poisearch.setOnGetPoiSearchResultListener(this);

		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString();
				// The list shown follows the box, so a selection made in the other list is dropped;
				// the saved list's default claims it again when that list is shown.
				clearSelection();
				// isSearchType is set at once, so the adapter reads poiResults from here on; the
				// rows change when results arrive and a new adapter is set. A search asks for up
				// to 20 places from the first page.
				if (key != null && key.length() >= 1) {
					isSearchType = true;
					poisearch.searchInCity((new PoiCitySearchOption())
							.city("深圳").pageCapacity(20).pageNum(0).keyword(key));
				} else {
					// Emptying the box returns to the saved list at once, with no search.
					isSearchType = false;
					addressAdapter.notifyDataSetChanged();

				}
			}
		});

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
			// Only start and end set a marker image; the other types keep the layout's.
			chooseImageTag.setBackgroundResource(R.drawable.start_tag);

			break;
		case end:
			label_title.setText("终点选择");
			chooseImageTag.setBackgroundResource(R.drawable.end_tag);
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

		// Reloads the saved list on each resume; onFinish stops the dialog.
		LoadingProgressDialog.showdefault();
		DataDriver.getUserAddress(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int responeCode, Intent in) {
		// isSearchType was set false before PlaceChooseActivity was opened, so the reload shows
		// the saved list; no row is auto-selected here.
		if (requestCode == 988 && responeCode == 1) {
			DataDriver.getUserAddress(this);
		}
	}

	@Override
	public void onFinish() {
		// Created on the first load and refreshed on later ones; a search result replaces it with
		// a new instance.
		if (addressAdapter == null) {
			addressAdapter = new AddressAdapter();
			addrlist.setAdapter(addressAdapter);

		} else {
			addressAdapter.notifyDataSetChanged();
		}
		LoadingProgressDialog.stop();
	}

	private class AddressAdapter extends BaseAdapter {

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

			// Falls back to the address when the alias is empty; both branches below show the same
			// text with two leading spaces, so the default row carries no label.
			String adr = addBase.getAlias();
			if (adr.length() < 1) {
				adr = addBase.getAddress();
			}

			if (addBase.isIscurrent()) {

				// The first current row drawn while nothing is selected takes the selection, with
				// its alias as the place text.
				if (-1 == selectedIndex) {

					selectedIndex = pos;
					lgtd = addBase.getLgtd();
					lttd = addBase.getLttd();
					place = addBase.getAlias();
				}

				cv.addressTextview.setText("  " + adr);

			} else {
				cv.addressTextview.setText("  " + adr);

			}

			// Rows are recycled, so every row is set: the selected one highlighted with the check
			// mark, the rest black without it.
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

			// getItem and getCount both test isSearchType, so they read the same list.
			return isSearchType ? poiResults.get(pos) : DataDriver.addressList
					.get(pos);
		}

		@Override
		public int getCount() {
			return isSearchType ? poiResults.size() : DataDriver.addressList
					.size();
		}

	}

	class CachView {

		TextView addressTextview;
		ImageView tag;

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {

		// pos indexes the list being shown; the alias, which holds the place name for search
		// entries, becomes the place text.
		selectedIndex = pos;

		AddressBase base;
		if (isSearchType) {
			base = poiResults.get(pos);
		}else{
			base = DataDriver.addressList.get(pos);
		}
		

		lttd = base.getLttd();
		lgtd = base.getLgtd();
		place = base.getAlias();
		
		System.out.println("isSearchType:"+isSearchType+",lttd:"+lttd+",lgtd:"+lgtd+",place:"+place);
		
		addressAdapter.notifyDataSetChanged();
	}

	/**
	 * Drops the selection when another list is shown, since selectedIndex points into the list shown.
	 */
	private void clearSelection() {
		selectedIndex = -1;
		lttd = 0;
		lgtd = 0;
		place = "";
	}

	@Override
	public void onBackPressed() {
		// Sets result -1 like cancel, then lets the superclass handle back.
		chooseActionEnd(true);

		super.onBackPressed();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		Log.e("poisearch", "search end");
	
		// Search results can come back after the user has cleared the box; the saved list then
		// stays.
		if (searchInput.getText().length() < 1) {
			return;
		}
		List<PoiInfo> allPoi = poiResult.getAllPoi();

		try {
			// A null place list switches back to the saved list with a message; the old results
			// stay in poiResults but are not shown.
			if (allPoi != null) {

				poiResults.clear();

				for (Iterator<PoiInfo> iterator = allPoi.iterator(); iterator
						.hasNext();) {

					PoiInfo poiInfo = iterator.next();
					// The place name goes into the alias and so becomes the shown text and
					// returned place; the street address and location fill the rest.
					AddressBase ab = new AddressBase();
					ab.setAddress(poiInfo.address);
					ab.setAlias(poiInfo.name);
					ab.setLgtd(poiInfo.location.longitude);
					ab.setLttd(poiInfo.location.latitude);
					
					poiResults.add(ab);
					
				}

				isSearchType = true;
			} else {
				showToast("搜索不到对应的地址.");
				isSearchType = false;
			}

			// A new adapter instance resets the row view cache, and the selection made in the old
			// list is dropped.
			clearSelection();
			// Skipped when converting a place throws; the exception is printed and the current
			// adapter stays.
			addressAdapter = new AddressAdapter();
			addrlist.setAdapter(addressAdapter);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
