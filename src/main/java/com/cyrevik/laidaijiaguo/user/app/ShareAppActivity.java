/*
 * Shows an invite screen with a two-tab strip that switches the image in qrview. The first tab
 * asks AppShareUtil to build a QR image, sized from screen density and carrying an enlarged logo,
 * and gets the result back through the generation callbacks. The second tab shows a fixed
 * drawable. A loading dialog is shown before the QR request and stopped in both callbacks. The
 * share button opens ShareToOtherAppsActivity, and the back button finishes.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.customview.XHTab;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.qr.LgZxing;
import com.cyrevik.laidaijiaguo.user.utils.AppShareUtil;

@ContentView(R.layout.activity_share)
public class ShareAppActivity extends BaseActivity implements LgZxing.onGenerationListener,XHTab.onXHItemClickListener{
	@AXML(R.id.btn_back)private ImageButton btn_back;
	@AXML(R.id.label_title)private TextView label_title;
	@AXML(R.id.saveBtn)private TextView saveBtn;
	@AXML(R.id.qrview)private ImageView qrview;
	
	
	private XHTab xhtab;
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void initViews() {
		label_title.setText("邀请好友");
		saveBtn.setText("分享");
		
		btn_back.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		
		
		xhtab = new XHTab();
		xhtab.addTab("App下载");
		xhtab.addTab("微信公众账号");
		xhtab.addOnItemClickListener(this);
		
		// The tab fragment goes into the tabshowset container, and tab clicks come back to
		// onXHItemClick, whose switch handles keys 0 and 1 for the two tabs added above.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.tabshowset, xhtab).commit();
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.saveBtn:
			Intent intent=new Intent(this,ShareToOtherAppsActivity.class);
			startActivity(intent);
			break;
			default:
				break;
		}
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		
	}
	
	@Override
	public void onGenerationSuccess(Bitmap bitmap) {
		// Closes the dialog opened in the key-0 branch of onXHItemClick, which runs before the QR
		// request.
		LoadingProgressDialog.stop();
		
		BitmapDrawable drawable=new BitmapDrawable(bitmap);
		qrview.setImageDrawable(drawable);
	}

	@Override
	public void onGenerationError(String msg) {
		LoadingProgressDialog.stop();
		showToast(msg);
	}
	
	@Override
	public void onXHItemClick(int key) {
		float density = getResources().getDisplayMetrics().density;
		// Converts 300 dp to pixels, rounded to the nearest pixel by the +0.5. At density 2.0,
		// 300*2.0+0.5 = 600.5 truncates to 600 px, and at 1.5 it gives 450 px.
		int size=(int)(300*density+0.5f);
		
		Bitmap logo=BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
		logo=zoom(density,logo);
		
		switch(key){
		case 0:
			// The QR builder ends with either onGenerationSuccess or onGenerationError, and each
			// of them stops this dialog.
			LoadingProgressDialog.showdefault();
			AppShareUtil.createShareQRImage(logo, size, this);
			break;
		case 1:
			qrview.setImageResource(R.drawable.wx_public);
			break;
		}
	}
	/**
	 * 将图片放大为原来的2倍
	 * @param ratio 未使用
	 * @param origin 原图
	 * @return 新的bitmap
	 */
	private static Bitmap zoom(float ratio,Bitmap origin) {
        Matrix matrix = new Matrix();
        // Both axes are scaled by a fixed factor, so a 48x48 logo becomes a 96x96 bitmap, and
        // filter set to true smooths the enlarged pixels in the newly built bitmap.
        matrix.postScale(2,2);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }
	
}
