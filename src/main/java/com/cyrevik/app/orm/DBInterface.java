/*
 * Persistence operations an entity runs on its own table: boolean results tell whether rows were
 * written, and queries return each row as a map from column name to string.
 */
package com.cyrevik.app.orm;

import java.util.List;
import java.util.Map;

/**
 * 数据库操作接口
 *
 *
 */
public interface DBInterface {
	public abstract boolean delete();
	public abstract boolean deleteAll();
	public abstract boolean updateOrAdd();
	public abstract boolean update();
	public abstract boolean save();
	public abstract boolean saveWithNocheck();
	public abstract Map<String,String> findById(String uuid);
	public abstract List<Map<String, String>> findAll();
	public abstract List<Map<String, String>> findMutil(String seltion);
	public abstract void excuteSQL(String sql);
}
