/*
 * Builds a CREATE TABLE IF NOT EXISTS statement from getCoolumList(), so running it against an
 * existing table changes nothing.
 */
package com.cyrevik.app.orm;

import java.util.ArrayList;

/**
 * 数据库实体的基类：表名为类名，列为uuid及子类声明的字段，值都以文本保存。
 */
public abstract class LazyEntity extends DBOperation {

	/**
	 * 建表语句
	 * 
	 * @return CREATE TABLE语句
	 */
	public String sqlgetCreateTable() {
		ArrayList<String> columns = getCoolumList();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
		sql.append(getTableName(false)).append(" (");
		for (int i = 0; i < columns.size(); i++) {
			if (i > 0) {
				sql.append(", ");
			}
			// Example: columns uuid and name give (uuid TEXT PRIMARY KEY, name TEXT); only the
			// first column becomes the key.
			sql.append(columns.get(i)).append(" TEXT");
			// uuid是唯一标识，见DBOperation的查询条件
			if (i == 0) {
				sql.append(" PRIMARY KEY");
			}
		}
		sql.append(")");
		return sql.toString();
	}
}
