/*
 * Keeps process-wide app state in static fields: the signed-in account, a coordinate pair, city,
 * street address, message settings, version code and the Activity currently in the foreground.
 * onCreate sets up the map SDK and crash reporting, reads the device ID from TelephonyManager,
 * saves it to the "account" SharedPreferences, and then calls loadLocalData. Several getters call
 * loadLocalData again when their field still holds its empty value. The setters change memory only
 * and never write to preferences, so a later reload can replace what they set.
 */
package com.cyrevik.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.cyrevik.app.base.BaseActivity;
import com.tencent.bugly.crashreport.CrashReport;

public final class CyrevikApplication extends Application {
	
	/**
	 * Set in onCreate. getContext falls back to it when no Activity is in the foreground.
	 */
	private static CyrevikApplication application;
	
	/**
	 * 判断用户当前位置是否已经被定位。
	 */
	public static boolean isFirstLocate = false;
	
	/**
	 * 当前的版本号。
	 */
	private static int versionCode = 1;
	
	/**
	 * 当前定位（或使用定位城市）
	 */
	private static int cityId = 7;
	/**
	 * Paired with the default cityId. It changes only through setCityName.
	 */
	private static String cityName = "深圳";
	
	/**
	 * 当前处于前台的Activity。
	 */
	private static BaseActivity resumeActivity = null;
	
	/**
	 * 用户ID。
	 */
	private static int userId = 0;
	
	/**
	 * 用户名。
	 */
	private static String userName = "";
	
	/**
	 * 用户头像。
	 */
	private static int userIcon = 1;
	
	/**
	 * 用户余额。
	 */
	private static double userBalance = 0;
	
	/**
	 * 用户登录返回的session
	 */
	private static String userSession = "";
	
	/**
	 * 用户登录返回的mobile
	 */
	private static String userMobile = "";
		
	/**
	 * 系统消息配置。
	 */
	private static boolean systemMsgConfig;
	
	/**
	 * 推送消息配置。
	 */
	private static boolean pushMsgConfig;
	
	
	/**
	 * Filled in onCreate, saved under "deviceid", then read back by every loadLocalData call.
	 */
	private static String deviceID = "";
	

	private static String locAddress = "";
	
	/**
	 * Default coordinate pair, returned until setLgtd and setLttd replace it.
	 */
	private static double lgtd = 113.922903;
	private static double lttd = 22.496604;
	
	private static String address = "";
	
	/**
	 * 当前是否为上班报到模式。
	 */
	private static boolean commute = true;
	

	
	public static void init() {
		
	}
	
