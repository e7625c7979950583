/*
 * Turns text into a QR code bitmap with ZXing. QRCodeWriter encodes the content as UTF-8 at error
 * correction level H into a size-by-size matrix. The matrix is copied into an ARGB bitmap, black
 * for set modules and white elsewhere. The listener interface lets asynchronous callers report the
 * bitmap or an error message.
 */
package com.cyrevik.laidaijiaguo.user.qr;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码生成(ZXing)
 */
public class LgZxing {

	/**
	 * 二维码生成结果，在主线程回调
	 */
	public interface onGenerationListener {
		void onGenerationSuccess(Bitmap bitmap);

		void onGenerationError(String msg);
	}

	/**
	 * 生成size×size的黑白二维码。使用最高纠错级别，中间可以覆盖logo。
	 * 
	 * @param content
	 *            二维码内容
	 * @param size
	 *            边长(像素)
	 */
	public static Bitmap createQRCode(String content, int size)
			throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix = new QRCodeWriter().encode(content,
				BarcodeFormat.QR_CODE, size, size, hints);
		// Row-major buffer: pixel (x, y) sits at y * size + x, the layout that setPixels reads
		// with stride size.
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				pixels[y * size + x] = matrix.get(x, y) ? 0xff000000
						: 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		return bitmap;
	}
}
