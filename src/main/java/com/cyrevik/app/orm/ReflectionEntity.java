/*
 * Base for entities mapped to a table by reflection. The table is the simple class name, and the
 * columns are uuid plus each declared field without NotDBFeild. getContentValues reads each column
 * through its public getter into ContentValues as text. uuid is skipped by JSON reading and is the
 * row key that DBOperation uses.
 */
package com.cyrevik.app.orm;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.util.Log;

import com.cyrevik.app.json.NotJsonField;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class ReflectionEntity implements ReflectionInterface {
	/**
	 * 属性定义
	 */
	@NotJsonField
	protected String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public String getTableName(boolean isneedPackage) {
		// Keeps what follows the last dot, e.g. com.example.User gives User; isneedPackage has no
		// effect on the result.
		StringBuilder temp = new StringBuilder(getClass().getName());
		temp.replace(0, temp.lastIndexOf(".") + 1, "");
		return temp.toString();
	}

	@SuppressLint("DefaultLocale")
	@Override
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		String[] fields = getCoolums();
		for (String field : fields) {
			try {
				// Each column needs a public getter named get plus the column name with a
				// capitalised first letter; if one is missing, only that column is skipped.
				String fristLeter = field.substring(0, 1).toUpperCase();
				String getName = "get" + fristLeter + field.substring(1);
				Method m = this.getClass().getMethod(getName);
				Object obj = m.invoke(this);
				// Values are stored as text: null becomes an empty string and others use toString,
				// e.g. Integer 5 becomes "5".
				if (obj == null) {
					cv.put(field, "");
				} else {
					cv.put(field, obj.toString());
				}
			} catch (Exception e) {
				Log.e("lanlong", e.getMessage(), e);
			}
		}

		return cv;
	}

	@Override
	public <T extends LazyEntity> String[] getCoolums() {
		ArrayList<String> fnames = new ArrayList<String>();
		// uuid is declared in this base class, not in the subclass, so getDeclaredFields on the
		// subclass misses it and it is added first. Static fields are listed too unless annotated.
		fnames.add("uuid");
		Field[] fields = this.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			// 判断无须映射数据库表字段的字段
			if (!ParseDBFeildAnnotation.isDBFeild(f)) {
				continue;
			}
			fnames.add(f.getName());
		}
		String[] fieldNames = new String[fnames.size()];
		fieldNames = fnames.toArray(fieldNames);
		return fieldNames;
	}

	@Override
	public <T extends LazyEntity> ArrayList<String> getCoolumList() {
		// Gives the same names in the same order as getCoolums, as a mutable list.
		ArrayList<String> fnames = new ArrayList<String>();
		fnames.add("uuid");
		Field[] fields = this.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			// 判断无须映射数据库表字段的字段
			if (!ParseDBFeildAnnotation.isDBFeild(f)) {
				continue;
			}
			fnames.add(f.getName());
		}
		return fnames;
	}
}
