/*
 * Displays the registration agreement layout named in @ContentView; both overridden BaseActivity
 * hooks are empty, so nothing else is set up.
 */
package com.cyrevik.app.base;

import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;

/**
 * 注册协议
 */
@ContentView(R.layout.registration_agreement_activity)
public class RegistProtocolActivity extends BaseActivity {

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	@Override
	protected void initViews() {

	}
}
