/*
 * Shows the signed-in user's profile and lets each field be edited in a separate activity. On the
 * first resume it shows a loading dialog and asks DataDriver for the user details; the callback
 * posts to a Handler, which fills the views from those details and rebuilds the shared
 * DataDriver.addressList. Tapping a row starts an editor activity for a result and passes a
 * numeric flag and, for text fields, the current value. onActivityResult uses the returned flag to
 * pick one view and the matching field of DataDriver.userDetails, so edits show without a reload.
 * The shared static lists and user details in DataDriver are read and changed here.
 */
package com.cyrevik.laidaijiaguo.user.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.CircleImage;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.data.DataCallback;
import com.cyrevik.app.data.pojo.AddressBase;
import com.cyrevik.app.data.pojo.UserDetails;
import com.cyrevik.app.image.AsyncTaskFactory;
import com.cyrevik.app.lazy.AXML;
import com.cyrevik.app.lazy.ContentView;
import com.cyrevik.laidaijiaguo.user.R;
import com.cyrevik.serverapi.data.DataDriver;

@ContentView(R.layout.activity_my_data)
public class MyData extends BaseActivity{

	@AXML(R.id.btn_back)
	private  ImageButton btn_back;

	@AXML(R.id.label_title) private TextView label_title;
	
	@AXML(R.id.mydata_label_1)
	private RelativeLayout mydata_label_1;
	@AXML(R.id.mydata_label_2)
	private RelativeLayout mydata_label_2;
	
	@AXML(R.id.mydata_label_4)
	private RelativeLayout mydata_label_4;
	@AXML(R.id.mydata_label_5)
	private RelativeLayout mydata_label_5;
	@AXML(R.id.mydata_label_6)
	private RelativeLayout mydata_label_6;
	@AXML(R.id.mydata_label_7)
	private RelativeLayout mydata_label_7;

	@AXML(R.id.mydata_label_8)
	private RelativeLayout mydata_label_8;
	@AXML(R.id.mydata_label_9)
	private RelativeLayout mydata_label_9;
	@AXML(R.id.mydata_label_10)
	private RelativeLayout mydata_label_10;

