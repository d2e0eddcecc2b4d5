/*
 * greenDAO DAO that maps CallHistory objects to the CALL_HISTORY table, built the same way as
 * AdBlacklistDao: property ordinals fix column order, 1-based bind indexes and cursor offsets
 * together. The three TEXT columns are nullable while the numeric ones are NOT NULL, so strings
 * are bound and read with null checks and numbers are not. The table has no unique constraint, so
 * whoever writes to it must do the merging of repeated calls into one row.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.CallHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CALL_HISTORY".
 */
public class CallHistoryDao extends AbstractDao<CallHistory, Long> {

    public static final String TABLENAME = "CALL_HISTORY";

    /**
     * Properties of entity CallHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyUserId = new Property(1, long.class, "myUserId", false, "MY_USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property DateStr = new Property(5, String.class, "dateStr", false, "DATE_STR");
        /**
         * Property ordinals 0 to 6 match the order of CallHistory's constructor arguments.
         */
        public final static Property Count = new Property(6, long.class, "count", false, "COUNT");
    }

    public CallHistoryDao(DaoConfig config) {
        super(config);
    }

    public CallHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no index or unique key on PHONE or DATE_STR, so lookups by them scan the whole
        // table.
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MY_USER_ID\" INTEGER NOT NULL ," + // 1: myUserId
                "\"NAME\" TEXT," + // 2: name
                "\"PHONE\" TEXT," + // 3: phone
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 4: timestamp
                "\"DATE_STR\" TEXT," + // 5: dateStr
                "\"COUNT\" INTEGER NOT NULL )"); // 6: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallHistory entity) {
        // Needed so that a reused statement does not keep the previous row's id or strings when
        // this entity has nulls.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id stays NULL, letting AUTOINCREMENT pick the key for a new row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
 
        String name = entity.getName();
        // Example: with name null and phone set, parameter 3 stays NULL and parameter 4 is bound,
        // so the row stores NULL in NAME.
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        // Numeric columns are bound unconditionally, since primitives cannot be null.
        stmt.bindLong(5, entity.getTimestamp());
 
        String dateStr = entity.getDateStr();
        if (dateStr != null) {
            stmt.bindString(6, dateStr);
        }
        // count goes to parameter 7, which is ordinal 6 plus one.
        stmt.bindLong(7, entity.getCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CallHistory entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; any column change
        // must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        stmt.bindLong(5, entity.getTimestamp());
 
        String dateStr = entity.getDateStr();
        if (dateStr != null) {
            stmt.bindString(6, dateStr);
        }
        stmt.bindLong(7, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CallHistory readEntity(Cursor cursor, int offset) {
        // The isNull checks keep a NULL TEXT column as Java null rather than an empty string; with
        // offset 0, dateStr comes from column 5 and count from column 6.
        CallHistory entity = new CallHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // myUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateStr
            cursor.getLong(offset + 6) // count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CallHistory entity, int offset) {
        // Overwrites every field of the passed object, so none of its earlier values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyUserId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setDateStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCount(cursor.getLong(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(CallHistory entity, long rowId) {
        // Writes the generated row id back, so a later update or delete of this object targets the
        // new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallHistory entity) {
        // Tolerates a null entity by returning null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CallHistory entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity in place.
        return true;
    }

}
