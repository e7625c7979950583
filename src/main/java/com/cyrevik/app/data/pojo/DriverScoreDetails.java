/*
 * Holds one score given to a driver: the time, judge name, judge icon id and score. It reads lists
 * of these from JSON, either as a bare array or from the list field of a paged object. Both
 * readers clear the target list first and fill it through the inherited readFromJson, one new
 * object per element.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: DriverScoreDetails
 * @Description: 打分详细
 */
public class DriverScoreDetails extends JsonEntity {
	/**
	 * 打分时间
	 */
	private String time;
	/**
	 * 评论者的头像
	 */
	private int judgeIcon;
	/**
	 * 评论者的姓名
	 */
	private String judgeName;
	/**
	 * 评论时的分数
	 */
	private int score;
	
	

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getJudgeIcon() {
		return judgeIcon;
	}

	public void setJudgeIcon(int judgeIcon) {
		this.judgeIcon = judgeIcon;
	}

	public String getJudgeName() {
		return judgeName;
	}

	public void setJudgeName(String judgeName) {
		this.judgeName = judgeName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * 从json得到对象列表
	 * 
	 * @Title: readJsonList
	 * @param json
	 * @param list
	 * @return void
	 */
	public static void readJsonList(String json, List<DriverScoreDetails> list) {
		// Expects the whole string to be an array. For example, [{...},{...}] gives two entries. A
		// string that cannot be parsed leaves the cleared list empty.
		list.clear();
		
		try {
			JSONArray jos = new JSONArray(json);
			if (jos != null) {
				DriverScoreDetails driver;
				for(int i = 0; i < jos.length(); i++) {
					driver = new DriverScoreDetails();
					driver.readFromJson(jos.getJSONObject(i));
					list.add(driver);
				}
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 抽取“list”
	 * 
	 * @Title: readPageList
	 * @param json
	 * @param list
	 * @return void
	 */
	public static void readPageList(String json, List<DriverScoreDetails> list) {
		list.clear();
		try {
			JSONObject jo = new JSONObject(json);
			// getJSONArray throws when list is missing or is not an array, which leaves the
			// cleared list empty. {"list":[{...}]} gives one entry, and other top-level fields are
			// ignored.
			JSONArray jos = jo.getJSONArray("list");
			if (jos != null) {
				DriverScoreDetails order;
				for (int i = 0; i < jos.length(); i++) {
					order = new DriverScoreDetails();
					order.readFromJson(jos.getJSONObject(i));
					list.add(order);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
