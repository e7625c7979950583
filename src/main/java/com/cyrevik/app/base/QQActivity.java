/*
 * Loads a web chat entry page and hands off to an installed messaging app. When the page tries to
 * open an address with the app's own scheme, or an intent chat link, shouldOverrideUrlLoading
 * fires an ACTION_VIEW intent with a fixed chat address and finishes the screen instead. Other
 * links load in the WebView as usual.
 */
package com.cyrevik.app.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class QQActivity extends BaseActivity {
	private WebView webView;
	private String nowUrl = "http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=YOUR_QQ_UIN";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.e("lanlong1", url);
				if (url.contains("mqqwpa://")
						|| url.contains("intent://im/chat")) {
					String wpaurl = "mqqwpa://im/chat?chat_type=crm&uin=YOUR_QQ_UIN&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setData(Uri.parse(wpaurl));
					// startActivity throws when no installed app handles the address; that case
					// shows a toast, and the screen finishes either way.
					try {
						startActivity(it);
					} catch (Exception ex) {
						ex.printStackTrace();
						showToast("你居然没有安装QQ...");
					}
					finish();
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Remembered so that onResume reloads the last finished page.
				nowUrl = url;
				Log.e("lanlong", nowUrl);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.loadUrl(nowUrl);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	@Override
	protected void initViews() {

	}

	/**
	 * Reports RESULT_OK to the caller whenever the user backs out.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();

	}

	/**
	 * Any result that comes back to this screen closes it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}

}
