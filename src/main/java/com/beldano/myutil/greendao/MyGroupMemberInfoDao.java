/*
 * Stores MyGroupMemberInfo objects in a two-column table: an auto-incremented _id and a BLOB
 * holding a list of MyGroupMemberInfo.MyGroupMemberBean values. dataConverter serializes the list
 * when bindValues fills a statement and rebuilds it in readEntity. A null list is stored as NULL
 * and read back as null. When the entity has no id, SQLite supplies one, and updateKeyAfterInsert
 * copies it onto the entity.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.MyGroupMemberInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MY_GROUP_MEMBER_INFO".
*/
public class MyGroupMemberInfoDao extends AbstractDao<MyGroupMemberInfo, Long> {

    public static final String TABLENAME = "MY_GROUP_MEMBER_INFO";

    /**
     * Properties of entity MyGroupMemberInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a nullable Long in _id, left null on new entities so the insert generates it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The whole member list lives in this one BLOB column, so reading any member means
         * converting the full list.
         */
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
    }

    /**
     * A single converter instance is used by both bindValues overloads and both readEntity
     * overloads.
     */
    private final MyGroupMemberInfo.MyGroupMemberInfoConverter dataConverter = new MyGroupMemberInfo.MyGroupMemberInfoConverter();

    public MyGroupMemberInfoDao(DaoConfig config) {
        super(config);
    }

    public MyGroupMemberInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows when it assigns a key for a
        // NULL _id.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_GROUP_MEMBER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA\" BLOB);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_GROUP_MEMBER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyGroupMemberInfo entity) {
        // Clearing ensures that a null id or null list reaches SQLite as NULL instead of a
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<MyGroupMemberInfo.MyGroupMemberBean> data = entity.getData();
        // A null list skips the converter and leaves position 2 NULL. An empty list is still
        // converted and stored as whatever bytes the converter produces.
        if (data != null) {
            stmt.bindBlob(2, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyGroupMemberInfo entity) {
        // Same steps as the DatabaseStatement overload, for a raw SQLiteStatement. Keep the two
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<MyGroupMemberInfo.MyGroupMemberBean> data = entity.getData();
        if (data != null) {
            stmt.bindBlob(2, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyGroupMemberInfo readEntity(Cursor cursor, int offset) {
        // With offset 0, id is column 0 and data is column 1. The isNull checks keep null blobs
        // away from the converter.
        MyGroupMemberInfo entity = new MyGroupMemberInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : dataConverter.convertToEntityProperty(cursor.getBlob(offset + 1)) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyGroupMemberInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Reads the same two columns as the constructing overload and writes them through setters.
        entity.setData(cursor.isNull(offset + 1) ? null : dataConverter.convertToEntityProperty(cursor.getBlob(offset + 1)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyGroupMemberInfo entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so it can be updated or deleted
        // by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyGroupMemberInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyGroupMemberInfo entity) {
        // True once an id is present. An entity not yet inserted with a null id reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class change existing instances, as updateKeyAfterInsert and the
        // setter-based readEntity do.
        return true;
    }
    
}
