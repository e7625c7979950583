/*
 * Holds one saved user address with its coordinates and alias, and turns JSON arrays into lists of
 * such addresses. Each array element becomes a new object whose fields are filled by the inherited
 * readFromJson. The JSONArray overload also reports which entry is marked current.
 */
package com.cyrevik.app.data.pojo;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户地址
 * 
 * @ClassName: AddressBase
 */
public class AddressBase extends JsonEntity {
	/**
	 * 用户地址
	 */
	private String address;
	/**
	 * 是否为当前地址
	 */
	private boolean iscurrent;
	/**
	 * 用户地址ID
	 */
	private int id;
	
	/**
	 * 经度
	 */
	private double lgtd;
	/**
	 * 纬度
	 */
	private double lttd;
	/**
	 * 地名
	 */
	private String alias;

	

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isIscurrent() {
		return iscurrent;
	}

	public void setIscurrent(boolean iscurrent) {
		this.iscurrent = iscurrent;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Clears list first, so a string that fails to parse leaves it empty. If an error occurs
	 * partway through, the entries read before it stay in the list.
	 */
	public static void readList(String json, List<AddressBase> list) {
		list.clear();
		try {
			JSONArray jos = new JSONArray(json);
			if (jos != null) {
				AddressBase info;
				for (int i = 0; i < jos.length(); i++) {
					info = new AddressBase();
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
	 * @Title: readList
	 * @param ja JSON数组
	 * @param list 返回的列表
	 * @return 标记为当前地址的index
	 */
	public static int readList(JSONArray ja, List<AddressBase> list) {
		// Stays -1 when ja is null or empty, or when no parsed entry is marked current.
		int tag = -1;
		
		list.clear();
		if(ja != null) {
			try {
				AddressBase info;
				for(int i = 0; i < ja.length(); i++) {
					info = new AddressBase();
					info.readFromJson(ja.getJSONObject(i));
					list.add(info);
					// A later current entry overwrites an earlier one: flags [false, true, true]
					// return 2, the last match.
					if(info.iscurrent) {
						tag = i;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return tag;
	}

	public double getLgtd() {
		return lgtd;
	}

	public void setLgtd(double lgtd) {
		this.lgtd = lgtd;
	}

	public double getLttd() {
		return lttd;
	}

	public void setLttd(double lttd) {
		this.lttd = lttd;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
}
