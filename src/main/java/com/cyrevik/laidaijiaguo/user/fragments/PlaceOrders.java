/*
 * Serves as the order tab: three buttons each open a different ordering activity, but only while
 * the host MainActivity reports the user as logged in. Each button shares one onClick, which
 * switches on the view id.
 */
package com.cyrevik.laidaijiaguo.user.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrevik.app.base.BaseFragment;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.app.MainActivity;
import com.cyrevik.laidaijiaguo.user.app.OnceMoreOrderActivity;
import com.cyrevik.laidaijiaguo.user.app.OrderWillActivity;
import com.cyrevik.laidaijiaguo.user.app.QuickyPlaceOrderActivity;

public class PlaceOrders extends BaseFragment implements View.OnClickListener {

	private TextView titleTextView;
	private Button user_order_menu_quickOrder;
	private Button user_order_menu_willOrder;
	private Button user_order_menu_onceMoreOrder;

	public void onResume() {
		super.onResume();
	};

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	};

	@Override
	protected int tellMeLayout() {
		return R.layout.component_myorders;
	}

	@Override
	protected void initviews(View view) {

		titleTextView = (TextView) view.findViewById(R.id.label_title);
		// The title is set in code, so the shared layout's label_title shows the order heading
		// here.
		titleTextView.setText("下单");

		user_order_menu_quickOrder = (Button) view
				.findViewById(R.id.user_order_menu_quickOrder);
		user_order_menu_willOrder = (Button) view
				.findViewById(R.id.user_order_menu_willOrder);
		user_order_menu_onceMoreOrder = (Button) view
				.findViewById(R.id.user_order_menu_onceMoreOrder);

		user_order_menu_quickOrder.setOnClickListener(this);
		user_order_menu_willOrder.setOnClickListener(this);
		user_order_menu_onceMoreOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The cast requires the host to be MainActivity, otherwise it throws ClassCastException.
		// When checkedIsLogin returns false, this method starts nothing.
		if (((MainActivity) getActivity()).checkedIsLogin()) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.user_order_menu_quickOrder:
				intent.setClass(getActivity(), QuickyPlaceOrderActivity.class);
				// Started with startActivity, so no result comes back to this fragment.
				startActivity(intent);
				break;

			case R.id.user_order_menu_willOrder:
				intent.setClass(getActivity(), OrderWillActivity.class);
				startActivity(intent);
				break;

			case R.id.user_order_menu_onceMoreOrder:
				intent.setClass(getActivity(), OnceMoreOrderActivity.class);
				startActivity(intent);
				break;
			}
		}

	}

}
