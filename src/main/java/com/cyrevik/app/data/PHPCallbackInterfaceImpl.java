/*
 * Base callback that turns a finished PHPResult into either a parse call or an error. A null body
 * counts as network failure; otherwise the body is decrypted with ThreeDesUtil and read as JSON
 * whose retCode picks the branch: 0 passes the data string to the subclass's parse, 1 is treated
 * as a failed session that, when an activity is resumed, clears the saved login and relaunches the
 * app, and any other value reports retMsg. Every error path goes through error, which also sets
 * the shared static tag.
 */
package com.cyrevik.app.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.cyrevik.app.CyrevikApplication;
import com.cyrevik.app.base.BaseActivity;
import com.cyrevik.app.customview.LoadingProgressDialog;
import com.cyrevik.app.utils.ThreeDesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PHPCallbackInterfaceImpl implements PHPCallbackInterface {

	/**
	 * Static, so an error in any callback instance sets it for all of them; nothing in this class
	 * clears it.
	 */
	protected static boolean tag = false;

	@Override
	public void onFinish(PHPResult res) {
		if (res.recvData == null) {
			error("网络链接失败,请检查你的网络");
		} else {
			res.recvData = ThreeDesUtil.decrypt(res.recvData);
			JSONObject jobj;
			try {
				jobj = new JSONObject(res.recvData);
				if (jobj.getInt("retCode") == 0) {
					parse(jobj.getString("data"));
				} else if (jobj.getInt("retCode") == 1){
					error(jobj.getString("retMsg"));
					Log.e("lanlong", "session 验证失败");
					if (CyrevikApplication.getResumeActivity() != null) {
						// 清除保存的用户名和密码
						BaseActivity acticity = CyrevikApplication
								.getResumeActivity();

						SharedPreferences sp = acticity.getSharedPreferences(
								"account", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.remove("isloged");
						editor.remove("usr");
						editor.remove("pwd");
						editor.remove("uid");
						editor.remove("ss");
						editor.commit();
						// 内存中的登录也清除, 否则仍算已登录
						CyrevikApplication.setUserId(0);
						CyrevikApplication.setUserSession("");

						// 重启动和关闭服务
						String action = acticity.getPackageName()
								+ ".closedataservice";
						Log.e("lanlong", "service action in php impl:" + action);
						Intent intent = new Intent(action);
						acticity.sendBroadcast(intent);

						// Relaunches the package's launch activity with CLEAR_TOP so the
						// activities above it are closed.
						Intent intent1 = acticity.getPackageManager()
								.getLaunchIntentForPackage(
										acticity.getPackageName());
						intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						acticity.startActivity(intent1);
					}
				} else {
					error(jobj.getString("retMsg"));
					Log.e("lanlong", "code:" + jobj.getInt("retCode"));
					Log.e("lanlong", jobj.getString("retMsg"));
				}
			} catch (JSONException e) {
				// Covers both text that is not valid JSON and a missing retCode, retMsg or data
				// key.
				error("数据解析异常,请稍候再试.");
				e.printStackTrace();
			}
		}
	}

	protected void error(String err) {
		tag = true;
		Log.e("lanlong", err);
		LoadingProgressDialog.stop();
		CyrevikApplication.showToast(err);
	}

	protected abstract void parse(String data);
}
