/*
 * A Fragment that shows a row of one to four tabs whose titles are added with addTab before the
 * fragment resumes. onResume shows as many rows as there are titles, fills in their text, colours
 * the selected tab and reports the selected index to the listener. Clicks and checkTab change
 * selectedIndex, recolour through initTabView and may notify the listener. selectedIndex starts at
 * 0, so the first tab is highlighted by default.
 */
package com.cyrevik.app.customview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevik.app.R;

/**
 * 喜欢Tab （最多显示4个 ，最少一个）
 * 功能：1.外部可以添加文本 2.外部可以添加和移除监听事件
 * 3.默认第一个选中
 *
 */
public final class XHTab extends Fragment implements View.OnClickListener {

	private int topLineColor = 0xFFB3B3B3;// 顶部线条颜色
	private int defaultTextColor = 0xFF808080;// Tab字体默认颜色
	private int defaultBLineColor = 0xFFCCCCCC;// Tab底线默认颜色
	private int selectedTextColor = 0xFF00B7F3;// Tab字体选中颜色
	private int selectedBLineColor = 0xFF00B7F3;// Tab底线选中颜色
	private LinearLayout xhtablin1;
	private LinearLayout xhtablin2;
	private LinearLayout xhtablin3;
	private LinearLayout xhtablin4;
	private View topline;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private View mroot;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		// onResume, initTabView, checkTab and onClick all use the view fields set here, so calling
		// them before this runs dereferences null fields.
		mroot = inflater.inflate(R.layout.fragment_tablayout, null);
		topline = mroot.findViewById(R.id.topline);
		
		xhtablin1 = (LinearLayout) mroot.findViewById(R.id.xhtablin1);
		xhtablin2 = (LinearLayout) mroot.findViewById(R.id.xhtablin2);
		xhtablin3 = (LinearLayout) mroot.findViewById(R.id.xhtablin3);
		xhtablin4 = (LinearLayout) mroot.findViewById(R.id.xhtablin4);

		xhtablin1.setOnClickListener(this);
		xhtablin2.setOnClickListener(this);
		xhtablin3.setOnClickListener(this);
		xhtablin4.setOnClickListener(this);

		// Each row holds a child with id text for its title and one with id line for its bottom
		// line.
		text1 = (TextView) xhtablin1.findViewById(R.id.text);
		text2 = (TextView) xhtablin2.findViewById(R.id.text);
		text3 = (TextView) xhtablin3.findViewById(R.id.text);
		text4 = (TextView) xhtablin4.findViewById(R.id.text);
	
		return mroot;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		topline.setBackgroundColor(topLineColor);
	
