/*
 * Driver near the user, filled either from JSON via JsonEntity.readFromJson or from a Parcel, so
 * instances can travel in Intents and Bundles. writeToParcel and CREATOR must handle the same
 * thirteen fields in the same order; readJsonList builds a list from a JSON array text.
 */
package com.cyrevik.app.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrevik.app.json.JsonEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户附近的司机
 * 
 * @ClassName: NearDriverForUser
 */
public class NearDriverForUser extends JsonEntity implements Parcelable {
	/**
	 * 司机ID
	 */
	private int id;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 上班状态: 1 上班, 0 下班
	 */
	private int dutyStatus;
	/**
	 * 经度
	 */
	private double lgtd;
	/**
	 * 纬度
	 */
	private double lttd;
	/**
	 * 星级 0-5
	 */
	private int score;
	/**
	 * 等级 0-5
	 */
	private int lv;
	/**
	 * 工号
	 */
	private String sn;
	/**
	 * 头像图片ID
	 */
	private int icon;
	/**
	 * 代驾次数
	 */
	private int driveNum;
	/**
	 * 驾龄(年)
	 */
	private int driveAge;
	/**
	 * 籍贯
	 */
	private String birthplace;
	/**
	 * 下班时长
	 */
	private String offTotalTime;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getDutyStatus() {
		return dutyStatus;
	}

	public double getLgtd() {
		return lgtd;
	}

	public double getLttd() {
		return lttd;
	}

	public int getScore() {
		return score;
	}

	public int getLv() {
		return lv;
	}

	public String getSn() {
		return sn;
	}

	public int getIcon() {
		return icon;
	}

	public int getDriveNum() {
		return driveNum;
	}

	public int getDriveAge() {
		return driveAge;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public String getOffTotalTime() {
		return offTotalTime;
	}

	/**
	 * 从JSON数组得到对象列表
	 */
	public static void readJsonList(String json, List<NearDriverForUser> list) {
		// The list is cleared first; bad JSON leaves it empty and a non-object element leaves only
		// the drivers before it.
		list.clear();
		try {
			JSONArray jos = new JSONArray(json);
			NearDriverForUser info;
			for (int i = 0; i < jos.length(); i++) {
				info = new NearDriverForUser();
				info.readFromJson(jos.getJSONObject(i));
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Android finds a Parcelable's public static CREATOR field by name; newArray only allocates,
	 * and createFromParcel rebuilds a driver through the implicit no-arg constructor.
	 */
	public static final Creator<NearDriverForUser> CREATOR = new Creator<NearDriverForUser>() {

		public NearDriverForUser[] newArray(int size) {
			return new NearDriverForUser[size];
		}

		public NearDriverForUser createFromParcel(Parcel source) {
			// Reads must mirror writeToParcel exactly: int id, String name, int dutyStatus,
			// longitude then latitude, then the rest. Swapping two reads of one type, such as lgtd
			// and lttd, raises no error but silently exchanges the values.
			NearDriverForUser driver = new NearDriverForUser();
			driver.id = source.readInt();
			driver.name = source.readString();
			driver.dutyStatus = source.readInt();
			driver.lgtd = source.readDouble();
			driver.lttd = source.readDouble();
			driver.score = source.readInt();
			driver.lv = source.readInt();
			driver.sn = source.readString();
			driver.icon = source.readInt();
			driver.driveNum = source.readInt();
			driver.driveAge = source.readInt();
			driver.birthplace = source.readString();
			driver.offTotalTime = source.readString();
			return driver;
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adding a field means adding its write here and its read in createFromParcel at the same
		// position.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(dutyStatus);
		dest.writeDouble(lgtd);
		dest.writeDouble(lttd);
		dest.writeInt(score);
		dest.writeInt(lv);
		dest.writeString(sn);
		dest.writeInt(icon);
		dest.writeInt(driveNum);
		dest.writeInt(driveAge);
		dest.writeString(birthplace);
		dest.writeString(offTotalTime);
	}
}
