/*
 * Lets the user pick up to a set number of phone numbers from the device contacts and returns them
 * joined in one string. Each onResume rebuilds the contact list from the contacts provider, sorts
 * it, and maps each first letter to the position where its run starts, for the alphabet side bar.
 * It also clears every selection. The adapter draws rows from phoneList and selectIndex,
 * onItemClick toggles entries in selectIndex, and the confirm button collects the marked numbers
 * into the result.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.fragments.adapters.PhoneBook;
import com.cyrevik.laidaijiaguo.user.utils.PinyinUtil;
import com.pan.view.AlphabetListView;
import com.pan.view.AlphabetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@ContentView(R.layout.activity_phonechoose)
public class PhoneBookChooseActivity extends BaseActivity implements View.OnClickListener, DataCallback, AdapterView.OnItemClickListener {

	@AXML(R.id.cancelBtn) private TextView cancelBtn;
	@AXML(R.id.yesBtn3) private TextView yesBtn3;

	@AXML(R.id.tsc_aListView) private AlphabetListView listView;

	@AXML(R.id.aListView) private ListView aListView;

	/**
	 * Upper limit on selections, read from the "num" extra on each resume; it is 1 when the extra
	 * is absent.
	 */
	private int phoneNum = 1;

	private ArrayList<PhoneBook> phoneList = new ArrayList<PhoneBook>();

	private HashMap<String, Integer> alphaIndexer;

	// 1 marks a selected contact
	private int[] selectIndex;
	
	/**
	 * Count of 1s in selectIndex, kept in step by onItemClick so the limit check needs no scan of
	 * the array.
	 */
	private int selectCount = 0;

	public static String[] alphabetList = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelBtn:
			// Cancel returns RESULT_OK with no data, which lets the caller tell it from a
			// confirmed pick, since that uses result code 99.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.yesBtn3:
			finishChoosePhone();
			break;
		}
	}

	@Override
	protected void initViews() {
		cancelBtn.setOnClickListener(this);
		yesBtn3.setOnClickListener(this);

		AlphabetView.initList(alphabetList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Read again on every resume, so a new intent limit applies; selections are reset below
		// anyway.
		phoneNum = getIntent().getIntExtra("num", 1);

		phoneList.clear();
		selectCount = 0;

		// Every phone row is read, so a contact with two numbers yields two entries with the same
		// name.
		Cursor c = this.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);

		while(c.moveToNext()) { 
			PhoneBook pb = new PhoneBook();

			String name = c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));

			// Only the first character of the pinyin form is kept; it drives the letter headers in
			// getView and the side bar index.
			String firstLetter = PinyinUtil.getPinYin(name).charAt(0)+"";
			pb.firstpinyin = firstLetter;

			pb.name = name;
			pb.phone = c.getString(c.getColumnIndex(Phone.NUMBER));

			phoneList.add(pb);
		}  
		c.close();
		

		if (alphaIndexer == null) {
			alphaIndexer = new HashMap<String, Integer>();
		}
		// Letters of the previous list must not keep their old positions.
		alphaIndexer.clear();

		// Sorting must come before indexing, because the positions stored in alphaIndexer and the
		// header checks in getView depend on the final order.
		Collections.sort(phoneList);

		for(int index=0; index < phoneList.size();index++){
			PhoneBook phoneBook = phoneList.get(index);

			String currentAlpha = phoneBook.getFirstpinyin().toUpperCase();
			PhoneBook p = null;
			if(index-1>=0)
				p = phoneList.get(index-1);
			String previewStr = "";
			if(null!=p){
				previewStr = p.getFirstpinyin().toUpperCase();
			}
			// Only the first entry of each run of equal letters is stored; for letters A, A, B the
			// map becomes A to 0 and B to 2.
			if(!previewStr.equals(currentAlpha)){
				alphaIndexer.put(currentAlpha, index);
			}
		}

		// A fresh zeroed array sized to the new list, so earlier selections are dropped together
		// with the reset selectCount.
		selectIndex = new int[phoneList.size()];
		listView.setAlphabetIndex(alphaIndexer);
		listView.setAdapter(adapter);
		// Clicks come from the inner list of the alphabet view, and their positions match
		// phoneList.
		listView.mListView.setOnItemClickListener(this);

	}

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.listview_item_phone, null);
				holder.firstView = (TextView) convertView.findViewById(R.id.first_alpha);
				holder.nameView = (TextView) convertView.findViewById(R.id.nameview);
				holder.selectedTag = (ImageView) convertView.findViewById(R.id.selectedTag);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			PhoneBook pb = getItem(position);
			holder.nameView.setText(pb.name);

			String currentAlpha = pb.getFirstpinyin().toUpperCase();

			PhoneBook p = null;
			if(position-1>=0)
				p = phoneList.get(position-1);

			String previewStr = "";
			if(null!=p){
				previewStr = p.getFirstpinyin().toUpperCase();
			}

			// Same comparison as the index loop: a letter header shows only on the first row of
			// each run. GONE must be set explicitly, because a recycled row may still show an old
			// header.
			if(!previewStr.equals(currentAlpha)){
				holder.firstView.setVisibility(View.VISIBLE);
				holder.firstView.setText(currentAlpha);
			}else{
				holder.firstView.setVisibility(View.GONE);
			}
			if(selectIndex[position] == 1){
				holder.selectedTag.setVisibility(View.VISIBLE);
			}else{
				holder.selectedTag.setVisibility(View.GONE);
			}
			return convertView;
		}
		@Override
		public long getItemId(int position) {
			// Ids are not used by this screen; clicks go by position.
			return 0;
		}
		@Override
		public PhoneBook getItem(int position) {
			return phoneList.get(position);
		}
		@Override
		public int getCount() {
			return phoneList.size();
		}
	};
	
	class ViewHolder{
		ImageView selectedTag;
		TextView firstView;
		TextView nameView; 
	}
	
	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		
	}

	@Override
	public void onFinish() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if(selectIndex[pos] == 1){
			selectIndex[pos] = 0;
			selectCount--;
		}else{
			// Once selectCount reaches phoneNum, a new pick is refused with a toast naming the
			// limit; removing a pick is always allowed.
			if(selectCount < phoneNum){
				selectIndex[pos] = 1;
				selectCount++;
			}else{
				showToast("你只能选择"+phoneNum+"个手机号码");
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	private void finishChoosePhone(){
		Intent data = new Intent();
		String phones = "";
		// Each marked number loses its spaces and gets a trailing comma, so two picks give a
		// string like "123,456,". With nothing picked, the extra is an empty string.
		for(int i=0;i<selectIndex.length;i++){
			if(selectIndex[i] == 1)
				phones+=phoneList.get(i).phone.replace(" ", "")+",";
		}
		data.putExtra("phones", phones);
		// Result code 99 marks a confirmed pick for the caller.
		setResult(99, data);
		finish();
	}
	
}
