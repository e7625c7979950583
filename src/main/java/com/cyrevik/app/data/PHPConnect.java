/*
 * Performs one HTTP exchange with Apache HttpClient and stores the outcome in its public result.
 * postRequest sends requestBody as form field BF with the command and device id as headers; only a
 * 200 response with a non-empty body sets result to SUCCESS with the raw text, every other path
 * leaves NETWORK_ERROR. cofigUrl separately probes a URL by GET and returns it only on status 200.
 * abort reaches an in-flight post through the request field that postRequest sets, and equals lets
 * the pool spot duplicate requests.
 */
package com.cyrevik.app.data;

import android.util.Log;

import com.cyrevik.app.data.PHPResult.ErrorCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class PHPConnect {

	/**
	 * Timeouts are in milliseconds, so both connecting and waiting for data allow up to 20
	 * seconds.
	 */
	private static final Integer connectionTimeout = 20000;
	private static final Integer socketTimeout = 20000;
	private static final Integer socketBufferSize = 8192;
	private static final Boolean isTcpNoDelay = false;
	private static final Boolean isStaleCheckingEnabled = false;
	/**
	 * Redirects are not followed, so a 3xx reply reaches postRequest as a non-200 status and ends
	 * as NETWORK_ERROR.
	 */
	private static final Boolean isRedirecting = false;

	public String requestMethod = null; // 请求方法
	private String requestBody = null; // 请求参数
	/**
	 * Read by the pool only after postRequest returns; reset() before executing sets it back to
	 * NETWORK_ERROR with no data.
	 */
	public PHPResult result = new PHPResult(); // 返回结果
	private HttpPost request;
	private String deviceId;

	public PHPConnect(String method, String body, String deviceId) {
		requestMethod = method;
		requestBody = body;
		this.deviceId = deviceId;
	}

	/**
	 * 
	 * @param url
	 * @return null 表示链接失败 ，否则则链接成功
	 */
	public String cofigUrl(String url) {
		String tag = "PHP";
		Log.v(tag, "test Url:" + url);
		HttpClient client;
		HttpResponse response = null;
		boolean networkError = false;
		HttpGet request = null;
		String str = null;
		client = createHTTPClient();
		request = new HttpGet(url);
		// The probe reports success only through its return value; after this reset result stays
		// NETWORK_ERROR whatever happens.
		result.reset();
		try {
			response = client.execute(request);
		} catch (ClientProtocolException e) {
			Log.w("PHPGet", e);
			result.code = ErrorCode.NETWORK_ERROR;
			networkError = true;
		} catch (IOException e) {
			Log.w("PHPGet", e);
			result.code = ErrorCode.NETWORK_ERROR;
			networkError = true;
		} catch (IllegalStateException e) {
			Log.w("PHPGet", e);
			result.code = ErrorCode.NETWORK_ERROR;
			networkError = true;
		} catch (Exception e) {
			Log.w("PHPGet", e);
			result.code = ErrorCode.NETWORK_ERROR;
			networkError = true;
		} finally {
			// Runs after any exception too; networkError or a null response leaves str null, so
			// only a 200 status returns the URL.
			if (!networkError && response != null
					&& response.getStatusLine().getStatusCode() == 200) {
				str = url;
			}
		}
		return str;

	}

	/**
	 * Builds a fresh client per call from the class constants, so nothing is shared between
	 * requests.
	 */
	private HttpClient createHTTPClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				connectionTimeout.intValue());
		HttpConnectionParams.setSoTimeout(httpParams,
				socketTimeout.intValue());
		HttpConnectionParams.setSocketBufferSize(httpParams,
				socketBufferSize.intValue());
		HttpConnectionParams
				.setTcpNoDelay(httpParams, isTcpNoDelay.booleanValue());
		HttpConnectionParams.setStaleCheckingEnabled(httpParams,
				isStaleCheckingEnabled.booleanValue());
		HttpClientParams.setRedirecting(httpParams, isRedirecting.booleanValue());
		HttpClient client = new DefaultHttpClient(httpParams);
		return client;
	}

	public void postRequest() {
		boolean networkError = false;
		String tag = "PHPPost";
		HttpClient client;
		HttpResponse response = null;
		// 创建请求
		try {
			Log.v("PHP", "Post Url:http://server.example/app");
			Log.v("PHP", "cmd:" + requestMethod);
			client = createHTTPClient();
			request = new HttpPost("http://server.example/app");

			List<NameValuePair> tempector = new ArrayList<NameValuePair>(2);
			tempector.add(new BasicNameValuePair("BF", requestBody));
			Log.v("tag", requestBody);
			HttpEntity en = new UrlEncodedFormEntity(tempector, HTTP.UTF_8);
			request.setEntity(en);
			// The command and device id travel as headers, not as form fields.
			request.addHeader("CMD", requestMethod);
			request.addHeader("DEVICEID", this.deviceId);

			// 执行请求
			result.reset();
			response = client.execute(request);
			if (response == null) {
				return;
			}

		} catch (ClientProtocolException e) {
			Log.w(tag, "ClientProtocolException");
			result.code = ErrorCode.NETWORK_ERROR;
			networkError = true;
		} catch (IOException e) {
			Log.w(tag, "IOException " + e.toString());
			result.code = ErrorCode.NETWORK_ERROR;
			networkError = true;
		} catch (Exception e) {
			Log.w(tag, "Exception " + e.toString());
			result.code = ErrorCode.NETWORK_ERROR;
			networkError = true;
		} finally {
			// 网络无异常，且有响应
			if (!networkError && response != null) {
				// 有标准返回
				if (response.getStatusLine().getStatusCode() == 200) {
					String res = null;
					try {
						res = EntityUtils.toString(response.getEntity(),
								HTTP.UTF_8);

					} catch (Exception e) {
						Log.w(tag, "EntityUtils IOException");
						result.code = ErrorCode.NETWORK_ERROR;
					}
					// A read failure leaves res null and an empty body has length 0; both end as
					// NETWORK_ERROR with no data.
					if (res != null && res.length() > 0) {
						// 有效response
						explainResult(res);
					} else {
						// 空的response
						Log.w(tag, "EntityUtils IOException");
						result.code = ErrorCode.NETWORK_ERROR;
					}
				} else {
					// 非正常状态（如重定向）
					Log.w(tag, "CONNECTION_ERROR "
							+ response.getStatusLine().getStatusCode());
					result.code = ErrorCode.NETWORK_ERROR;
				}
			}
		}
	}

	/**
	 * 终断postRequest
	 */
	public void abort() {
		// request is null until postRequest builds one, so an abort before that does nothing.
		if (request != null) {
			request.abort();
		}
	}

	/**
	 * 解析请求结果
	 */
	private void explainResult(String res) {
		// Stores the body as received; PHPCallbackInterfaceImpl decrypts it later.
		result.code = ErrorCode.SUCCESS;
		result.recvData = res;
	}

	/**
	 * Overloads rather than overrides Object.equals, so it is picked only when the argument's
	 * static type is PHPConnect. Two connections match when method and body are both non-null, the
	 * methods are equal and the bodies equal ignoring case; deviceId is not compared. Example:
	 * method "3" with bodies "AbC" and "abc" match.
	 */
	public boolean equals(PHPConnect c) {
		return this.requestMethod != null && c.requestMethod != null
				&& this.requestBody != null && c.requestBody != null
				&& this.requestMethod.equals(c.requestMethod)
				&& this.requestBody.equalsIgnoreCase(c.requestBody);
	}

}
