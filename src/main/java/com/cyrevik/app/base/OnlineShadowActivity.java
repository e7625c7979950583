/*
 * Opens a support chat page in a WebView, choosing the page from the flag extra. "user" and
 * "driver" select the matching address; any other value, null or empty leaves urlString empty.
 * onResume shows the loading dialog and loads urlString. onPageFinished writes the finished
 * address back into urlString and hides the dialog, so a later resume or retry reloads the last
 * finished page instead of the starting one. Page scripts can call success and retry through the
 * ybpay bridge.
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

public class OnlineShadowActivity extends BaseActivity {
	private WebView webView;
	private String urlString = "";
	/**
	 * The two addresses differ only in the value of their subject parameter.
	 */
	private String URL_driver = "http://v2.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&jid=YOUR_JID&prechatinfoexist=1&subject=%E6%9D%A5%E4%BB%A3%E9%A9%BE%E8%BF%87APP%E5%8F%B8%E6%9C%BA";
	private String URL_user = "http://v2.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&jid=YOUR_JID&prechatinfoexist=1&subject=%E6%9D%A5%E4%BB%A3%E9%A9%BE%E8%BF%87APP%E7%94%A8%E6%88%B7";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		String flag = getIntent().getStringExtra("flag");
		// With a null or empty flag no address is chosen and urlString stays empty.
		if(flag ==null||flag.equals("")){
		}else{
			if(flag.equals("user")){
				urlString = URL_user;
			}else if(flag.equals("driver")){
				urlString = URL_driver;
			}
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				urlString = url;
				LoadingProgressDialog.stop();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.addJavascriptInterface(this, "ybpay");
		setContentView(webView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoadingProgressDialog.showdefault();
		webView.loadUrl(urlString);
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
				((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				webView.loadUrl(urlString);
			}
		});
	}
	
	/**
	 * Back finishes the screen instead of going back through the page history.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