	/**
	 * 前台Activity为空时等待一次后返回Application，否则返回其基础Context。
	 */
	public static Context getContext() {
		
		// If no Activity is in the foreground, this sleeps 1000 ms once and then returns the
		// application (null only before onCreate sets it), because f stays 0 and the loop's exit
		// test is true after the first pass.
		int i = 0;
		int f = 0;
		Context c = application;
		while(resumeActivity == null){
			Log.e("runtesttag", "\n===================================");
			Log.e("runtesttag", "========!!!!!!!!!!!!!!!!!!=========");
			Log.e("runtesttag", "=             " + System.currentTimeMillis() + "                    =");
			Log.e("runtesttag", "====resumeActivity为空,第" + i + "次等待======");
			Log.e("runtesttag", "=                                 =");
			Log.e("runtesttag", "===================================");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			i++;
			if(i > 4 || f == 0){
				return c;
			}
		}
		// When an Activity is in the foreground, its base context is returned right away, with no
		// waiting.
		c = resumeActivity.getBaseContext();
		return c;
	}
	/**
	 * Asks TelephonyManager only when the cached ID is null or empty, and caches the answer.
	 * getDeviceID instead reloads from preferences.
	 */
	public static String getDdeviceID() {
		if (deviceID == null || deviceID.equals("")) {
			TelephonyManager tmManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);  
			deviceID = tmManager.getDeviceId();
			
		}
		return deviceID;
	}
	public static double getLgtd() {
		return lgtd;
	}
	public static double getLttd() {
		return lttd;
	}

	public static boolean isCommute() {
		return commute;
	}

	public static BaseActivity getResumeActivity() {
		return resumeActivity;
	}
	public static void setResumeActivity(BaseActivity _resumeActivity) {
		resumeActivity = _resumeActivity;
	}
	/**
	 * Zero means nothing is loaded yet. If the stored "uid" is also 0, every call reads the
	 * preferences again.
	 */
	public static int getUserId() {
		if(userId == 0){
			loadLocalData();
		}
		return userId;
	}
	
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		
		//这里接入百度地图初始化。
		SDKInitializer.initialize(this);
		
		// Assigned before getContext runs below, so that call can return this instance instead of
		// null.
		application = this;
	
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		
		
		Log.e("runtesttag", "\n===================================");
		Log.e("runtesttag", "========!!!!!!!!!!!!!!!!!!=========");
		Log.e("runtesttag", "=        " + System.currentTimeMillis() + "                         =");
		Log.e("runtesttag", "====LaiguoApplication创建========");
		Log.e("runtesttag", "=                                 =");
		Log.e("runtesttag", "===================================");
		
		// Called on the main thread before any Activity exists, so this normally blocks about one
		// second and yields the application.
		Context c = getContext();
		
		// Fallback for when getContext yields no context, using the application's own context.
		if(application != null && c == null){
			c = application.getApplicationContext();
		}
		
		TelephonyManager tmManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);  
		// The ID is saved with commit before loadLocalData runs, because loadLocalData overwrites
		// deviceID with the stored "deviceid". Without this save it could reset the ID to an older
		// value or to empty.
		deviceID = tmManager.getDeviceId();
		System.out.println("==onCreate:"+ deviceID);
		SharedPreferences sp = c.getSharedPreferences("account", MODE_PRIVATE);
		sp.edit().putString("deviceid", deviceID).commit();
		
		loadLocalData();
		
	}
	
	
	
	/**
	 * Reads every account field in one pass. Any value set through a setter but not stored is
	 * replaced. The session defaults to "0", so after a load it has length 1 unless an empty
	 * string was stored. The icon defaults to 0.
	 */
	private static void loadLocalData(){
		
		Context c = getContext();
		if(application != null && c == null){
			c = application.getApplicationContext();
		}
		SharedPreferences sp = c.getSharedPreferences("account", MODE_PRIVATE);
		userId = sp.getInt("uid", 0);
		userName = sp.getString("name", "");
		userSession = sp.getString("ss", "0");
		userMobile = sp.getString("mobile", "");
		userIcon = sp.getInt("icon", 0);
		deviceID = sp.getString("deviceid", "");
	}
	
	/**
	 * Memory only. Once this is nonzero, getUserId no longer reloads, so the value stays until
	 * loadLocalData runs from another getter.
	 */
	public static void setUserId(int userId) {
		CyrevikApplication.userId = userId;
		
	}
	
	/**
	 * 获取用户名。
	 * @return 用户名。
	 */
	public static String getUserName() {
		return userName;
	}
	
	/**
	 * 设置用户名。
	 * @param str 用户名。
	 */
	public static void setUserName(String str) {
		CyrevikApplication.userName = str;
	}
	
	/**
	 * 获取头像。
	 * @return 头像。
	 */
	public static int getUserIcon(){
		// Starts at 1, so the first call does not reload. After a load with no stored "icon", it
		// is 0 and each call reloads.
		if(userIcon == 0){
			loadLocalData();
		}
		return userIcon;
	}
	

	
	/**
	 * 设置头像。
	 * @param icon 头像
	 */
	public static void setUserIcon(int icon){
		CyrevikApplication.userIcon = icon;
	}
	
	/**
	 * 获取用户余额。
	 * @return 用户余额。
	 */
	public static double getUserBalance() {
		return userBalance;
	}
	
	/**
	 * 设置用户余额。
	 * @param balance 用户余额
	 */
	public static void setUserBalance(double balance) {
		CyrevikApplication.userBalance = balance;
	}
	
	public static String getUserSession() {
		// Reloads only while the session is empty. For example, "" triggers a load, which usually
		// leaves "0" and stops further reloads.
		if (userSession.length() < 1){
			loadLocalData();
		}
		return userSession;
	}
	public static void setUserSession(String s) {
		CyrevikApplication.userSession = s;
	}
	
	public static String getUserMobile() {
		// Whether to reload depends on the session length, not on userMobile. With session "0"
		// (length 1) every call reloads. With "abc" no call does, even if userMobile is empty.
		if (userSession.length() < 2){
			loadLocalData();
		}
		return userMobile;
	}
	public static void setUserMobile(String s) {
		CyrevikApplication.userMobile = s;
	}
	


	
	/**
	 * 是否能接受系统消息。
	 * @return
	 */
	public static boolean isSystemMsgConfig() {
		return CyrevikApplication.systemMsgConfig;
	}
	
	/**
	 * 设置是否能接受系统消息。
	 * @param systemMsgConfig
	 */
	public static void setSystemMsgConfig(boolean systemMsgConfig) {
		CyrevikApplication.systemMsgConfig = systemMsgConfig;
	}
	
	/**
	 * 是否能接受推送消息。
	 * @return
	 */
	public static boolean isPushMsgConfig() {
		return pushMsgConfig;
	}
	
	/**
	 * 设置是否能接受推送消息。
	 * @param pushMsgConfig
	 */
	public static void setPushMsgConfig(boolean pushMsgConfig) {
		CyrevikApplication.pushMsgConfig = pushMsgConfig;
	}
	
	/**
	 * 设置软件版本号。
	 * @param versionCode 软件版本号。
	 */
	public static void setVersionCode(int versionCode) {
		CyrevikApplication.versionCode = versionCode;
	}

	/**
	 * 设置上下班打卡状态。
	 * @param comm 上下班打卡状态。
	 */
	public static void setCommute(boolean comm) {
		CyrevikApplication.commute = comm;
	}
	
	/**
	 * 获取软件版本号。
	 * @return 软件版本号。
	 */
	public static int getVersionCode(){
		return CyrevikApplication.versionCode;
	}
	
	public static void setLgtd(double _lgtd){
		lgtd = _lgtd;
	}
	
	public static void setLttd(double _lttd){
		lttd = _lttd;
	}
	
	
	
	/**
	 * 获取城市名称
	 * @return
	 */
	public static String getCityName() {
		return cityName;
	}
	
	/**
	 * 设置城市名称
	 * @param cityName 城市名称
	 */
	public static void setCityName(String cityName) {
		CyrevikApplication.cityName = cityName;
	}
	
	
	
	/**
	 * 获取具体街道地址
	 * @return
	 */
	public static String getAddress() {
		return address;
	}
	
	/**
	 * 设置具体街道地址 
	 * @param _address 	具体街道地址
	 */
	public static void setAddress(String _address){
		address = _address;
	}
	
	
	
	/**
	 * 获取城市ID
	 * @return
	 */
	public static int getCityId() {
		return cityId;
	}
	
	/**
	 * 设置城市ID。
	 * @param _cityId 城市ID
	 */
	public static void setCityId(int _cityId) {
		CyrevikApplication.cityId= _cityId;
	}
	
	
	
	
	
	
	/**
	 * 信息提示
	 */
	public static void showToast(String str) {
		// With no Activity in the foreground, the message is dropped.
		if (resumeActivity != null) {
			resumeActivity.showToast(str);
		}
	}
	
	
	
	
	
	
	@Override
	public void onLowMemory() {
		
		// Only logs. No fields are cleared here.
		Log.e("runtesttag", "\n===================================");
		Log.e("runtesttag", "========!!!!!!!!!!!!!!!!!!=========");
		Log.e("runtesttag", "=                                 =");
		Log.e("runtesttag", "====系统内存过低,全局参数即将被回收========");
		Log.e("runtesttag", "=                                 =");
		Log.e("runtesttag", "===================================");
		
		super.onLowMemory();
	}
	
	@Override
	public void onTerminate() {
		
		// Only logs before the base class handles termination.
		Log.e("runtesttag", "\n===================================");
		Log.e("runtesttag", "========!!!!!!!!!!!!!!!!!!=========");
		Log.e("runtesttag", "=                                 =");
		Log.e("runtesttag", "====系统内存过低,application被回收======");
		Log.e("runtesttag", "=                                 =");
		Log.e("runtesttag", "===================================");
		
		super.onTerminate();
	}
	
	
	public static String getDeviceID() {
		// Falls back to the "deviceid" value that onCreate saved.
		if (deviceID.length() < 1){
			loadLocalData();
		}
		return deviceID;
	}
	/**
	 * Not saved. The next loadLocalData call puts the stored ID back.
	 */
	public static void setDeviceID(String _deviceID) {
		deviceID = _deviceID;
	}
	

	
}
