/*
 * Hosts the payment page for one order in a full-screen WebView. onCreate reads the orderId extra,
 * prepares the WebView and exposes this activity to page scripts as ybpay. Each onResume shows the
 * shared loading dialog and loads the pay URL built from the order id and the device id, and
 * onPageFinished hides the dialog again. Page scripts end the screen with success() or reload the
 * pay URL with retry().
 */
package com.cyrevik.app.base;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.daijia.UrlConfig;

public class Live800Activity extends BaseActivity {
	private WebView webView;
	private String orderId = "";
	private String nowUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.orderId = this.getIntent().getStringExtra("orderId");
		// A missing or empty order id shows a toast and finishes the screen.
		if (orderId == null || orderId.length() < 1) {
			showToast("数据错误,请重试.");
			finish();
		}
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				nowUrl = url;
				LoadingProgressDialog.stop();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Page scripts reach only the methods marked @JavascriptInterface, success and retry.
		webView.addJavascriptInterface(this, "ybpay");
		setContentView(webView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoadingProgressDialog.showdefault();
		// Rebuilt on every resume, so coming back to this screen reloads the pay page from its
		// start.
		String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		nowUrl = UrlConfig.getPayUrl(orderId,imei);
		Log.e("lanlong", nowUrl);
		webView.loadUrl(nowUrl);
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {

	}

	@Override
	protected void initViews() {

	}
	@JavascriptInterface
	public void success() {
		Log.e("lanlong", "finish....");
		finish();
	}

	@JavascriptInterface
	public void retry() {
		Log.e("lanlong", "retry....");
		// The bridge calls in on its own thread; the dialog and the WebView belong to the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoadingProgressDialog.showdefault();
				String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				String url = UrlConfig.getPayUrl(orderId,imei);
				Log.e("lanlong", url);
				webView.loadUrl(url);
			}
		});
	}
	
	/**
	 * Back closes the screen directly instead of stepping back through the WebView history.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