		// Rows beyond the title count are hidden; with no titles no branch applies and the
		// layout's own visibility stays.
		switch (tabStrs.size()) {
		case 1:
			xhtablin1.setVisibility(View.VISIBLE);
			xhtablin2.setVisibility(View.VISIBLE);
			xhtablin3.setVisibility(View.GONE);
			xhtablin4.setVisibility(View.GONE);
			text1.setText(tabStrs.get(0));
			break;
		case 2:
			xhtablin1.setVisibility(View.VISIBLE);
			xhtablin2.setVisibility(View.VISIBLE);
			xhtablin3.setVisibility(View.GONE);
			xhtablin4.setVisibility(View.GONE);
			text2.setText(tabStrs.get(1));
			text1.setText(tabStrs.get(0));
			break;
		case 3:
			xhtablin1.setVisibility(View.VISIBLE);
			xhtablin2.setVisibility(View.VISIBLE);
			xhtablin3.setVisibility(View.VISIBLE);
			xhtablin4.setVisibility(View.GONE);
			text3.setText(tabStrs.get(2));
			text2.setText(tabStrs.get(1));
			text1.setText(tabStrs.get(0));
			break;
		case 4:
			xhtablin1.setVisibility(View.VISIBLE);
			xhtablin2.setVisibility(View.VISIBLE);
			xhtablin3.setVisibility(View.VISIBLE);
			xhtablin4.setVisibility(View.VISIBLE);
			text4.setText(tabStrs.get(3));
			text3.setText(tabStrs.get(2));
			text2.setText(tabStrs.get(1));
			text1.setText(tabStrs.get(0));
			break;
		default:
			break;
		}
		// Recolouring runs on every resume, and the listener hears the current index again each
		// time the fragment returns.
		initTabView();
		if (listener != null) {
			listener.onXHItemClick(selectedIndex);
		}
	}


	/**
	 * Resets all four rows to the default colours, then highlights the one matching selectedIndex;
	 * an index outside 0 to 3 leaves every tab plain.
	 */
	private void initTabView() {
		text1.setTextColor(defaultTextColor);
		text2.setTextColor(defaultTextColor);
		text3.setTextColor(defaultTextColor);
		text4.setTextColor(defaultTextColor);
		xhtablin1.findViewById(R.id.line)
				.setBackgroundColor(defaultBLineColor);
		xhtablin2.findViewById(R.id.line)
				.setBackgroundColor(defaultBLineColor);
		xhtablin3.findViewById(R.id.line)
				.setBackgroundColor(defaultBLineColor);
		xhtablin4.findViewById(R.id.line)
				.setBackgroundColor(defaultBLineColor);
		if (selectedIndex == 0) {
			text1.setTextColor(selectedTextColor);
			xhtablin1.findViewById(R.id.line).setBackgroundColor(
					selectedBLineColor);
		} else if (selectedIndex == 1) {
			text2.setTextColor(selectedTextColor);
			xhtablin2.findViewById(R.id.line).setBackgroundColor(
					selectedBLineColor);
		} else if (selectedIndex == 2) {
			text3.setTextColor(selectedTextColor);
			xhtablin3.findViewById(R.id.line).setBackgroundColor(
					selectedBLineColor);
		} else if (selectedIndex == 3) {
			text4.setTextColor(selectedTextColor);
			xhtablin4.findViewById(R.id.line).setBackgroundColor(
					selectedBLineColor);
		}
	}

	/**
	 * 最多4个tab标题
	 */
	private SparseArray<String> tabStrs = new SparseArray<String>();

	private int selectedIndex = 0;

	public XHTab addTab(String value) {
		// Keys run 0 to 3 in insertion order; a fifth title, null or an empty string is dropped
		// without notice, and the method returns this for chaining.
		if (null != value && value.length() >= 1 && tabStrs.size() <= 3) {
			tabStrs.append(tabStrs.size(), value);
		}
		return this;
	}

	private onXHItemClickListener listener;

	public XHTab addOnItemClickListener(onXHItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	public void removeOnItemClickListener() {
		this.listener = null;
	}

	/**
	 * key is a zero-based index with no bounds check; passing false for eventEnable changes the
	 * highlight without a callback.
	 */
	public void checkTab(int key, boolean eventEnable) {
		this.selectedIndex = key;
		this.initTabView();
		if (eventEnable && null != listener) {
			listener.onXHItemClick(this.selectedIndex);
		}
	}

	@Override
	public void onClick(View v) {

		// Rows are told apart by their tags, the strings 1 to 4 mapping to indices 0 to 3; a view
		// with no tag returns null and the equals call throws.
		if (v.getTag().equals("1")) {
			this.selectedIndex = 0;
			if (null != listener)
				listener.onXHItemClick(0);
		} else if (v.getTag().equals("2")) {
			this.selectedIndex = 1;
			if (null != listener)
				listener.onXHItemClick(1);
		} else if (v.getTag().equals("3")) {
			this.selectedIndex = 2;
			if (null != listener)
				listener.onXHItemClick(2);
		} else if (v.getTag().equals("4")) {
			this.selectedIndex = 3;
			if (null != listener)
				listener.onXHItemClick(3);
		}

		// Recolours after every click, even one whose tag matched none, in which case the old
		// selection stays.
		this.initTabView();

	}

	/**
	 * Receives the zero-based index chosen by a click, by checkTab with events enabled, or on each
	 * onResume.
	 */
	public interface onXHItemClickListener {
		void onXHItemClick(int index);
	}
}
