/*
 * Shows one shared, non-cancelable loading dialog for the current activity through static
 * show/showdefault, and hides it through stop. The static mDlg holds the instance; it is cleared
 * in onStop and after a failed show, so the next call builds a fresh dialog. The title is stored
 * before the first show and applied in onCreate. Back dismisses the dialog, first calling the
 * dismiss listener if one is set.
 */
package com.cyrevik.app.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.R;
import com.cyrevik.app.config.AppConfig;

public class LoadingProgressDialog extends AlertDialog {
	/**
	 * This is the single instance used across calls. Only show, onStop and a failed show change
	 * it.
	 */
	private static LoadingProgressDialog mDlg = null;
	private String mTitle;
	private TextView mTipsView;
	private onDismissListener listener = null;

	public static interface onDismissListener {
		public void onDismiss();
	}

	protected LoadingProgressDialog(Context context) {
		super(context);
	}

	public static void show(Activity context, String title) {
		if (context == null) {
			Log.w("lanlong", "---context为空,无法显示对话框---");
			return;
		} else {
			// The dialog is reused when it already exists for this activity, and in that case the
			// new title is ignored. One of another activity goes with that activity's window, so a
			// new one is built.
			if (mDlg == null || mDlg.getOwnerActivity() != context) {
				mDlg = new LoadingProgressDialog(context);
				mDlg.setOwnerActivity(context);
				mDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDlg.setCancelable(false);
				mDlg.setCanceledOnTouchOutside(false);
				mDlg.mTitle = title;
			}
			// If show throws, the reference is dropped so a later call does not reuse the broken
			// dialog.
			try {
				mDlg.show();
			} catch (Exception e) {
				mDlg = null;
				e.printStackTrace();
			}
		}
	}

	public static void showdefault() {
		// The target activity comes from CyrevikApplication.getResumeActivity. If that is null,
		// show only logs a warning.
		show(CyrevikApplication.getResumeActivity(), AppConfig.NOTICE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.loading_progress_dialog, null);
		mTipsView = (TextView) view
				.findViewById(R.id.loading_progress_dialog_text);
		// onCreate runs on the first show only, so the title set when the dialog was built is the
		// one displayed.
		mTipsView.setText(mTitle);
		mTipsView.getPaint().setFakeBoldText(true);
		setContentView(view);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		listener = null;
		// Clearing the static reference here makes the next show build a new dialog instead of
		// re-showing a stopped one.
		mDlg = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Checking for a repeat count of 0 makes a held Back key act once. The method returns
		// true, consuming the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (listener != null) {
				listener.onDismiss();
				dismiss();
			} else {
				dismiss();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public static void stop() {
		LoadingProgressDialog dlg = LoadingProgressDialog.getDlg();
		// Nothing happens when no dialog exists or it is already hidden.
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	private static LoadingProgressDialog getDlg() {
		return mDlg;
	}
}
