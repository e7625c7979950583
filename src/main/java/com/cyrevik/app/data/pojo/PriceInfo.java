/*
 * Holds a fee rule: a text description plus a JSON array kept unparsed, so callers read its
 * elements themselves.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import org.json.JSONArray;

/**
 * 
 * @ClassName: PriceInfo
 * @Description: 费用规则
 */
public class PriceInfo extends JsonEntity {

	/**
	 * 描述
	 */
	private String content;
	
	private JSONArray list;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public JSONArray getList() {
		return list;
	}

	public void setList(JSONArray list) {
		this.list = list;
	}
	
	
}
