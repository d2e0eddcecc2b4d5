/*
 * Persists MyCardGroup objects in MY_CARD_GROUP. Each row has its own auto-incremented id, an
 * owning user id, a cache time and a BLOB of card data. The schema methods, the bindValues
 * overloads and the readEntity overloads share one layout: ordinal n in Properties is bind
 * position n plus one and cursor column offset plus n. Unlike MY_CARD, this table keeps the user
 * id in an ordinary NOT NULL column with no uniqueness constraint, so several rows may share one
 * user. The key comes from SQLite whenever the entity's id is null.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.db.entity.MyCardGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MY_CARD_GROUP".
*/
public class MyCardGroupDao extends AbstractDao<MyCardGroup, Long> {

    public static final String TABLENAME = "MY_CARD_GROUP";

    /**
     * Properties of entity MyCardGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is a boxed Long in _id, so a new entity can leave it null and have
         * SQLite fill it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so it is always written. A user id of 0 is stored as 0, not NULL.
         */
        public final static Property MyUserId = new Property(1, long.class, "myUserId", false, "MY_USER_ID");
        public final static Property Cache_time = new Property(2, long.class, "cache_time", false, "CACHE_TIME");
        public final static Property Data = new Property(3, byte[].class, "data", false, "DATA");
    }

    /**
     * A single converter instance turns CardGroup.Card into the DATA bytes and back for every bind
     * and read.
     */
    private final MyCardGroup.CardGroupConverter2 dataConverter = new MyCardGroup.CardGroupConverter2();

    public MyCardGroupDao(DaoConfig config) {
        super(config);
    }

    public MyCardGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite choose ids larger than any previously used in this table, so
        // ids of deleted rows are not reused. This applies whenever the id is bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_CARD_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MY_USER_ID\" INTEGER NOT NULL ," + // 1: myUserId
                "\"CACHE_TIME\" INTEGER NOT NULL ," + // 2: cache_time
                "\"DATA\" BLOB);"); // 3: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_CARD_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyCardGroup entity) {
        // Clearing first makes skipped nullable positions arrive as NULL, not as values left over
        // from the prior entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Positions follow ordinal plus one: myUserId (ordinal 1) binds to 2 and cache_time
        // (ordinal 2) binds to 3.
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getCache_time());
 
        CardGroup.Card data = entity.getData();
        // A null Card leaves position 4 NULL and is never passed to the converter.
        if (data != null) {
            stmt.bindBlob(4, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyCardGroup entity) {
        // Same binding sequence for a raw SQLiteStatement. Any column change must be repeated
        // here.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getCache_time());
 
        CardGroup.Card data = entity.getData();
        if (data != null) {
            stmt.bindBlob(4, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id in the cursor gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyCardGroup readEntity(Cursor cursor, int offset) {
        // With offset 0, id is column 0, myUserId column 1, cache_time column 2 and data column 3.
        // Only the nullable id and data columns are checked with isNull. The argument order must
        // match the constructor.
        MyCardGroup entity = new MyCardGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // myUserId
            cursor.getLong(offset + 2), // cache_time
            cursor.isNull(offset + 3) ? null : dataConverter.convertToEntityProperty(cursor.getBlob(offset + 3)) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyCardGroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyUserId(cursor.getLong(offset + 1));
        entity.setCache_time(cursor.getLong(offset + 2));
        // Uses the same layout and null handling as the constructing overload, applied through
        // setters.
        entity.setData(cursor.isNull(offset + 3) ? null : dataConverter.convertToEntityProperty(cursor.getBlob(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyCardGroup entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so later updates and deletes
        // address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyCardGroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyCardGroup entity) {
        // True once an id is present. A freshly built entity with a null id reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
