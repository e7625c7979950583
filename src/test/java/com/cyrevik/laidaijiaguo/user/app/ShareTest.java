/*
 * Checks the invite-friends screens. The download tab's QR image is decoded back with ZXing and
 * compared to UrlConfig.SHAREURL, and the second tab must show the official-account picture. The
 * share screen's buttons hand the invite text to the WeChat and YouTui SDK classes. Those classes
 * keep only their last request in static fields (WXAPIFactory.lastReq, YtCore.lastPlatform,
 * YtCore.lastShareData), so each click is checked before the next one overwrites them.
 */
package com.cyrevik.laidaijiaguo.user.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.cyrevik.app.data.daijia.UrlConfig;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;

import cn.bidaround.ytcore.YtCore;
import cn.bidaround.ytcore.data.YtPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Inviting friends: the QR code of the download address, the official account, and sharing the
 * text to WeChat, Weibo, QQ and QZone.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends Screens {

	/**
	 * The invite text both share routes send: WeChat gets it with the download address appended
	 * after two spaces, while YouTui takes the address separately as its target URL.
	 */
	private static final String TEXT = "快速响应一键即达，驾险护航安心放心，你也来体验一下什么是专业实惠的代驾服务吧！";

	@Test
	public void downloadTabShowsTheQrCodeOfTheDownloadAddress() throws Exception {
		ShareAppActivity share = open(ShareAppActivity.class, new Intent());
		ImageView qrview = (ImageView) share.findViewById(R.id.qrview);
		// The QR image arrives asynchronously, so the loop sleeps and settles until the view has a
		// drawable, giving up after ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (qrview.getDrawable() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			settle();
		}

		Bitmap qr = ((BitmapDrawable) qrview.getDrawable()).getBitmap();
		// Copies the bitmap into the ARGB pixel array RGBLuminanceSource expects, then binarizes
		// it so QRCodeReader can decode the text.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals(UrlConfig.SHAREURL, new QRCodeReader().decode(image).getText());
	}

	@Test
	public void officialAccountTabShowsItsPicture() {
		ShareAppActivity share = open(ShareAppActivity.class, new Intent());
		share.findViewById(R.id.xhtablin2).performClick();
		settle();
		ImageView qrview = (ImageView) share.findViewById(R.id.qrview);
		// The picture is identified by the resource it was created from, not by its pixels.
		assertEquals(R.drawable.wx_public, shadowOf(qrview.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void sharesTheTextToWeChatChatAndMoments() {
		ShareToOtherAppsActivity apps = shareScreen();
		apps.findViewById(R.id.share_wechat).performClick();
		assertWeChat(SendMessageToWX.Req.WXSceneSession);
		apps.findViewById(R.id.share_wechat_circle).performClick();
		assertWeChat(SendMessageToWX.Req.WXSceneTimeline);
	}

	@Test
	public void sharesTheTextToWeiboQqAndQzone() {
		ShareToOtherAppsActivity apps = shareScreen();
		apps.findViewById(R.id.share_sina_weibo).performClick();
		assertYouTui(YtPlatform.PLATFORM_SINAWEIBO);
		apps.findViewById(R.id.share_qq_weibo).performClick();
		assertYouTui(YtPlatform.PLATFORM_TENCENTWEIBO);
		apps.findViewById(R.id.share_qq).performClick();
		assertYouTui(YtPlatform.PLATFORM_QQ);
		apps.findViewById(R.id.share_qq_zone).performClick();
		assertYouTui(YtPlatform.PLATFORM_QZONE);
	}

	private static ShareToOtherAppsActivity shareScreen() {
		ShareAppActivity share = open(ShareAppActivity.class, new Intent());
		share.findViewById(R.id.saveBtn).performClick();
		return next(share, ShareToOtherAppsActivity.class);
	}

	/**
	 * Reads the last request sent through WXAPIFactory; scene tells chat (WXSceneSession) from
	 * moments (WXSceneTimeline).
	 */
	private static void assertWeChat(int scene) {
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(scene, req.scene);
		assertEquals(TEXT + "  http://share.example/d.html", ((WXTextObject) req.message.mediaObject).text);
	}

	private static void assertYouTui(YtPlatform platform) {
		assertEquals(platform, YtCore.lastPlatform);
		assertEquals(TEXT, YtCore.lastShareData.getText());
		assertEquals("http://share.example/d.html", YtCore.lastShareData.getTarget_url());
	}
}
