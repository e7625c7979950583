/*
 * Template for popups attached to a BaseActivity. ShowWindowInCenter builds the popup lazily
 * through the subclass's initSetting and refreshData on first use. ShowWindowAtLocation then asks
 * popupWindowWillShow for permission, applies the focus flag, shows the popup over the activity's
 * decor view and calls popupWindowDidShow. Closing and the back key both go through CloseWindow,
 * and the dismiss listener also calls popupWindowWillDissmiss. Both flags are read only when the
 * popup is shown, so they must be set beforehand.
 */
package com.cyrevik.app.base;

import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.cyrevik.app.customview.LoadingProgressDialog;

public abstract class BasePopupWindow {
	protected PopupWindow mPopupWindow;
	protected BaseActivity mActivity;
	/**
	 * When true, the back key closes the popup; it takes effect at show time.
	 */
	private boolean isConsumeKeyEvent = false;
	private boolean isFocusable = false;

	public BasePopupWindow(BaseActivity activity) {
		mActivity = activity;
	}

	protected abstract boolean popupWindowWillShow();

	protected abstract void popupWindowDidShow();

	protected abstract void popupWindowWillDissmiss();

	protected abstract void initSetting();

	protected abstract void refreshData();

	/**
	 * Acts only on the down event of the back key while consuming is on; other keys and key-up
	 * return false so they pass on.
	 */
	protected OnKeyListener keyListener = new OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (!isConsumeKeyEvent)
				return false;
			else if (event.getAction() != KeyEvent.ACTION_DOWN)
				return false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				CloseWindow();
				return true;
			default:
				return false;
			}
		}
	};

	/**
	 * Subclasses must call this from initSetting, since ShowWindowInCenter treats a null
	 * mPopupWindow as not yet built. The popup is created non-focusable, and focus is set on each
	 * show from isFocusable.
	 */
	protected final void createPopupWindow(View v, int width, int height) {
		mPopupWindow = new PopupWindow(v, width, height, false);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
				popupWindowWillDissmiss();
			}
		});
	}

	protected final void ShowWindowAtLocation(int gravity, int x, int y) {
		if (popupWindowWillShow()) {
			mPopupWindow.setFocusable(isFocusable());
			mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(),
					gravity, x, y);
			mPopupWindow.update();

			// The content view needs focus to receive the back key
			if (isConsumeKeyEvent()) {
				mPopupWindow.getContentView().setFocusable(true);
				mPopupWindow.getContentView().setFocusableInTouchMode(true);
				mPopupWindow.getContentView().setOnKeyListener(keyListener);
			}
			popupWindowDidShow();
		}
	}

	public final void ShowWindowInCenter() {
		// Only on the first show; later calls reuse the popup without refreshing its data.
		if (mPopupWindow == null) {
			initSetting();
			refreshData();
		}
		// A finishing activity's window is not used for the popup; the show is skipped and an
		// error is logged.
		if (!mActivity.isFinishing()) {
			ShowWindowAtLocation(Gravity.CENTER, 0, 0);
		} else {
			Log.e("pop", "Error");
		}
	}

	public void CloseWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			Log.e("lanlong", "mPopupWindow.isShowing()...."
					+ mPopupWindow.isShowing());
			popupWindowWillDissmiss();
			mPopupWindow.dismiss();
		}
	}

	/**
	 * False before the popup has been created.
	 */
	public boolean isShowing() {
		boolean result = false;
		if (mPopupWindow != null)
			result = mPopupWindow.isShowing();
		return result;
	}

	public BaseActivity getmActivity() {
		return mActivity;
	}

	public void setmActivity(BaseActivity mActivity) {
		this.mActivity = mActivity;
	}

	public final boolean isFocusable() {
		return isFocusable;
	}

	public final void setFocusable(boolean isFocusable) {
		this.isFocusable = isFocusable;
	}

	protected final boolean isConsumeKeyEvent() {
		return isConsumeKeyEvent;
	}

	protected final void setConsumeKeyEvent(boolean isConsumeKeyEvent) {
		this.isConsumeKeyEvent = isConsumeKeyEvent;
	}

	protected void startLoading(String msg) {
		LoadingProgressDialog.show(mActivity, msg);
	}

	protected void stopLoading() {
		LoadingProgressDialog.stop();
	}
}
