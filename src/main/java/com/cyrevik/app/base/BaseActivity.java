/*
 * Abstract base for the app's screens: onCreate runs the platform setup and then the subclass's
 * initViews, onResume reports this instance to the application class as the resumed activity, and
 * the other helpers show centered short toasts, log at error level under one tag and manage a
 * single loading dialog. A static drunk flag is shared by all instances; setDrunk stores it and
 * passes it on to the subclass's setDrunkPattern.
 */
package com.cyrevik.app.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.R;
import com.cyrevik.app.lazy.LazyActivity;

public abstract class BaseActivity extends LazyActivity implements View.OnClickListener {

    private static final String VIEWTAG = "activity";

    /**
     * Static, so a value set through any one screen is seen by every instance in the process.
     */
    private static boolean drunk = false;

    public void setDrunk(boolean isDrunk) {
        drunk = isDrunk;
        setDrunkPattern(drunk);
    }

    /**
     * Holds only the most recently shown loading dialog; showLoading replaces the reference
     * without dismissing an earlier one.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so subclasses build their views on an activity that is already
        // created.
        initViews();
    }

    protected abstract void setDrunkPattern(Boolean isDrunk);

    protected abstract void initViews();

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View v) {
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
        CyrevikApplication.setResumeActivity(this);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void log(String msg) {
        Log.e(VIEWTAG, msg);
    }

    protected void log(String msg, Throwable ex) {
        Log.e(VIEWTAG, msg, ex);
    }

    public void showToast() {
        Toast mToast = Toast.makeText(this, "功能开发中...",
                Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public void showToast(String msg) {
        Toast mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Builds a fresh dialog, shows it, and only then swaps its window content for the loading
     * layout and sets the message; back can cancel it, an outside tap cannot.
     */
    public void showLoading(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.loading_progress_dialog);
        TextView textView = (TextView) window
                .findViewById(R.id.loading_progress_dialog_text);
        textView.setText(text);
    }

    public void showDefaultLoading() {
        showLoading("数据加载中,请稍候...");
    }

    /**
     * Call only after showLoading, since dialog is null until the first showLoading.
     */
    public void stopLoading() {
        dialog.dismiss();
    }

}
