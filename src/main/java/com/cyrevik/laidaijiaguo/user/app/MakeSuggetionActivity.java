/*
 * Collects a suggestion text and submits it. The back button closes the screen. The submit button
 * checks the trimmed text before calling DataDriver.makeSuggestion, and the screen closes only
 * when the server reports success.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

/**
 * 创建建议
 * 
 * */
@ContentView(R.layout.activity_make_suggestion)
public class MakeSuggetionActivity extends BaseActivity {
	// 标题
	@AXML(R.id.label_title)
	private TextView label_title;
	// 返回键
	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	// 提交按钮
	@AXML(R.id.saveBtn)
	private TextView saveBtn;
	// 填写建议的edittext
	@AXML(R.id.make_suggestion_et)
	private EditText make_suggestion_et;
	
	
	
	@Override
	protected void setDrunkPattern(Boolean isDrunkPattern) {
		
	}

	@Override
	protected void initViews() {
		this.label_title.setText(getResources().getString(R.string.i_will_sugget));
		btn_back.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		saveBtn.setText("提交");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.saveBtn:
				String sugget = make_suggestion_et.getText().toString().trim();
				// Empty text, text shorter than 10 characters and text longer than 400 characters
				// each get their own tip. For example, 9 characters shows tips2, 10 is sent, and
				// 401 shows tips3.
				if(sugget.equals("")){
					showToast(getResources().getString(R.string.tips1));
				}else if(sugget.length()<10){
					showToast(getResources().getString(R.string.tips2));
				}else if(sugget.length()>400){
					showToast(getResources().getString(R.string.tips3));
				}else {
					DataDriver.makeSuggestion(sugget,new BoolCallback() {
						
						@Override
						public void onFinish(BooleanResult result) {
							if(result.isSuccess()){
								showToast(getResources().getString(R.string.suggest_success));
								MakeSuggetionActivity.this.finish();
							}else{
								showToast(getResources().getString(R.string.suggest_fail));
							}
						}
					});
				}	
				break;
		}
	}

}