	@AXML(R.id.phoneNum)
	private TextView 		genderView;
	@AXML(R.id.headview3)
	private CircleImage     headview3;
	@AXML(R.id.nameView3)
	private TextView 		nameView3;
	@AXML(R.id.jiatingzhuzhiView)
	private TextView 		jiatingzhuzhiView;
	@AXML(R.id.scoreView)
	private TextView 		scoreView;
	@AXML(R.id.wechatView)
	private TextView 		wechatView;
	@AXML(R.id.nicknameView)
	private TextView 		nicknameView;
	@AXML(R.id.mobileView)
	private TextView 		mobileView;
	@AXML(R.id.emailView)
	private TextView 		emailView;
	/**
	 * Starts as an empty object and is replaced by DataDriver.userDetails when loading finishes;
	 * the onClick handlers read the current values from it to prefill the editors.
	 */
	private UserDetails 	details=new UserDetails();
	/**
	 * Runs on the thread that created the activity, so the views can be touched here even if the
	 * DataDriver callback arrives on another thread.
	 */
	private Handler   handler=new Handler(){
		public void handleMessage(Message msg) {
			LoadingProgressDialog.stop();
			AsyncTaskFactory.getInstance().addNewImageDownLoadTask(
					2, details.getIcon(), headview3, 0); 
			
			nameView3.setText(details.getName());
			// The list is cleared first so that repeated loads do not append duplicate addresses
			// to the shared static list.
			DataDriver.addressList.clear();
			// readList fills the list from the details and returns the index of the chosen entry,
			// or -1; with -1 the first entry is shown, and an empty list leaves the address text
			// as it was.
			int p = AddressBase.readList(details.getAddressArray(), DataDriver.addressList);
			if(p!=-1){
				jiatingzhuzhiView.setText(DataDriver.addressList.get(p).getAddress());
			}else if(DataDriver.addressList.size()>0){
				jiatingzhuzhiView.setText(DataDriver.addressList.get(0).getAddress());
			}
			
			// Concatenating with an empty string turns the numeric score into text, because
			// setText with a bare int would be read as a resource id.
			scoreView.setText(details.getScore()+"");
			wechatView.setText(details.getWechat());
			mobileView.setText(details.getMobile());
			emailView.setText(details.getEmail());
			nicknameView.setText(details.getNickname());
			
			genderView.setText(details.getGender());
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Set once the first load completes, so later onResume calls, for example on return from an
	 * editor, skip the fetch and keep the values already on screen and those set in
	 * onActivityResult.
	 */
	boolean loadtag=false;
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.e("lanlong", "onResume......");
		
		label_title.setText(getResources().getString(R.string.label_my_data));
		
		if(!loadtag){
			LoadingProgressDialog.showdefault();
			DataDriver.getUserDetails(new DataCallback() {
				@Override
				public void onFinish() {
					loadtag=true;
					handler.sendEmptyMessage(0);
					// handleMessage reads this field, so the fetched details are what fill the
					// views.
					details=DataDriver.userDetails;
				}
			});
		}
	}

	@Override
	protected void setDrunkPattern(Boolean isDrunk) {
		
	}
	
	@Override
	protected void initViews() {
		// Only the rows registered here can reach onClick; a case in the switch whose view has no
		// listener is never reached.
		btn_back.setOnClickListener(this);
		mydata_label_1.setOnClickListener(this);
		mydata_label_2.setOnClickListener(this);
		mydata_label_4.setOnClickListener(this);
		mydata_label_5.setOnClickListener(this);
		mydata_label_6.setOnClickListener(this);
		mydata_label_8.setOnClickListener(this);
		mydata_label_9.setOnClickListener(this);
		mydata_label_10.setOnClickListener(this);
		
		
		
	}

	@Override
	public void onClick(View v) {
		// One intent is built for every click and given a target only by the matching case; the
		// default case leaves it unused.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.mydata_label_1: 
			// 更换头像
			intent.setClass(this, UpdateIconActivity.class);
			// Each editor gets its own flag, and onActivityResult dispatches on the flag in the
			// returned intent, so these values must stay paired with the branches there (avatar
			// 275, name 289, WeChat 288, phone 287, email 286, nickname 285, gender 284).
			intent.putExtra("flag", 275);
			startActivityForResult(intent, 0);
			break;
		case R.id.mydata_label_2: 
			// 我的姓名
			intent.setClass(this, EditMyProfileActivity.class);
			intent.putExtra("flag", 289);
			intent.putExtra("key", details.getName());
			startActivityForResult(intent, 0);
			break;
			
		case R.id.mydata_label_4: 
			// 常住地址
			intent.setClass(this, AddressInputChooseActivity.class);
			// The address chooser is started with a type instead of a flag, and its result comes
			// back through resultCode 3, not RESULT_OK.
			intent.putExtra("type", PlaceChooseActivity.Type.editDefault);
			startActivityForResult(intent, 0);
			break;
		case R.id.mydata_label_6: 
			// 微信
			intent.setClass(this, EditMyProfileActivity.class);
			intent.putExtra("flag", 288);
			intent.putExtra("key", details.getWechat());
			startActivityForResult(intent, 0);
			break;
		case R.id.mydata_label_7: 
			// 电话
			intent.setClass(this, EditMyProfileActivity.class);
			intent.putExtra("flag", 287);
			intent.putExtra("key", details.getMobile());
			startActivityForResult(intent, 0);
			break;
		case R.id.mydata_label_8: 
			//邮箱
			intent.setClass(this, EditMyProfileActivity.class);
			intent.putExtra("flag", 286);
			intent.putExtra("key", details.getEmail());
			startActivityForResult(intent, 0);
			break;
		case R.id.mydata_label_9: 
			//我的昵称
			intent.setClass(this, EditMyProfileActivity.class);
			intent.putExtra("flag", 285);
			intent.putExtra("key", details.getNickname());
			startActivityForResult(intent, 0);
			break;
		case R.id.mydata_label_10: 
			//性別
			intent.setClass(this, ModifyGenderActivity.class);
			intent.putExtra("flag", 284);
			intent.putExtra("key", details.getGender());
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With RESULT_OK, the intent carries a "flag" and a "newValue"; a missing flag, a missing
		// value or one that is blank after trimming ends here, so no field is changed.
		if (resultCode == RESULT_OK) {
			//从不同的activity中返回，用flag区分
			int flag = data.getIntExtra("flag", -1);
			String newVale = data.getStringExtra("newValue");
			if(flag==-1 || newVale==null || newVale.trim().equals("")){
				return;
			}
			if (flag == 289) {
				// 姓名
				DataDriver.userDetails.setName(newVale);
				// The name and the icon are also written to the application object and the
				// "account" preferences; the other fields change only in memory.
				this.nameView3.setText(newVale);
				CyrevikApplication.setUserName(newVale);
				SharedPreferences sp = getSharedPreferences("account",MODE_PRIVATE);
				
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("name", newVale).commit();
			} else if(flag==288){
				wechatView.setText(newVale);
				DataDriver.userDetails.setWechat(newVale);
			} else if(flag==287){
				this.mobileView.setText(newVale);
				DataDriver.userDetails.setMobile(newVale);
			} else if(flag==286){
				this.emailView.setText(newVale);
				DataDriver.userDetails.setEmail(newVale);
			} else if(flag==285){
				this.nicknameView.setText(newVale);
				DataDriver.userDetails.setNickname(newVale);
			} else if(flag==284){
				this.genderView.setText(newVale);
				DataDriver.userDetails.setGender(newVale);
			}else if(flag==275){
				// The avatar result is an icon id sent as a string; parseInt throws on a value
				// that is not a plain integer.
				int newIconId = Integer.parseInt(newVale);
				System.out.println("新的Icon:"+newIconId);
				//把那icon 的地址赋给 头像框
				AsyncTaskFactory.getInstance().addNewImageDownLoadTask(
						2, newIconId, headview3, 0);
				DataDriver.userDetails.setIcon(newIconId);
				CyrevikApplication.setUserIcon(newIconId);
				getSharedPreferences("account",MODE_PRIVATE).edit().putInt("icon", newIconId).commit();
			}
		}else if(resultCode==3){
			// 常住地址
			String newPlace = data.getStringExtra("place");
			// Only the text view changes for a new address; userDetails and the preferences are
			// not written in this branch.
			this.jiatingzhuzhiView.setText(newPlace);
		}
	}
	
}
