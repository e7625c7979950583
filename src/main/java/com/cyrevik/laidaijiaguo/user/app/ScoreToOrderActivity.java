/*
 * Lets the user give an order a whole-star score and sends it to the server with the order id
 * taken from the intent, closing once the server accepts it.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_scoretoorder)
public class ScoreToOrderActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener,BoolCallback{

	@AXML(R.id.btn_back)
	private ImageButton btn_back;
	@AXML(R.id.label_title)
	private TextView label_title;

	@AXML(R.id.scoreBar)
	private RatingBar scoreBar;
	@AXML(R.id.submitScore)
	private Button submitScore;
	private String orderId="";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitScore:{
			// Rounding matches what onRatingChanged already snapped the bar to, so the sent score
			// is a whole number, e.g. 3.5 rounds to 4.
			int score=Math.round(this.scoreBar.getRating());
			LoadingProgressDialog.showdefault();
			DataDriver.scoreToOrder(orderId, score, this);
		}break;
		// Only the back button and submit are registered in initViews, so this branch closes the
		// screen on back.
		default:{
			finish();
		}break;
		}
	}

	@Override
	protected void initViews() {
		this.btn_back.setOnClickListener(this);
		this.submitScore.setOnClickListener(this);
		this.scoreBar.setOnRatingBarChangeListener(this);
		label_title.setText("订单评分");
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Snaps half-star or partial drags to the nearest whole star.
		int sc=Math.round(rating);
		ratingBar.setRating(sc);
	}
	@Override
	protected void onResume(){
		super.onResume();
		orderId=this.getIntent().getStringExtra("orderId");
	}

	@Override
	public void onFinish(BooleanResult result) {
		LoadingProgressDialog.stop();
		// The server's message is shown in both cases; on failure the screen stays open so the
		// user can retry.
		showToast(result.getMsg());
		if(result.isSuccess()){
			finish();
		}
	}

}
