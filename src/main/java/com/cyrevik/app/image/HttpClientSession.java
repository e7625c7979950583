/*
 * Runs image HTTP transfers through one shared instance, sending the current user id and session
 * with each request. downLoadImage GETs an image by type and id. Only on status 200 does it hand
 * the unread response stream, with the type and zoom width, to a NotifyDone; other statuses and
 * exceptions are only logged, so the caller hears nothing. upLoadImage posts raw bytes on a new
 * thread and reports through UploadFinish.
 */
package com.cyrevik.app.image;

import android.util.Log;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.data.daijia.UrlConfig;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** 
* @Description: 图片下载管理
 */
public class HttpClientSession {
	
	private static HttpClientSession session = new HttpClientSession();
	
	private HttpClientSession(){}
	
	public static HttpClientSession getInstance(){
		return session;
	}
	
	/**
	 * 获取图片数据
	 * @param type 类型
	 * @param imageId 图片id
	 */
	public void downLoadImage(final int type,final String imageId,final int zoomWidth,final NotifyDone notify ){
		new Thread(){
			public void run(){
				String urls="http://images.example/app/image?uid="+CyrevikApplication.getUserId()+
						"&type="+type+"&imageId="+imageId; 
				// The session is added only to the request, so the logged URL leaves it out.
				HttpGet get=new HttpGet(urls+"&session="+CyrevikApplication.getUserSession());
				Log.e("aframe", "file urls:  ---\n"+urls);
				try {
					HttpResponse response=new DefaultHttpClient().execute(get);
					if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
						// The receiver must read and close the stream; ImageUtil writes it to a
						// file.
						notify.notifyDone(response.getEntity().getContent(),type, zoomWidth);
					}else{
						Log.e("aframe", "HttpClientSession-doPost-error");
					}
				} catch (ConnectTimeoutException e1) {
					Log.e("aframe", "ConnectTimeoutException",e1);
					e1.printStackTrace();
				} catch (Exception e1) {
					Log.e("aframe", "Exception",e1);
					e1.printStackTrace();
				}
			}
		}.run();
	}
	
	/**
	 * 上传图片: 图片字节作为请求体POST到UrlConfig.UPLOADURL, 在新线程中执行;
	 * 成功时返回的文本即新图片id, 交给onUploadFinish, 否则onError(状态码或异常信息).
	 */
	public void upLoadImage(final byte[] image, final UploadFinish finish){
		new Thread(){
			public void run(){
				HttpPost post=new HttpPost(UrlConfig.UPLOADURL+"?uid="+CyrevikApplication.getUserId()+
						"&session="+CyrevikApplication.getUserSession());
				ByteArrayEntity entity=new ByteArrayEntity(image);
				entity.setContentType("application/octet-stream");
				post.setEntity(entity);
				try {
					HttpResponse response=new DefaultHttpClient().execute(post);
					int code=response.getStatusLine().getStatusCode();
					if(code==HttpStatus.SC_OK){
						finish.onUploadFinish(EntityUtils.toString(response.getEntity()).trim());
					}else{
						finish.onError(String.valueOf(code));
					}
				} catch (Exception e1) {
					Log.e("aframe", "upLoadImage",e1);
					// This also catches exceptions thrown by onUploadFinish itself, which then
					// leads to onError as well.
					finish.onError(e1.toString());
				}
			}
		}.start();
	}
	
	/**
	 * Both callbacks run on the upload thread, not the UI thread.
	 */
	public interface UploadFinish{
		public void onUploadFinish(String url);
		public void onError(String code);
	}

}
