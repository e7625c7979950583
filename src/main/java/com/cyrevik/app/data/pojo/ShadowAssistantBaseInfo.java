/*
 * Describes one entry with name, icon id, hobby, talent and id. It can be filled from JSON and
 * passed between Android components as a Parcelable. readList builds a list from a JSON array
 * string through the inherited readFromJson. writeToParcel and CREATOR move the same five fields
 * in the same order.
 */
package com.cyrevik.app.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * @ClassName: ShadowAssistantBaseInfo
 */
public class ShadowAssistantBaseInfo extends JsonEntity implements Parcelable {
	
	/**
	 * 影子姓名
	 */
	private String name;
	/**
	 * 影子头像ID
	 */
	private int iconID;
	/**
	 * 影子爱好
	 */
	private String hobby;
	/**
	 * 影子特长
	 */
	private String talent;
	
	/**
	 * 影子ID
	 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconID() {
		return iconID;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getTalent() {
		return talent;
	}

	public void setTalent(String talent) {
		this.talent = talent;
	}

	/**
	 * Clears list before parsing, so a string that cannot be parsed leaves it empty.
	 */
	public static void readList(String json, List<ShadowAssistantBaseInfo> list) {
		list.clear();
		try {
			JSONArray jos = new JSONArray(json);
			if (jos != null) {
				ShadowAssistantBaseInfo info;
				for (int i = 0; i < jos.length(); i++) {
					info = new ShadowAssistantBaseInfo();
					info.readFromJson(jos.getJSONObject(i));
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Android finds this static field by name to rebuild instances from a Parcel, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Creator<ShadowAssistantBaseInfo> CREATOR = new Creator<ShadowAssistantBaseInfo>() {    
        
        public ShadowAssistantBaseInfo[] newArray(int size) {    
            return new ShadowAssistantBaseInfo[size];    
        }    
        
        public ShadowAssistantBaseInfo createFromParcel(Parcel source) {    
        	// Reads fields in the exact order writeToParcel writes them: string, int, string,
        	// string, int. Reordering only one side shifts every later value.
        	ShadowAssistantBaseInfo user = new ShadowAssistantBaseInfo(); 
        	user.name = source.readString();
        	user.iconID = source.readInt();
        	user.hobby = source.readString();
        	user.talent = source.readString();
        	user.id = source.readInt();
        	
        	return user;
        }    
    };    
    
	@Override
	public int describeContents() {
		// Zero because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(iconID);
		dest.writeString(hobby);
		dest.writeString(talent);
		dest.writeInt(id);	
	}

}
