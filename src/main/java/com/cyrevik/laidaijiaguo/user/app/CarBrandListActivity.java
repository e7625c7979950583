/*
 * Lets the user pick a car brand from an A-Z list. initViews asks DataDriver for all brands; when
 * the callback fires, showBrands sorts the shared DataDriver.brandlist in place, maps each initial
 * to its first row and binds the adapter, which reads that same list. A tap returns the chosen
 * brand's name and int id with RESULT_OK and closes the screen.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.BrandBean;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;
import com.pan.view.AlphabetListView;
import com.pan.view.AlphabetView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * @description //品牌: 按首字母排列的A-Z列表, 点选后返回 name 和 id(int)
 *
 */
@ContentView(R.layout.activity_car_brand)
public class CarBrandListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@AXML(R.id.btn_back)
	private ImageButton btn_back;

	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.tsc_aListView)
	private AlphabetListView listView;

	/**
	 * Upper-case initial → position of the first brand with it, e.g. A=0, B=3.
	 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		btn_back.setOnClickListener(this);
		label_title.setText("品牌");
		AlphabetView.initList(PhoneBookChooseActivity.alphabetList);

		//朝后台请求品牌列表
		DataDriver.requestAllCarsBrand(new DataCallback() {
			@Override
			public void onFinish() {
				showBrands();
			}
		});
	}

	/**
	 * 按首字母排序 (同字母保持服务器顺序), 建立字母索引并显示
	 */
	private void showBrands() {
		// Sorting mutates the shared static list, so every other reader of DataDriver.brandlist
		// sees the new order too. Each brand needs a non-null initial, or this comparison throws.
		Collections.sort(DataDriver.brandlist, new Comparator<BrandBean>() {
			public int compare(BrandBean a, BrandBean b) {
				return a.getInitial().toUpperCase().compareTo(b.getInitial().toUpperCase());
			}
		});
		alphaIndexer.clear();
		// The first index wins for each letter: sorted initials A, A, B, C, C give A=0, B=2, C=3.
		for (int index = 0; index < DataDriver.brandlist.size(); index++) {
			String currentAlpha = DataDriver.brandlist.get(index).getInitial().toUpperCase();
			if (!alphaIndexer.containsKey(currentAlpha)) {
				alphaIndexer.put(currentAlpha, index);
			}
		}
		listView.setAlphabetIndex(alphaIndexer);
		listView.setAdapter(adapter);
		// onItemClick uses the clicked position as an index into DataDriver.brandlist, the same
		// list getItem reads.
		listView.mListView.setOnItemClickListener(this);
	}

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated without a parent; the holder caches both TextViews so recycled rows
				// skip findViewById.
				convertView = getLayoutInflater().inflate(R.layout.alphalistview_item, null);
				holder.firstView = (TextView) convertView.findViewById(R.id.tai_first_alpha);
				holder.nameView = (TextView) convertView.findViewById(R.id.tai_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BrandBean bean = getItem(position);
			holder.nameView.setText(bean.getName());

			// A header shows only on the first row of each letter.
			String currentAlpha = bean.getInitial().toUpperCase();
			// Both branches set visibility because recycled rows keep their old state. With A=0
			// and B=2, row 2 shows "B" and row 1 hides its header.
			if (alphaIndexer.get(currentAlpha) == position) {
				holder.firstView.setVisibility(View.VISIBLE);
				holder.firstView.setText(currentAlpha);
			} else {
				holder.firstView.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public BrandBean getItem(int position) {
			return DataDriver.brandlist.get(position);
		}

		@Override
		public int getCount() {
			return DataDriver.brandlist.size();
		}
	};

	class ViewHolder {
		TextView firstView;
		TextView nameView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BrandBean bean = DataDriver.brandlist.get(position);
		Intent intent = new Intent();
		intent.putExtra("name", bean.getName());
		// "id" is put as an int extra, so the caller must read it with getIntExtra.
		intent.putExtra("id", bean.getId());
		// The result is set before finish so the caller receives it.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}
}
