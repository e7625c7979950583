/*
 * Metadata an entity gives for table mapping: its table name, its column names and its column
 * values ready for insert or update.
 */
package com.cyrevik.app.orm;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * 获得基本信息的接口
 * 
 *
 */
public interface ReflectionInterface {
	/**
	 * 获得属性的键值对的集合
	 * 
	 * @return
	 * 
	 */
	public abstract ContentValues getContentValues();

	/**
	 * 获得表名
	 * 
	 * @param isneedPackage
	 *            是否需要包名
	 * @return
	 * 
	 */
	public abstract String getTableName(boolean isneedPackage);

	/**
	 * 获得属性列名的数组
	 * 
	 * @return
	 * 
	 */
	public abstract <T extends LazyEntity> String[] getCoolums();
	
	/**
	 * The same column names as getCoolums, as a list.
	 */
	public abstract <T extends LazyEntity> ArrayList<String> getCoolumList();
}
