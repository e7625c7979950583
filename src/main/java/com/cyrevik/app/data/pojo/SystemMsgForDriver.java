/*
 * Holds one system message shown to drivers: id, text, time, type code and an extra string. It
 * reads lists of messages from JSON, either as a plain array or from the list field of a paged
 * object. Each reader clears the target list, then adds one new instance per element, filled by
 * the inherited readFromJson.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: SystemMsgForDriver
 * @Description: 司机端的系统消息
 */
public class SystemMsgForDriver extends JsonEntity {

	/**
	 * 内容
	 */
	private String msgContent;
	/**
	 * ID
	 */
	private int msgId;
	/**
	 * 时间
	 */
	private String time;
	
	/**
	 * 消息类型
	 */
	private int type;
	
	/**
	 * 扩展
	 */
	private String extent;

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getExtent() {
		return extent;
	}

	public void setExtent(String extent) {
		this.extent = extent;
	}
	
	/**
	 * 
	 * @Title: readList
	 * @Description: 自动读取无分页数组
	 * @param json 源数据
	 * @param list 返回列表
	 * @return void
	 */
	public static void readList(String json, List<SystemMsgForDriver> list) {
		// Any JSONException ends parsing. A bad string leaves list empty, and a bad element keeps
		// the messages read before it.
		list.clear();
		try {
			JSONArray jos = new JSONArray(json);
			if (jos != null) {
				SystemMsgForDriver info;
				for (int i = 0; i < jos.length(); i++) {
					info = new SystemMsgForDriver();
					info.readFromJson(jos.getJSONObject(i));
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @Title: readPageList
	 * @Description: 抽取“list”
	 * @param json
	 * @param list
	 * @return void
	 */
	public static void readPageList(String json, List<SystemMsgForDriver> list) {
		list.clear();
		try {
			JSONObject jo = new JSONObject(json);
			// Reads only the list field. For example, {"list":[{...},{...}]} gives two messages. A
			// missing field throws and leaves list empty.
			JSONArray jos = jo.getJSONArray("list");
			if (jos != null) {
				SystemMsgForDriver order;
				for (int i = 0; i < jos.length(); i++) {
					order = new SystemMsgForDriver();
					order.readFromJson(jos.getJSONObject(i));
					list.add(order);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
