/*
 * Maps MyOwnerCard objects to a two-column SQLite table through greenDAO: an integer key in "_id"
 * and the card data stored as a BLOB. Writes go through bindValues, which serializes the data with
 * the entity's converter. Reads go through readEntity, which turns the BLOB back into a data
 * object with the same converter, so both sides must agree on column order and format. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity so later updates and deletes
 * can find the row.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.domain.MyCardListEntity;
import com.beldano.myutil.db.entity.MyOwnerCard;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MY_OWNER_CARD".
*/
public class MyOwnerCardDao extends AbstractDao<MyOwnerCard, Long> {

    public static final String TABLENAME = "MY_OWNER_CARD";

    /**
     * Properties of entity MyOwnerCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor column offset and the bind index minus one; the true flag
         * marks this as the primary key stored in "_id".
         */
        public final static Property MyUserId = new Property(0, Long.class, "myUserId", true, "_id");
        /**
         * Kept as raw bytes in the database; dataConverter turns the bytes into a data object and
         * back.
         */
        public final static Property Data = new Property(1, byte[].class, "data", false, "DATA");
    }

    /**
     * One converter instance is shared by bindValues and both readEntity methods, so changing its
     * byte format changes how rows already on disk are read.
     */
    private final MyOwnerCard.MyOwnerCardConverter dataConverter = new MyOwnerCard.MyOwnerCardConverter();

    public MyOwnerCardDao(DaoConfig config) {
        super(config);
    }
    
    public MyOwnerCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so a row
        // inserted with no key gets the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_OWNER_CARD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: myUserId
                "\"DATA\" BLOB);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_OWNER_CARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyOwnerCard entity) {
        // The statement is reused between entities; clearing first makes a null field go in as
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long myUserId = entity.getMyUserId();
        if (myUserId != null) {
            stmt.bindLong(1, myUserId);
        }
 
        MyCardListEntity.DataBean data = entity.getData();
        if (data != null) {
            // Bind indexes are one-based, so the column with ordinal 1 binds at index 2.
            stmt.bindBlob(2, dataConverter.convertToDatabaseValue(data));
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android statement; both overloads
     * must use the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyOwnerCard entity) {
        stmt.clearBindings();
 
        Long myUserId = entity.getMyUserId();
        if (myUserId != null) {
            stmt.bindLong(1, myUserId);
        }
 
        MyCardListEntity.DataBean data = entity.getData();
        if (data != null) {
            stmt.bindBlob(2, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyOwnerCard readEntity(Cursor cursor, int offset) {
        // With offset 0 the key comes from column 0 and the BLOB from column 1; a NULL BLOB skips
        // the converter and leaves data null.
        MyOwnerCard entity = new MyOwnerCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // myUserId
            cursor.isNull(offset + 1) ? null : dataConverter.convertToEntityProperty(cursor.getBlob(offset + 1)) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyOwnerCard entity, int offset) {
        entity.setMyUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : dataConverter.convertToEntityProperty(cursor.getBlob(offset + 1)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MyOwnerCard entity, long rowId) {
        // rowId is the id SQLite assigned on insert; since "_id" aliases rowid, it equals the
        // stored key.
        entity.setMyUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyOwnerCard entity) {
        if(entity != null) {
            return entity.getMyUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyOwnerCard entity) {
        // A null key means no row id has been assigned to this entity yet.
        return entity.getMyUserId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
