/*
 * Lets the user pick a new profile picture from the camera or the gallery, upload it, and set the
 * returned image id as their icon. onActivityResult reads the picture into a byte array and starts
 * the upload through HttpClientSession, with the activity as the callback. onUploadFinish then
 * asks DataDriver to update the icon, and onError ends the attempt. The loading indicator shown
 * before the upload is cleared on every path that follows it. On success the result carries the
 * image id back to the caller.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.data.BoolCallback;
import com.cyrevik.app.data.BooleanResult;
import com.cyrevik.app.image.HttpClientSession;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 更换头像: 拍照或从相册选择图片, 上传后用返回的图片id更新头像 (275),
 * 以RESULT_OK返回 flag=275, newValue=图片id.
 */
@ContentView(R.layout.update_icon_popwindow)
public class UpdateIconActivity extends BaseActivity implements HttpClientSession.UploadFinish {

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	@AXML(R.id.take_photo)
	private TextView take_photo;
	@AXML(R.id.select_from_phone)
	private TextView select_from_phone;
	@AXML(R.id.cancelBtn)
	private TextView cancelBtn;

	@Override
	protected void initViews() {
		// The activity itself is the click listener, and onClick dispatches by view id.
		take_photo.setOnClickListener(this);
		select_from_phone.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case R.id.select_from_phone:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
			break;
		case R.id.cancelBtn:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without data, leaves the current icon unchanged and shows
		// no message.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (requestCode == REQUEST_CAMERA) {
				// Without EXTRA_OUTPUT the camera returns the picture as a bitmap in "data".
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				// Quality 100 is the highest JPEG quality, so the camera bitmap is re-encoded with
				// as little loss as JPEG allows.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else if (requestCode == REQUEST_GALLERY) {
				// Copies the picked content URI's bytes unchanged in 4 KB chunks, so the upload
				// keeps the file's own format.
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();
			}
		} catch (Exception e) {
			// Any failure here, such as missing extras or an unreadable URI, ends with a toast and
			// no upload. No loading indicator has been shown at this point.
			log("read image", e);
			showToast("读取图片失败,请重新选择.");
			return;
		}
		// The indicator stays up until the DataDriver callback in onUploadFinish or the runnable
		// in onError calls stopLoading.
		showLoading("头像上传中,请稍候...");
		HttpClientSession.getInstance().upLoadImage(out.toByteArray(), this);
	}

	/**
	 * 上传成功 (上传线程): 用新图片id更新头像
	 */
	@Override
	public void onUploadFinish(final String imageId) {
		// The upload callback is not relied on to be on the main thread, so the DataDriver call
		// and all UI work are posted there.
		runOnUiThread(new Runnable() {
			public void run() {
				DataDriver.updataUserIcon(imageId, new BoolCallback() {
					public void onFinish(BooleanResult res) {
						// Stopped before the result is checked, so the indicator clears on both
						// outcomes. On failure the activity stays open for another try.
						stopLoading();
						if (res.isSuccess()) {
							Intent intent = new Intent();
							intent.putExtra("flag", 275);
							intent.putExtra("newValue", imageId);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							showToast("头像更新失败:" + res.getMsg());
						}
					}
				});
			}
		});
	}

	@Override
	public void onError(String code) {
		log("upload icon failed: " + code);
		// The error may arrive off the main thread, so the indicator and the toast are posted to
		// the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				stopLoading();
				showToast("头像上传失败,请稍候再试.");
			}
		});
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}
}
