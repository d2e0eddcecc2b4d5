/*
 * Maps DefaultCardInfo objects to the DEFAULT_CARD_INFO table, keyed by the user id in the _id
 * column, with one card value stored as a BLOB. Writes pass the card through DefaultCardConverter
 * to get bytes. Reads run the stored bytes back through the same converter, skipping it when the
 * column is NULL. AbstractDao drives the bind, read and key methods, and after an insert the
 * assigned row id is written into myUserId.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.domain.CardInfo;
import com.beldano.myutil.db.entity.DefaultCardInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEFAULT_CARD_INFO".
 */
public class DefaultCardInfoDao extends AbstractDao<DefaultCardInfo, Long> {

    public static final String TABLENAME = "DEFAULT_CARD_INFO";

    /**
     * Properties of entity DefaultCardInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The user id itself is the primary key, so at most one row exists per user; the ordinals
         * give cursor offsets 0 and 1.
         */
        public final static Property MyUserId = new Property(0, Long.class, "myUserId", true, "_id");
        /**
         * Declared as byte[] because that is the stored form; the entity field holds a
         * CardInfo.Card produced by the converter.
         */
        public final static Property Card_info = new Property(1, byte[].class, "card_info", false, "CARD_INFO");
    }

    /**
     * One converter instance serves every bind and read in this DAO.
     */
    private final DefaultCardInfo.DefaultCardConverter card_infoConverter = new DefaultCardInfo.DefaultCardConverter();

    public DefaultCardInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DefaultCardInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, _id is a plain rowid alias, so an insert with a null user id
        // normally gets the largest existing id plus one, and ids of deleted rows can come back.
        db.execSQL("CREATE TABLE " + constraint + "\"DEFAULT_CARD_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: myUserId
                "\"CARD_INFO\" BLOB);"); // 1: card_info
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEFAULT_CARD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DefaultCardInfo entity) {
        // Clearing first keeps a previous entity's card bytes from staying bound when this
        // entity's card is null.
        stmt.clearBindings();
 
        Long myUserId = entity.getMyUserId();
        if (myUserId != null) {
            stmt.bindLong(1, myUserId);
        }
 
        CardInfo.Card card_info = entity.getCard_info();
        if (card_info != null) {
            // Converted on every bind, so the BLOB holds whatever bytes the converter returns; a
            // null card is never passed to it and stays NULL.
            stmt.bindBlob(2, card_infoConverter.convertToDatabaseValue(card_info));
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for raw Android statements; both must bind the same
     * positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DefaultCardInfo entity) {
        stmt.clearBindings();
 
        Long myUserId = entity.getMyUserId();
        if (myUserId != null) {
            stmt.bindLong(1, myUserId);
        }
 
        CardInfo.Card card_info = entity.getCard_info();
        if (card_info != null) {
            stmt.bindBlob(2, card_infoConverter.convertToDatabaseValue(card_info));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DefaultCardInfo readEntity(Cursor cursor, int offset) {
        DefaultCardInfo entity = new DefaultCardInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // myUserId
            cursor.isNull(offset + 1) ? null : card_infoConverter.convertToEntityProperty(cursor.getBlob(offset + 1)) // card_info
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DefaultCardInfo entity, int offset) {
        entity.setMyUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Refreshes an existing entity in place from the row at offset, with the same null
        // handling as the constructor path.
        entity.setCard_info(cursor.isNull(offset + 1) ? null : card_infoConverter.convertToEntityProperty(cursor.getBlob(offset + 1)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DefaultCardInfo entity, long rowId) {
        // rowId is the rowid SQLite used, which is _id itself, so a row inserted with a null user
        // id that received 7 ends with getMyUserId() returning 7.
        entity.setMyUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DefaultCardInfo entity) {
        if(entity != null) {
            return entity.getMyUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DefaultCardInfo entity) {
        // A null user id means no key yet; inserting such an entity lets SQLite choose one, as
        // described at createTable.
        return entity.getMyUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
