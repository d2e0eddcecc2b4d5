/*
 * greenDAO DAO that maps AdBlacklist objects to the AD_BLACKLIST table. Properties gives each
 * column an ordinal, which fixes its position in createTable, its 1-based bind index in bindValues
 * and its cursor offset in readEntity, so all three must change together. Inserts leave id unbound
 * so that SQLite assigns it, and updateKeyAfterInsert writes that id back onto the entity.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.AdBlacklist;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_BLACKLIST".
 */
public class AdBlacklistDao extends AbstractDao<AdBlacklist, Long> {

    public static final String TABLENAME = "AD_BLACKLIST";

    /**
     * Properties of entity AdBlacklist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, column _id, with the primary-key flag set to true; the other three properties
         * are ordinary columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyUserId = new Property(1, long.class, "myUserId", false, "MY_USER_ID");
        public final static Property Ad_id = new Property(2, int.class, "ad_id", false, "AD_ID");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
    }

    public AdBlacklistDao(DaoConfig config) {
        super(config);
    }

    public AdBlacklistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table twice is harmless; MigrationHelper calls it
        // that way.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_BLACKLIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MY_USER_ID\" INTEGER NOT NULL ," + // 1: myUserId
                "\"AD_ID\" INTEGER NOT NULL ," + // 2: ad_id
                "\"TIMESTAMP\" INTEGER NOT NULL )"); // 3: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_BLACKLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdBlacklist entity) {
        // Clears the previous entity's values first, because a reused statement would otherwise
        // keep an old id when this entity has none.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which means NULL, so the AUTOINCREMENT column
        // generates the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind index is the ordinal plus one: myUserId is ordinal 1 and goes to parameter 2.
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getAd_id());
        stmt.bindLong(4, entity.getTimestamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdBlacklist entity) {
        // Same steps as the DatabaseStatement overload, but for a raw SQLiteStatement; the two
        // bodies must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getAd_id());
        stmt.bindLong(4, entity.getTimestamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway through a row; with offset 3, id is read
        // from column 3 and timestamp from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AdBlacklist readEntity(Cursor cursor, int offset) {
        AdBlacklist entity = new AdBlacklist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // myUserId
            cursor.getInt(offset + 2), // ad_id
            cursor.getLong(offset + 3) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdBlacklist entity, int offset) {
        // Refills an existing object in place instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyUserId(cursor.getLong(offset + 1));
        entity.setAd_id(cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(AdBlacklist entity, long rowId) {
        // Stores the SQLite row id as the entity's key right after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdBlacklist entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdBlacklist entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
