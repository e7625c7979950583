/*
 * Holds the database file name and schema version, and collects CREATE statements keyed by the
 * version that adds them; DBOperation's helper replays them.
 */
package com.cyrevik.app.orm;

import android.util.SparseArray;

import java.util.ArrayList;

public class DataBaseSetting {
    public static String PACKAGENAME = "com.lanlong.Lazy";
    public static String DB_NAME = "test.db"; //保存的数据库文件名
    public static int DB_VERSION = 1; //数据库的版本号

    /*
    * 创建sql语句
    * */
    private static SparseArray<ArrayList<String>> CREATETABLESQLS = new SparseArray<ArrayList<String>>();

    /**
     * 添加数据库
     *
     * @param cls
     * @param <T>
     */
    public static <T extends LazyEntity> void addTable(int version, T cls) {
        // Statements for one version keep their call order, and they must be registered before the
        // helper first creates or upgrades the database.
        String sql = cls.sqlgetCreateTable();
        ArrayList<String> list = CREATETABLESQLS.get(version);
        if (list == null) {
            list = new ArrayList<String>();
        }
        list.add(sql);
        CREATETABLESQLS.put(version, list);
    }

    public static SparseArray<ArrayList<String>> getTablesSQL() {
        return CREATETABLESQLS;
    }
}
