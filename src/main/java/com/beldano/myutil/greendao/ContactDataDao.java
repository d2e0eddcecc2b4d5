/*
 * Maps ContactData entities to the CONTACT_DATA table through greenDAO's AbstractDao, which calls
 * these hooks when it inserts, updates and loads. Writes go from the entity through bindValues
 * into statement parameters, and reads go from a cursor row through readEntity back into an
 * entity. Properties, createTable, bindValues and readEntity all list the eight columns in one
 * order, which they must keep. The key is a nullable Long, so a new contact can be inserted
 * without one and receives the generated id afterwards.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.ContactData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_DATA".
 */
public class ContactDataDao extends AbstractDao<ContactData, Long> {

    public static final String TABLENAME = "CONTACT_DATA";

    /**
     * Properties of entity ContactData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal gives both its bind index (ordinal + 1) and its cursor column
         * (offset + ordinal). For example, realname has ordinal 5, so it binds at 6 and is read
         * from offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        /**
         * user_id and is_collect are primitive int, so they can never be null, and they map to NOT
         * NULL columns.
         */
        public final static Property User_id = new Property(2, int.class, "user_id", false, "USER_ID");
        public final static Property Card_id = new Property(3, String.class, "card_id", false, "CARD_ID");
        public final static Property Is_collect = new Property(4, int.class, "is_collect", false, "IS_COLLECT");
        public final static Property Realname = new Property(5, String.class, "realname", false, "REALNAME");
        public final static Property Position = new Property(6, String.class, "position", false, "POSITION");
        public final static Property Head_pic_path = new Property(7, String.class, "head_pic_path", false, "HEAD_PIC_PATH");
    }

    public ContactDataDao(DaoConfig config) {
        super(config);
    }

    public ContactDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MOBILE\" TEXT," + // 1: mobile
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: user_id
                "\"CARD_ID\" TEXT," + // 3: card_id
                "\"IS_COLLECT\" INTEGER NOT NULL ," + // 4: is_collect
                "\"REALNAME\" TEXT," + // 5: realname
                "\"POSITION\" TEXT," + // 6: position
                "\"HEAD_PIC_PATH\" TEXT)"); // 7: head_pic_path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactData entity) {
        // The statement is reused across entities, so bindings are cleared first. Each null String
        // is then skipped, and its slot stays NULL instead of holding the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
        // Primitive int fields are bound every time, and each int widens to the long that bindLong
        // takes.
        stmt.bindLong(3, entity.getUser_id());
 
        String card_id = entity.getCard_id();
        if (card_id != null) {
            stmt.bindString(4, card_id);
        }
        stmt.bindLong(5, entity.getIs_collect());
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(6, realname);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(7, position);
        }
 
        String head_pic_path = entity.getHead_pic_path();
        if (head_pic_path != null) {
            stmt.bindString(8, head_pic_path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactData entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the plain Android
        // statement type. The two overloads must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
        stmt.bindLong(3, entity.getUser_id());
 
        String card_id = entity.getCard_id();
        if (card_id != null) {
            stmt.bindString(4, card_id);
        }
        stmt.bindLong(5, entity.getIs_collect());
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(6, realname);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(7, position);
        }
 
        String head_pic_path = entity.getHead_pic_path();
        if (head_pic_path != null) {
            stmt.bindString(8, head_pic_path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can get an id without building the whole
        // entity. offset is the cursor column where this entity's columns begin.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactData readEntity(Cursor cursor, int offset) {
        ContactData entity = new ContactData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mobile
            cursor.getInt(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // card_id
            cursor.getInt(offset + 4), // is_collect
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // realname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // position
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // head_pic_path
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactData entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor version above; both versions must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.getInt(offset + 2));
        entity.setCard_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_collect(cursor.getInt(offset + 4));
        entity.setRealname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosition(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHead_pic_path(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(ContactData entity, long rowId) {
        // Stores the id SQLite assigned during the insert, so a contact inserted without an id can
        // be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactData entity) {
        if(entity != null) {
            // A null entity yields a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactData entity) {
        // Returns true once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class treat ContactData as mutable, so generated keys are
        // written back into inserted entities.
        return true;
    }

}
