/*
 * Stores one MyCard per row in MY_CARD: a nullable user id in _id, a cache time, and a BLOB
 * holding the card data. createTable and dropTable manage the schema. The bindValues overloads
 * fill insert and update statements, and the readEntity overloads rebuild objects from cursors.
 * All of them share one dataConverter that turns CardGroup.CardGroupInfo into bytes and back.
 * Because the key is a nullable Long, an entity with no id can be inserted and then receives
 * SQLite's row id through updateKeyAfterInsert.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.db.entity.MyCard;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MY_CARD".
*/
public class MyCardDao extends AbstractDao<MyCard, Long> {

    public static final String TABLENAME = "MY_CARD";

    /**
     * Properties of entity MyCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a boxed Long mapped to _id, so it may be unset before the first insert.
         */
        public final static Property MyUserId = new Property(0, Long.class, "myUserId", true, "_id");
        public final static Property Cache_time = new Property(1, long.class, "cache_time", false, "CACHE_TIME");
        public final static Property Data = new Property(2, byte[].class, "data", false, "DATA");
    }

    /**
     * The same converter instance serves binding and reading, so data written here is read back by
     * the same object.
     */
    private final MyCard.CardGroupConverter dataConverter = new MyCard.CardGroupConverter();

    public MyCardDao(DaoConfig config) {
        super(config);
    }

    public MyCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT. When it is bound as NULL, SQLite picks
        // the row id itself, and the ids of deleted rows can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_CARD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: myUserId
                "\"CACHE_TIME\" INTEGER NOT NULL ," + // 1: cache_time
                "\"DATA\" BLOB);"); // 2: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_CARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyCard entity) {
        // Clears earlier bindings so that a null id or null data reaches SQLite as NULL, not as
        // the previous entity's value.
        stmt.clearBindings();
 
        Long myUserId = entity.getMyUserId();
        // Skipping a null id leaves position 1 NULL, which lets SQLite assign the key on insert.
        if (myUserId != null) {
            stmt.bindLong(1, myUserId);
        }
        stmt.bindLong(2, entity.getCache_time());
 
        CardGroup.CardGroupInfo data = entity.getData();
        if (data != null) {
            stmt.bindBlob(3, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyCard entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement. Keep the two in step.
        stmt.clearBindings();
 
        Long myUserId = entity.getMyUserId();
        if (myUserId != null) {
            stmt.bindLong(1, myUserId);
        }
        stmt.bindLong(2, entity.getCache_time());
 
        CardGroup.CardGroupInfo data = entity.getData();
        if (data != null) {
            stmt.bindBlob(3, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check is needed because the key type is a boxed Long. A NULL column gives
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyCard readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 0, myUserId is column 0,
        // cache_time is column 1 and data is column 2. A NULL data blob becomes null without the
        // converter being called.
        MyCard entity = new MyCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // myUserId
            cursor.getLong(offset + 1), // cache_time
            cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getBlob(offset + 2)) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyCard entity, int offset) {
        entity.setMyUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCache_time(cursor.getLong(offset + 1));
        // Uses the same column layout and null handling as the constructing readEntity.
        entity.setData(cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getBlob(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyCard entity, long rowId) {
        // The row id is the _id value, so an entity inserted with a null id receives its new key
        // here.
        entity.setMyUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyCard entity) {
        if(entity != null) {
            return entity.getMyUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyCard entity) {
        // Reports whether the entity carries an id yet. It is true only for a non-null myUserId.
        return entity.getMyUserId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
