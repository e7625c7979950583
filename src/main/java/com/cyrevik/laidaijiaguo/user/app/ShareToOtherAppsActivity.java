/*
 * Presents a panel of share targets. The two WeChat buttons build a plain text message from the
 * body text and the link, and send it through the WeChat SDK to a chat or to the timeline. The
 * other four buttons pass one ShareData, filled once in initViews, to YtCore along with a platform
 * constant. YtCore is initialised in initViews and released in onDestroy. Tapping cancel, or
 * touching above the panel, finishes the activity.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bidaround.ytcore.ErrorInfo;
import cn.bidaround.ytcore.YtCore;
import cn.bidaround.ytcore.YtShareListener;
import cn.bidaround.ytcore.data.ShareData;
import cn.bidaround.ytcore.data.YtPlatform;

import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

@ContentView(R.layout.activity_share_to_apps)
public class ShareToOtherAppsActivity extends BaseActivity {
	/**
	 * The five constants fill shareData for the YtCore path, and Text, Target_url and Description
	 * also build the WeChat messages.
	 */
	private static final String Target_url = "http://share.example/d.html";
	private static final String Description = "来乐驾过";
	private static final String Title = "来过";
	private static final String Text = "快速响应一键即达，驾险护航安心放心，你也来体验一下什么是专业实惠的代驾服务吧！";
	private static final String ImageUrl = "http://share.example/user.png";
	@AXML(R.id.share_wechat)
	private LinearLayout share_wechat;
	@AXML(R.id.share_wechat_circle)
	private LinearLayout share_wechat_circle;
	@AXML(R.id.share_sina_weibo)
	private LinearLayout share_sina_weibo;
	@AXML(R.id.share_qq_weibo)
	private LinearLayout share_qq_weibo;
	@AXML(R.id.share_qq)
	private LinearLayout share_qq;
	@AXML(R.id.share_qq_zone)
	private LinearLayout share_qq_zone;
	@AXML(R.id.share_cancel)
	private TextView share_cancel;
	@AXML(R.id.ll_share_to_apps)
	private LinearLayout ll_share_to_apps;
	//微信分享
	private String WXID="YOUR_WX_APP_ID";
	/**
	 * These WeChat objects are rebuilt on every WeChat tap and are used only inside onClick.
	 */
	private IWXAPI api;
	private WXTextObject textObj;
	private WXMediaMessage msg;
	private SendMessageToWX.Req req;
	//第三方分享SDK
	private YtCore yt;
	private ShareData shareData;

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
	}

	@Override
	protected void initViews() {
		// init has to run before getInstance so that yt is usable, and onDestroy releases it with
		// the same activity.
		YtCore.init(this);
		yt = YtCore.getInstance();
		
		shareData = new ShareData();
		shareData.isAppShare = false;
		shareData.setShareType(0);
		shareData.setDescription(Description);
		shareData.setTitle(Title);
		shareData.setText(Text);
		shareData.setTarget_url(Target_url);
		shareData.setImageUrl(ImageUrl);
		
		share_wechat.setOnClickListener(this);
		share_wechat_circle.setOnClickListener(this);
		share_sina_weibo.setOnClickListener(this);
		share_qq_weibo.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_qq_zone.setOnClickListener(this);
		share_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new listener is made for every click, and its callbacks are empty, so the outcome of a
		// YtCore share gives no feedback on this screen.
		YtShareListener shareListener = new YtShareListener() {
			@Override
			public void onPreShare() {
			}	
			@Override
			public void onCancel() {
			}
			@Override
			public void onError(ErrorInfo arg0) {
			}
			@Override
			public void onSuccess(ErrorInfo arg0) {
			}
		};
		switch(v.getId()){
		case R.id.share_wechat:
			// The API object is created and registered with WXID before sendReq on every tap, so
			// no earlier registration is relied on.
			api = WXAPIFactory.createWXAPI(this, WXID,true);
			api.registerApp(WXID);
			textObj = new WXTextObject();
			// A text object carries only the text field, so the link is appended after two spaces
			// to travel inside the same message.
			textObj.text = Text+"  "+Target_url;
			msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = Description;
			req = new SendMessageToWX.Req();
			// Every request, in both WeChat branches, uses this same transaction string.
			req.transaction = "transaction";
			req.message = msg;
			// WXSceneSession sends to a chat the user picks in WeChat, and the branch below
			// differs only in its scene.
			req.scene = SendMessageToWX.Req.WXSceneSession;	
			api.sendReq(req);
			break;
		case R.id.share_wechat_circle:
			api = WXAPIFactory.createWXAPI(this, WXID,true);
			api.registerApp(WXID);
		
			
			textObj = new WXTextObject();
			textObj.text = Text+"  "+Target_url;
			msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = Description;
			req = new SendMessageToWX.Req();
			req.transaction = "transaction";
			req.message = msg;
			// WXSceneTimeline posts the same text to the user's WeChat timeline instead of a chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
			break;
		case R.id.share_sina_weibo:
			// Each YtCore branch shares the same shareData and listener and differs only in its
			// YtPlatform constant.
			yt.share(this, YtPlatform.PLATFORM_SINAWEIBO, shareListener,shareData);
			break;
		case R.id.share_qq_weibo:
			yt.share(this, YtPlatform.PLATFORM_TENCENTWEIBO, shareListener,shareData);
			break;
		case R.id.share_qq:
			yt.share(this, YtPlatform.PLATFORM_QQ, shareListener,shareData);
			break;
		case R.id.share_qq_zone:
			yt.share(this, YtPlatform.PLATFORM_QZONE, shareListener,shareData);
			break;
		case R.id.share_cancel:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the YtCore instance set up in initViews before the base class tears the
		// activity down.
		YtCore.release(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int[] location=new int[2];
		// location[1] is the panel's top edge in window coordinates, and a smaller touch y lies
		// above the panel. For example, y 300 against a top of 800 closes the screen, while y 900
		// does not.
		ll_share_to_apps.getLocationInWindow(location);
		int y = (int) event.getY();
		System.out.println("y:"+y+"   location[1]:"+location[1]);
		if(y < location[1]){
			finish();
		}
		// Only touches that no view consumed reach here, and every one of them is consumed whether
		// or not the screen finishes.
		return true;
	}
	
	
}
