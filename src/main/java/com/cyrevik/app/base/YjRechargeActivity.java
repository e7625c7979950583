/*
 * Shows a recharge page in a WebView for an amount and an account type passed as extras. The first
 * onResume picks the driver or user recharge URL from type, adds the amount and the device id, and
 * loads it. isRestart, set in onPause, keeps later resumes from reloading. success() from page
 * script and the back key both set RESULT_OK before finishing.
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

public class YjRechargeActivity extends BaseActivity {
	private WebView webView;
	private int type = 0;
	private double amount = 0;
	private String nowUrl = "";
	private boolean isRestart=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras default to 0, which the check below treats as invalid.
		this.type = this.getIntent().getIntExtra("type", 0);
		this.amount = this.getIntent().getDoubleExtra("amount", 0);
		// Rejects type 0 and any amount under 100; for example type 2 with amount 99.5 shows the
		// error toast and finishes, while type 2 with 100 passes.
		if (type == 0 || amount < 100) {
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
		webView.addJavascriptInterface(this, "ybpay");
		setContentView(webView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("isRestart:" + isRestart);
		if (isRestart == false) {
			LoadingProgressDialog.showdefault();
			String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// type 1 recharges a driver account, type 2 a user account
			if (type == 1) {
				nowUrl = UrlConfig.getDriverRechargeUrl(amount, imei);
			} else if (type == 2) {
				nowUrl = UrlConfig.getUserRechargeUrl(amount, imei);
			}
			// For a type other than 1 or 2 neither branch runs, and nowUrl keeps its earlier
			// value, which is the empty string on the first resume.
			Log.e("lanlong", nowUrl);
			webView.loadUrl(nowUrl);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		isRestart = true;
	}

	@Override
	protected void initViews() {

	}

	@JavascriptInterface
	public void success() {
		Log.e("lanlong", "finish....");
		setResult(RESULT_OK);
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
				// Same choice by type as in onResume, but it runs whatever isRestart holds.
				if (type == 1) {
					nowUrl = UrlConfig.getDriverRechargeUrl(amount, imei);
				} else if (type == 2) {
					nowUrl = UrlConfig.getUserRechargeUrl(amount, imei);
				}
				Log.e("lanlong", nowUrl);
				webView.loadUrl(nowUrl);
			}
		});
	}
	
	/**
	 * RESULT_OK is set here as well, so the caller gets the same result code for a back press as
	 * for success.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		
	}
}
