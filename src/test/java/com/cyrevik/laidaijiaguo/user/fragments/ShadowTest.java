package com.cyrevik.laidaijiaguo.user.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrevik.app.base.OnlineShadowActivity;
import com.cyrevik.app.base.QQActivity;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.laidaijiaguo.user.Screens;
import com.cyrevik.laidaijiaguo.user.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shadow tab: the server's tip, and the online-chat and QQ buttons that open their web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ShadowTest extends Screens {

	@Test
	public void tabShowsTheServersTipWithoutLogin() {
		MainActivity main = shadowTab();
		assertEquals("影子助理:为您代办车辆年检、保养、违章处理等事务,敬请期待。",
				((TextView) main.findViewById(R.id.shadowtips)).getText().toString());
	}

	@Test
	public void onlineChatOpensTheUsersChatPage() {
		MainActivity main = shadowTab();
		main.findViewById(R.id.shadow_icon).performClick();
		String url = loadedUrl(next(main, OnlineShadowActivity.class));
		assertTrue(url, url.startsWith("http://v2.live800.com/live800/chatClient/chatbox.jsp?"));
		assertTrue(url, url.endsWith("%E7%94%A8%E6%88%B7"));
	}

	@Test
	public void retryFromTheChatPageShowsTheLoadingAndLoadsItAgain() {
		MainActivity main = shadowTab();
		main.findViewById(R.id.shadow_icon).performClick();
		assertRetryShowsTheLoadingAndLoadsAgain(webView(next(main, OnlineShadowActivity.class)));
	}

	@Test
	public void qqButtonOpensTheQqChatPage() {
		MainActivity main = shadowTab();
		main.findViewById(R.id.qq_icon).performClick();
		assertEquals("http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=YOUR_QQ_UIN", loadedUrl(next(main, QQActivity.class)));
	}

	private MainActivity shadowTab() {
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.menu_map).performClick();
		settle();
		main.findViewById(R.id.menu_im).performClick();
		settle();
		return main;
	}

	private static String loadedUrl(Activity page) {
		return shadowOf(webView(page)).getLastLoadedUrl();
	}

	private static WebView webView(Activity page) {
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}
}
