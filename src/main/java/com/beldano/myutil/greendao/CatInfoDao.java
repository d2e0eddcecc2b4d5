/*
 * Maps CatInfo entities to rows of the CAT_INFO table for greenDAO's AbstractDao, which runs the
 * queries, inserts and loads and calls back into these hooks. On writes, bindValues copies the key
 * and the category list into statement parameters, and the list passes through catListConverter to
 * become a BLOB. On reads, readEntity rebuilds the entity from cursor columns and turns the BLOB
 * back into a list with the same converter. Properties, createTable, bindValues and readEntity
 * must keep the same column order.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.CatInfo;
import java.util.List;
import com.beldano.myutil.db.domain.Broadcast.ArticleCat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CAT_INFO".
 */
public class CatInfoDao extends AbstractDao<CatInfo, Long> {

    public static final String TABLENAME = "CAT_INFO";

    /**
     * Properties of entity CatInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position. The bind index is ordinal + 1 and the cursor
         * column is offset + ordinal, so catType binds at 1 and is read from offset + 0.
         */
        public final static Property CatType = new Property(0, Long.class, "catType", true, "_id");
        public final static Property CatList = new Property(1, byte[].class, "catList", false, "CAT_LIST");
    }

    /**
     * One converter instance handles both directions, and the bytes it produces are what the
     * column stores, so stored rows depend on its format staying stable.
     */
    private final CatInfo.CatListConverter catListConverter = new CatInfo.CatListConverter();

    public CatInfoDao(DaoConfig config) {
        super(config);
    }

    public CatInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: catType
                "\"CAT_LIST\" BLOB)"); // 1: catList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CatInfo entity) {
        // Clearing first matters because the statement is reused. A null field leaves its slot
        // unbound, and that slot reads as SQL NULL only because the previous entity's value was
        // cleared.
        stmt.clearBindings();
 
        Long catType = entity.getCatType();
        if (catType != null) {
            stmt.bindLong(1, catType);
        }
 
        List<ArticleCat> catList = entity.getCatList();
        if (catList != null) {
            stmt.bindBlob(2, catListConverter.convertToDatabaseValue(catList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CatInfo entity) {
        stmt.clearBindings();
 
        Long catType = entity.getCatType();
        if (catType != null) {
            stmt.bindLong(1, catType);
        }
 
        List<ArticleCat> catList = entity.getCatList();
        if (catList != null) {
            stmt.bindBlob(2, catListConverter.convertToDatabaseValue(catList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CatInfo readEntity(Cursor cursor, int offset) {
        CatInfo entity = new CatInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // catType
            cursor.isNull(offset + 1) ? null : catListConverter.convertToEntityProperty(cursor.getBlob(offset + 1)) // catList
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CatInfo entity, int offset) {
        entity.setCatType(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCatList(cursor.isNull(offset + 1) ? null : catListConverter.convertToEntityProperty(cursor.getBlob(offset + 1)));
     }

    @Override
    protected final Long updateKeyAfterInsert(CatInfo entity, long rowId) {
        // rowId is the id SQLite assigned. Writing it into catType gives a keyless entity its key,
        // so later updates and deletes can find the row.
        entity.setCatType(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CatInfo entity) {
        if(entity != null) {
            return entity.getCatType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CatInfo entity) {
        return entity.getCatType() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
