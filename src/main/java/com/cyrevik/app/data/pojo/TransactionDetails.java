/*
 * Transaction record with time text, type code and amount, filled via JsonEntity.readFromJson;
 * readPageList pulls the records out of a page object's "list" array.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录
 * 
 * @ClassName: TransactionDetails
 */
public class TransactionDetails extends JsonEntity {
	/**
	 * 时间 yyyy-MM-dd HH:mm:ss
	 */
	private String time;
	/**
	 * 类型: 1 交易, 2 充值
	 */
	private int type;
	/**
	 * 金额
	 */
	private double amount;

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * 抽取“list”
	 */
	public static void readPageList(String json, List<TransactionDetails> list) {
		list.clear();
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray jos = jo.getJSONArray("list");
			TransactionDetails info;
			for (int i = 0; i < jos.length(); i++) {
				info = new TransactionDetails();
				info.readFromJson(jos.getJSONObject(i));
				// Records are appended in array order; a non-object element stops the loop,
				// keeping those before it, and the exception is only printed.
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
