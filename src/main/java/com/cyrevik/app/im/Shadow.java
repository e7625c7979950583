/*
 * Fragment that only supplies the component_shadow layout and binds no views in initviews.
 */
package com.cyrevik.app.im;

import android.view.View;

import com.cyrevik.app.R;
import com.cyrevik.app.base.BaseFragment;

// 阴影层
public class Shadow extends BaseFragment{

	@Override
	protected int tellMeLayout() {
		return R.layout.component_shadow;
	}

	@Override
	protected void initviews(View root) {

	}
	
}
