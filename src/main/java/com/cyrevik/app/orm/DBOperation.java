/*
 * Gives each entity SQLite create, read, update and delete on the table named after its class,
 * with rows keyed by the uuid column. Each operation opens a new helper and writable database into
 * static fields shared by all instances, runs its statement, and closes them again. The schema
 * comes from the version-keyed statements in DataBaseSetting. save, delete, update and updateOrAdd
 * first call findById, which opens and closes its own connection before the write opens another.
 */
package com.cyrevik.app.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.SparseArray;

import com.cyrevik.app.CyrevikApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public abstract class DBOperation extends ReflectionEntity implements
		DBInterface {
	private final class DataBaseHelper extends SQLiteOpenHelper {

		public DataBaseHelper(Context context) {
			super(context, DataBaseSetting.DB_NAME, null,
					DataBaseSetting.DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs the statements for every version, in ascending key order because SparseArray
			// keeps its keys sorted.
			SparseArray<ArrayList<String>> sqlss = DataBaseSetting
					.getTablesSQL();
			for (int i = 0; i < sqlss.size(); i++) {
				int key = sqlss.keyAt(i);
				ArrayList<String> sqls = sqlss.get(key);
				for (String sql : sqls) {
					db.execSQL(sql);
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.e("lanlong", "\u93c1\u7248\u5d41\u6434\u64b4\u6d3f\u93c2?");
			// If the stored version is higher than the requested one, no statement is run.
			if (oldVersion > newVersion) {
				Log.e("lanlong", "\u93c1\u7248\u5d41\u6434\u64b2\u7b09\u93c0\ue21b\u5bd4\u9417\u581f\u6e70\u95c4\u5d87\u9a87.");
				return;
			}
			SparseArray<ArrayList<String>> sqlss = DataBaseSetting
					.getTablesSQL();
			for (int i = 0; i < sqlss.size(); i++) {
				int key = sqlss.keyAt(i);
				// Only versions newer than the stored one run, e.g. old 1 and new 3 with keys 1,
				// 2, 3 runs the lists for 2 and 3.
				if (key > oldVersion) {
					ArrayList<String> sqls = sqlss.get(key);
					Log.e("lanlong", key + "-" + (sqls.size()));
					for (String sql : sqls) {
						db.execSQL(sql);
					}
				}
			}

		}

	}

	/**
	 * Shared by every entity and overwritten by each openConn, so it is valid only between an
	 * openConn and the closeConn that follows it.
	 */
	protected static SQLiteDatabase db;
	protected static String DB_PATH;

	protected static DataBaseHelper dbhelper;

	/**
	 * 
	 * 打开数据库连接
	 */
	public final synchronized DBOperation openConn() {
		// The helper reads DB_NAME and DB_VERSION here, and the first open triggers onCreate or
		// onUpgrade.
		dbhelper = new DataBaseHelper(CyrevikApplication.getContext());
		db = dbhelper.getWritableDatabase();
		return this;
	}

	/**
	 * 
	 * 关闭数据库
	 */
	public final synchronized void closeConn() {
		if (db != null) {
			db.close();
			db.releaseReference();
		}
		if (dbhelper != null) {
			dbhelper.close();
		}
	}

	/**
	 * 保存
	 * 
	 * @return
	 * 
	 */
	public final boolean save() {
		// A missing uuid is filled with a random UUID with its dashes removed, which is 32
		// lowercase hex characters.
		if (getUuid() == null) {
			String uuid = UUID.randomUUID().toString().replaceAll("-", "")
					.toLowerCase(Locale.CHINA);
			setUuid(uuid);
		}
		// If a row with this uuid already exists, save returns false and writes nothing.
		boolean isupdate = findById(getUuid()) != null ? true : false;
		if (!isupdate) {
			openConn();
			long index = db.insert(getTableName(false), null, getContentValues());
			closeConn();
			// insert returns the new row id, or -1 on failure, so only a positive id counts as
			// saved.
			return index > 0 ? true : false;
		}
		return false;
	}

	/**
	 * Inserts without the findById check, so whether a duplicate uuid is rejected depends only on
	 * the table's own constraints.
	 */
	public final boolean saveWithNocheck() {
		openConn();
		long index = db.insert(getTableName(false), null, getContentValues());
		closeConn();
		return index > 0 ? true : false;
	}

	/**
	 * 删除对象
	 * 
	 * @return
	 * 
	 */
	public final boolean delete() {
		String uid = getUuid();
		boolean isupdate = findById(getUuid()) != null ? true : false;
		if (isupdate) {
			openConn();
			int index = db.delete(getTableName(false), getUniqueCase(uid),
					null);
			closeConn();
			if (index > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * 删除所有
	 * 
	 * @return
	 */
	public final boolean deleteAll() {
		openConn();
		// The clause 1=1 matches every row, and true is returned whatever the row count.
		db.delete(getTableName(false), "1=1", null);
		closeConn();
		return true;
	}

	/**
	 * 更新对象
	 * 
	 * @return
	 * 
	 */
	public final boolean update() {
		boolean isupdate = findById(getUuid()) != null ? true : false;
		if (isupdate) {
			openConn();
			int index = db.update(getTableName(false), getContentValues(),
					getUniqueCase(), null);
			closeConn();
			if (index > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新或者添加
	 * 
	 * @return
	 */
	public final boolean updateOrAdd() {
		boolean isNew = findById(getUuid()) == null;
		if (isNew) {
			// Absence is already known, so the unchecked insert is used to avoid a second lookup.
			return saveWithNocheck();
		} else {
			openConn();
			int index = db.update(getTableName(false), getContentValues(),
					getUniqueCase(), null);
			closeConn();
			if (index > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得对象化的查询
	 * 
	 * @return
	 */
	public final Map<String, String> findById(String uuid) {
		openConn();
		Cursor cursor = db.query(getTableName(false), getCoolums(),
				getUniqueCase(uuid), null, null, null, null);
		Map<String, String> map = null;
		if (cursor != null && cursor.getCount() > 0) {
			int colunmsize = cursor.getColumnCount() - 1;
			// move(1) goes from before the first row to the first row, so only the first match is
			// read; with no match the method returns null.
			if (cursor.move(1)) {
				map = new HashMap<String, String>();
				// Columns are read last to first, and order does not matter because the keys are
				// column names; every value is read as a string.
				for (int i = colunmsize; i > -1; i--) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
			}
		}
		cursor.close();
		closeConn();
		return map;
	}

	/**
	 * 获得一个装载所有对象的集合.
	 * 
	 * @return
	 */
	public final List<Map<String, String>> findAll() {
		openConn();
		String tableName = getTableName(false);
		Cursor cursor = db.query(tableName, getCoolums(), null, null, null,
				null, null);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (cursor != null && cursor.getCount() > 0) {
			int colunmsize = cursor.getColumnCount() - 1;
			// Steps row by row until move fails past the last row; an empty table gives an empty
			// list rather than null.
			while (cursor.move(1)) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = colunmsize; i > -1; i--) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		}
		cursor.close();
		closeConn();
		return list;
	}

	/**
	 * 获得列对象
	 * 
	 * @param seltion
	 * @return
	 */
	public final List<Map<String, String>> findMutil(String seltion) {
		openConn();
		String tableName = getTableName(false);
		// The selection is used as the WHERE clause exactly as given, so the caller must escape
		// any values in it; null selects all rows.
		Cursor cursor = db.query(tableName, getCoolums(), seltion, null, null,
				null, null);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (cursor != null && cursor.getCount() > 0) {
			int colunmsize = cursor.getColumnCount() - 1;
			while (cursor.move(1)) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = colunmsize; i > -1; i--) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		}
		cursor.close();
		closeConn();
		return list;
	}

	/**
	 * 执行这个sql
	 * 
	 * @param sql
	 */
	public final void excuteSQL(String sql) {
		openConn();
		db.execSQL(sql);
		closeConn();
	}

	private String getUniqueCase() {
		// sqlEscapeString quotes the value and doubles inner quotes, e.g. ab'c gives uuid='ab''c';
		// a null uuid becomes the text null.
		return "uuid=" + DatabaseUtils.sqlEscapeString(String.valueOf(getUuid()));
	}

	private String getUniqueCase(String uuid) {
		return "uuid=" + DatabaseUtils.sqlEscapeString(String.valueOf(uuid));
	}
}
