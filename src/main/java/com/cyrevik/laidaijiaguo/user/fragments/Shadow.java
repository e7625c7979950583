/*
 * Serves as the shadow service tab: it sets the title, bolds the phone text, and asks DataDriver
 * for tip text to show once it arrives. Two icons share onClick: one opens OnlineShadowActivity
 * tagged as "user", the other opens QQActivity.
 */
package com.cyrevik.laidaijiaguo.user.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevik.app.base.BaseFragment;
import com.cyrevik.app.base.OnlineShadowActivity;
import com.cyrevik.app.base.QQActivity;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;
import com.tencent.tauth.Tencent;

/**
 * @ClassName: Shadow
 * @Description: 影子页面
 */
public class Shadow extends BaseFragment implements View.OnClickListener {

	private TextView label_title;
	private RelativeLayout shadow_icon;
	private TextView shadowtips;
	private TextView shadowphone;
	private RelativeLayout qq_icon;
	private Tencent tencent;

	@Override
	protected int tellMeLayout() {
		return R.layout.component_shadow;
	}

	@Override
	protected void initviews(View view) {
		shadow_icon = (RelativeLayout) view.findViewById(R.id.shadow_icon);
		qq_icon = (RelativeLayout) view.findViewById(R.id.qq_icon);
		shadow_icon.setOnClickListener(this);
		qq_icon.setOnClickListener(this);
		label_title = (TextView) view.findViewById(R.id.label_title);
		shadowtips = (TextView) view.findViewById(R.id.shadowtips);
		shadowphone = (TextView) view.findViewById(R.id.shadowphone);
		// Fake bold thickens the drawn glyphs through the paint, not through a bold typeface.
		shadowphone.getPaint().setFakeBoldText(true); // 加粗
		label_title.setText("影子服务");
		// The Tencent instance is created with the activity context each time the views are built.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
		// The tip request is asynchronous; on a failed result shadowtips keeps whatever text the
		// layout gave it.
		DataDriver.reqShadowTips(new BoolCallback() {

			@Override
			public void onFinish(BooleanResult result) {
				if (result.isSuccess()) {
					shadowtips.setText(result.getMsg());
				}
			}

		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.shadow_icon:
			Intent intent = new Intent(getActivity(), OnlineShadowActivity.class);
			// The "flag" extra with value "user" is passed for OnlineShadowActivity to read.
			intent.putExtra("flag", "user");
			startActivity(intent);
			break;
		case R.id.qq_icon:
				Intent intent2 = new Intent(getActivity(), QQActivity.class);
				startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
