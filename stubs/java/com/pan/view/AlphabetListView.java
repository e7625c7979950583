/*
 * Stand-in for the com.pan.view alphabet-list library's AlphabetListView: a list with a letter
 * bar (AlphabetView) on its right. Touching a letter jumps the list to the first row of that
 * letter, taken from the index given by setAlphabetIndex.
 */
package com.pan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class AlphabetListView extends RelativeLayout {

	/** 列表本身，点击事件由使用者直接设置 */
	public ListView mListView;

	/** 首字母 -> 该字母第一行的位置 */
	private HashMap<String, Integer> alphabetIndex;

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 字母栏宽度按屏幕宽度算，屏幕尺寸未设置时用 30dp
		int barWidth = Common.WIDTH_SCREEN > 0 ? Common.WIDTH_SCREEN / 16
				: (int) (30 * getResources().getDisplayMetrics().density);
		AlphabetView alphabetView = new AlphabetView(context);
		alphabetView.setOnTouchingLetterChangedListener(new AlphabetView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				Integer position = alphabetIndex == null ? null : alphabetIndex.get(letter);
				if (position != null) {
					mListView.setSelection(position);
				}
			}
		});
		LayoutParams barParams = new LayoutParams(barWidth, LayoutParams.MATCH_PARENT);
		barParams.addRule(ALIGN_PARENT_RIGHT);
		addView(alphabetView, barParams);
	}

	public void setAlphabetIndex(HashMap<String, Integer> alphabetIndex) {
		this.alphabetIndex = alphabetIndex;
	}

	public void setAdapter(BaseAdapter adapter) {
		mListView.setAdapter(adapter);
	}
}
