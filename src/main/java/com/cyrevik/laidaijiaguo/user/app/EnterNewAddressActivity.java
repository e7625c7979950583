/*
 * Shows a single full-width text field and opens the soft keyboard shortly after setup. initViews
 * hides the send button, routes the Enter key to submitData and posts message 999 with a 300 ms
 * delay; the handler toggles the keyboard when that message arrives. The screen closes on back or
 * on a touch below the field's top edge.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;

@ContentView(R.layout.activity_commit)
public class EnterNewAddressActivity extends BaseActivity {

	@AXML(R.id.commite_edittext)
	private EditText commite_edittext;

	@AXML(R.id.commite_btn_send)
	private ImageView commite_btn_send;

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	@Override
	protected void initViews() {
		handler.sendEmptyMessageDelayed(999, 300);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		commite_edittext.setLayoutParams(params);
		commite_btn_send.setVisibility(View.GONE);
		commite_edittext.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The key action is not checked, so submitData runs on both key down and key up;
				// returning false lets the field handle the key as well.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					submitData();
				}
				return false;
			}
		});
	}

	// 延时弹出软键盘
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999:
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))  
			     .toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
				break; 
			}
		}; 
	 };
	 
	/**
	 * 提交数据
	 */
	private void submitData() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for every key consumes all keys here; only back closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Compares the touch y with the field's top in window coordinates: if the field's top is
		// at 800, a touch at 900 closes the screen and a touch at 300 is ignored.
		int locationArr[] = new int[2];
		commite_edittext.getLocationInWindow(locationArr);
		int y = (int) event.getY();
		if (y > locationArr[1]) {
			this.finish();
		}
		return true;
	}
}
