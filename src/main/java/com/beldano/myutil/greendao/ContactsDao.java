/*
 * Maps Contacts objects to rows of the CONTACTS table and back for greenDAO's AbstractDao, which
 * calls the methods here. createTable and dropTable manage the schema. The bindValues overloads
 * copy an entity into a prepared insert or update statement. The readKey and readEntity methods
 * rebuild keys and entities from a cursor, starting at a given column offset. The column order in
 * createTable, the Properties ordinals, the bind positions minus one and the cursor offsets must
 * all agree, so a column change means editing all of them together.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.Contacts;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACTS".
 */
public class ContactsDao extends AbstractDao<Contacts, Long> {

    /**
     * Table name as used by createTable; the SQL there repeats the name in quotes rather than
     * reading this constant, so the two must change together.
     */
    public static final String TABLENAME = "CONTACTS";

    /**
     * Properties of entity Contacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in cursor reads, so Count at 4 is read from offset
         * + 4; only Id is marked as the primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MyUserId = new Property(1, long.class, "myUserId", false, "MY_USER_ID");
        public final static Property Friendgroup_id = new Property(2, long.class, "friendgroup_id", false, "FRIENDGROUP_ID");
        public final static Property Group_name = new Property(3, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
        public final static Property Friend_list = new Property(5, String.class, "friend_list", false, "FRIEND_LIST");
    }


    public ContactsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes a session-specific config whose identity scope is already
     * set up.
     */
    public ContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, and AUTOINCREMENT keeps SQLite from
        // reusing the ids of deleted rows; the three NOT NULL columns back primitive fields, which
        // always have a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MY_USER_ID\" INTEGER NOT NULL ," + // 1: myUserId
                "\"FRIENDGROUP_ID\" INTEGER NOT NULL ," + // 2: friendgroup_id
                "\"GROUP_NAME\" TEXT," + // 3: group_name
                "\"COUNT\" INTEGER NOT NULL ," + // 4: count
                "\"FRIEND_LIST\" TEXT);"); // 5: friend_list
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contacts entity) {
        // Statements are reused across entities, so without clearing, a null group name would keep
        // the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving position 1 unbound inserts NULL for _id, so SQLite assigns the next id; bind
        // positions are 1-based, one above the Properties ordinal.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getFriendgroup_id());
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(4, group_name);
        }
        stmt.bindLong(5, entity.getCount());
 
        String friend_list = entity.getFriend_list();
        if (friend_list != null) {
            stmt.bindString(6, friend_list);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw Android statement; the two must
     * stay identical, or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contacts entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getFriendgroup_id());
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(4, group_name);
        }
        stmt.bindLong(5, entity.getCount());
 
        String friend_list = entity.getFriend_list();
        if (friend_list != null) {
            stmt.bindString(6, friend_list);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 3 the key is
        // read from column 3; a NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contacts readEntity(Cursor cursor, int offset) {
        // Builds a new entity; nullable columns are checked with isNull because getLong and
        // getString cannot express NULL, while the NOT NULL columns are read directly.
        Contacts entity = new Contacts(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // myUserId
            cursor.getLong(offset + 2), // friendgroup_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // group_name
            cursor.getInt(offset + 4), // count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // friend_list
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contacts entity, int offset) {
        // Overwrites every field of an existing entity from the row, so an object already held
        // elsewhere takes on the database values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyUserId(cursor.getLong(offset + 1));
        entity.setFriendgroup_id(cursor.getLong(offset + 2));
        entity.setGroup_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setFriend_list(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Contacts entity, long rowId) {
        // rowId is the id SQLite assigned on insert; since _id is the rowid, an entity inserted
        // with a null id that receives 42 ends with getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contacts entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Contacts entity) {
        // Dereferences entity, so a null argument throws NullPointerException, unlike getKey,
        // which returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that Contacts objects are mutable, matching the setters used by
        // updateKeyAfterInsert and readEntity.
        return true;
    }
    
}
