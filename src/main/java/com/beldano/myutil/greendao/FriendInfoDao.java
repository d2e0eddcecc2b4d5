/*
 * Maps FriendInfo entities to the FRIEND_INFO table for greenDAO's AbstractDao, which owns the
 * statements and cursors and calls these hooks. Writes flow from the entity through bindValues
 * into 1-based statement slots. Reads flow from a cursor row, starting at a caller-given offset,
 * through readEntity back into an entity. The six numeric fields are primitives kept NOT NULL,
 * while the key and five text fields are nullable and need explicit null handling on both paths.
 * Properties, createTable, bindValues and readEntity must keep the same twelve-column order.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.FriendInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_INFO".
 */
public class FriendInfoDao extends AbstractDao<FriendInfo, Long> {

    public static final String TABLENAME = "FRIEND_INFO";

    /**
     * Properties of entity FriendInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n means bind index n + 1 and cursor column offset + n. For example, Remark has
         * ordinal 7, so it binds at 8 and reads from offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * myUserId and friendId are Java long, and the other numeric fields are int. Both fit
         * SQLite's 64-bit INTEGER, and readEntity uses getLong or getInt to match each type.
         */
        public final static Property MyUserId = new Property(1, long.class, "myUserId", false, "MY_USER_ID");
        public final static Property FriendId = new Property(2, long.class, "friendId", false, "FRIEND_ID");
        public final static Property Follow = new Property(3, int.class, "follow", false, "FOLLOW");
        public final static Property Rela = new Property(4, int.class, "rela", false, "RELA");
        public final static Property Vip_level = new Property(5, int.class, "vip_level", false, "VIP_LEVEL");
        public final static Property Source = new Property(6, int.class, "source", false, "SOURCE");
        public final static Property Remark = new Property(7, String.class, "remark", false, "REMARK");
        public final static Property Username = new Property(8, String.class, "username", false, "USERNAME");
        public final static Property Nickname = new Property(9, String.class, "nickname", false, "NICKNAME");
        public final static Property Realname = new Property(10, String.class, "realname", false, "REALNAME");
        public final static Property Head_pic_path = new Property(11, String.class, "head_pic_path", false, "HEAD_PIC_PATH");
    }

    public FriendInfoDao(DaoConfig config) {
        super(config);
    }

    public FriendInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MY_USER_ID\" INTEGER NOT NULL ," + // 1: myUserId
                "\"FRIEND_ID\" INTEGER NOT NULL ," + // 2: friendId
                "\"FOLLOW\" INTEGER NOT NULL ," + // 3: follow
                "\"RELA\" INTEGER NOT NULL ," + // 4: rela
                "\"VIP_LEVEL\" INTEGER NOT NULL ," + // 5: vip_level
                "\"SOURCE\" INTEGER NOT NULL ," + // 6: source
                "\"REMARK\" TEXT," + // 7: remark
                "\"USERNAME\" TEXT," + // 8: username
                "\"NICKNAME\" TEXT," + // 9: nickname
                "\"REALNAME\" TEXT," + // 10: realname
                "\"HEAD_PIC_PATH\" TEXT)"); // 11: head_pic_path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendInfo entity) {
        // Clearing old bindings is what makes skipping null fields correct. The statement is
        // reused, and a skipped slot must read as NULL rather than as the previous friend's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Numeric fields are primitive, so they are bound every time, and int values widen to the
        // long that bindLong expects.
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getFriendId());
        stmt.bindLong(4, entity.getFollow());
        stmt.bindLong(5, entity.getRela());
        stmt.bindLong(6, entity.getVip_level());
        stmt.bindLong(7, entity.getSource());
 
        // Each text field is bound only when it is non-null, so a null remark is stored as NULL
        // and reads back as null.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(9, username);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(10, nickname);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(11, realname);
        }
 
        String head_pic_path = entity.getHead_pic_path();
        if (head_pic_path != null) {
            stmt.bindString(12, head_pic_path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendInfo entity) {
        // Mirrors the DatabaseStatement overload for the plain Android statement; keep both in
        // step when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getFriendId());
        stmt.bindLong(4, entity.getFollow());
        stmt.bindLong(5, entity.getRela());
        stmt.bindLong(6, entity.getVip_level());
        stmt.bindLong(7, entity.getSource());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(9, username);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(10, nickname);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(11, realname);
        }
 
        String head_pic_path = entity.getHead_pic_path();
        if (head_pic_path != null) {
            stmt.bindString(12, head_pic_path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key, so the base class can identify a row before building the entity, or
        // without building it at all.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FriendInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order exactly. The nullable key and text columns
        // are checked with isNull, and the NOT NULL numeric columns are read directly.
        FriendInfo entity = new FriendInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // myUserId
            cursor.getLong(offset + 2), // friendId
            cursor.getInt(offset + 3), // follow
            cursor.getInt(offset + 4), // rela
            cursor.getInt(offset + 5), // vip_level
            cursor.getInt(offset + 6), // source
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remark
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // username
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nickname
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // realname
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // head_pic_path
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendInfo entity, int offset) {
        // Overwrites every field of an existing instance from the row, so a refreshed entity keeps
        // its identity but loses any unsaved changes.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyUserId(cursor.getLong(offset + 1));
        entity.setFriendId(cursor.getLong(offset + 2));
        entity.setFollow(cursor.getInt(offset + 3));
        entity.setRela(cursor.getInt(offset + 4));
        entity.setVip_level(cursor.getInt(offset + 5));
        entity.setSource(cursor.getInt(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUsername(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNickname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRealname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHead_pic_path(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(FriendInfo entity, long rowId) {
        // Assigns the generated row id to the entity, and the returned value is the key the base
        // class uses for it from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendInfo entity) {
        // Unlike getKey, this expects a non-null entity. It returns false for an entity whose id
        // was never set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that FriendInfo is mutable, so keys generated on
        // insert are written back.
        return true;
    }

}
