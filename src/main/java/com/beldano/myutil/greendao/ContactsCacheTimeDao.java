/*
 * Maps ContactsCacheTime entities to the CONTACTS_CACHE_TIME table for greenDAO's AbstractDao.
 * bindValues turns an entity into statement parameters for inserts and updates, and readEntity
 * turns a cursor row back into an entity. Apart from the nullable generated key, all three columns
 * are primitives stored NOT NULL, so only the key needs null handling. Properties, createTable,
 * bindValues and readEntity share one column order, which must stay aligned.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.ContactsCacheTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACTS_CACHE_TIME".
 */
public class ContactsCacheTimeDao extends AbstractDao<ContactsCacheTime, Long> {

    public static final String TABLENAME = "CONTACTS_CACHE_TIME";

    /**
     * Properties of entity ContactsCacheTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The bind index is ordinal + 1 and the cursor column is offset + ordinal. For example,
         * cache_time has ordinal 3, so it binds at 4 and reads from offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyUserId = new Property(1, long.class, "myUserId", false, "MY_USER_ID");
        public final static Property Cache_time_type = new Property(2, int.class, "cache_time_type", false, "CACHE_TIME_TYPE");
        /**
         * cache_time is a Java long stored in an INTEGER column, which SQLite keeps as a 64-bit
         * integer, so the full long range survives the round trip.
         */
        public final static Property Cache_time = new Property(3, long.class, "cache_time", false, "CACHE_TIME");
    }

    public ContactsCacheTimeDao(DaoConfig config) {
        super(config);
    }

    public ContactsCacheTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS_CACHE_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MY_USER_ID\" INTEGER NOT NULL ," + // 1: myUserId
                "\"CACHE_TIME_TYPE\" INTEGER NOT NULL ," + // 2: cache_time_type
                "\"CACHE_TIME\" INTEGER NOT NULL )"); // 3: cache_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS_CACHE_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsCacheTime entity) {
        // Clearing matters when the key is null. Slot 1 is then left unbound and reads as NULL, so
        // SQLite generates the id instead of reusing the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The remaining fields are primitives, so they are bound on every call.
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getCache_time_type());
        stmt.bindLong(4, entity.getCache_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsCacheTime entity) {
        // Mirrors the DatabaseStatement overload for the plain Android statement; change both
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getCache_time_type());
        stmt.bindLong(4, entity.getCache_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the given column offset, so the base class can identify the row
        // without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactsCacheTime readEntity(Cursor cursor, int offset) {
        ContactsCacheTime entity = new ContactsCacheTime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // myUserId
            cursor.getInt(offset + 2), // cache_time_type
            cursor.getLong(offset + 3) // cache_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactsCacheTime entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyUserId(cursor.getLong(offset + 1));
        entity.setCache_time_type(cursor.getInt(offset + 2));
        entity.setCache_time(cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(ContactsCacheTime entity, long rowId) {
        // Copies the row id SQLite assigned into the entity after the insert, and the base class
        // then tracks the entity under that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactsCacheTime entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactsCacheTime entity) {
        // Returns false while id is null, which is the state in which an insert leaves id
        // generation to SQLite.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write generated keys back into entities, including
        // during batch inserts.
        return true;
    }

}
