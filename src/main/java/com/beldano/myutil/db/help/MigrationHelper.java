package com.beldano.myutil.db.help;

import android.database.Cursor;

import com.beldano.myutil.system.common.LogUtil;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级时保留数据：把旧表改名为临时表，按 DAO 建新表，再把两表共有的列拷回新表；
 * 新增的非空列取默认值（数字 0，文字 ''）。
 */
public class MigrationHelper {

    private static final String TAG = "MigrationHelper";

    private static MigrationHelper instance;

    /**
     * Lazily builds one shared instance; synchronized so that two threads calling at once get the
     * same object.
     */
    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    /**
     * The DAO class must declare a public static createTable(Database, boolean), as AdBlacklistDao
     * and CallHistoryDao do, because it is invoked by reflection.
     */
    public void migrate(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(db, daoClass);
        String table = config.tablename;
        String tempTable = table + "_TEMP";
        boolean exists = tableExists(db, table);
        try {
            if (exists) {
                // Removes any leftover table with the temp name first, so the rename cannot
                // collide with it.
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
            }
            // Because the old table was renamed away, IF NOT EXISTS does not skip this call, and a
            // fresh table is built.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            if (exists) {
                List<String> oldColumns = new ArrayList<String>();
                for (ColumnInfo column : getColumns(db, tempTable)) {
                    oldColumns.add(column.name);
                }
                StringBuilder into = new StringBuilder();
                StringBuilder select = new StringBuilder();
                for (ColumnInfo column : getColumns(db, table)) {
                    String value;
                    if (oldColumns.contains(column.name)) {
                        value = "\"" + column.name + "\"";
                    } else if (column.notNull) {
                        value = column.type.toUpperCase().contains("TEXT") ? "''" : "0";
                    } else {
                        continue;
                    }
                    if (into.length() > 0) {
                        into.append(",");
                        select.append(",");
                    }
                    into.append("\"").append(column.name).append("\"");
                    select.append(value);
                }
                // Skips the INSERT when no column can be filled, since an empty column list would
                // be invalid SQL.
                if (into.length() > 0) {
                    db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + tempTable + "\"");
                }
                db.execSQL("DROP TABLE \"" + tempTable + "\"");
            }
        } catch (Exception e) {
            // A failure in any step is logged and rethrown unchecked, so the caller's upgrade
            // stops rather than carrying on.
            LogUtil.e(TAG, "migrate " + table + " error: " + e.getMessage());
            throw new RuntimeException("migrate " + table + " failed", e);
        }
    }

    private static class ColumnInfo {
        String name;
        String type;
        boolean notNull;
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
            // True only when a row comes back and the count of tables with this name in
            // sqlite_master is above zero.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private static List<ColumnInfo> getColumns(Database db, String table) {
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
            while (cursor.moveToNext()) {
                ColumnInfo info = new ColumnInfo();
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.type = cursor.getString(cursor.getColumnIndex("type"));
                info.notNull = cursor.getInt(cursor.getColumnIndex("notnull")) == 1;
                columns.add(info);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return columns;
    }
}
