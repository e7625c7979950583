/*
 * Gives fragments a fixed creation order: onCreateView inflates the layout id from tellMeLayout(),
 * hands the root to initviews() for setup, then returns it; showToast shows a short toast centered
 * on screen.
 */
package com.cyrevik.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment基类：子类给出布局id并在initviews中初始化控件。
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View root = inflater.inflate(tellMeLayout(), container, false);
		initviews(root);
		return root;
	}

	/**
	 * 使用的布局id
	 */
	protected abstract int tellMeLayout();

	/**
	 * 初始化布局中的控件
	 */
	protected abstract void initviews(View root);

	public void showToast(String msg) {
		Toast mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
}
