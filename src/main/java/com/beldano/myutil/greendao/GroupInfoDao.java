/*
 * Maps GroupInfo entities to the GROUP_INFO table for greenDAO's AbstractDao, which calls these
 * hooks from its insert, update, load and refresh operations. bindValues copies the entity into
 * 1-based statement slots, and readEntity rebuilds it from a cursor row at a given offset. Because
 * of this, the twelve columns must appear in the same order in Properties, createTable, bindValues
 * and readEntity. Only the generated key and the two text fields may be null; the other nine
 * fields are primitives stored NOT NULL.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.GroupInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_INFO".
 */
public class GroupInfoDao extends AbstractDao<GroupInfo, Long> {

    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Properties of entity GroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The bind index is ordinal + 1 and the cursor column is offset + ordinal. For example,
         * GroupHeadUrl has ordinal 4, so it binds at 5 and reads from offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * myUserId, groupId and grouper_id are long and are read with getLong. The remaining
         * numeric fields are int and are read with getInt, matching each Property type.
         */
        public final static Property MyUserId = new Property(1, long.class, "myUserId", false, "MY_USER_ID");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(3, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupHeadUrl = new Property(4, String.class, "groupHeadUrl", false, "GROUP_HEAD_URL");
        public final static Property Grouper_id = new Property(5, long.class, "grouper_id", false, "GROUPER_ID");
        public final static Property Be_gag = new Property(6, int.class, "be_gag", false, "BE_GAG");
        public final static Property Be_add_friend = new Property(7, int.class, "be_add_friend", false, "BE_ADD_FRIEND");
        public final static Property Group_invite = new Property(8, int.class, "group_invite", false, "GROUP_INVITE");
        public final static Property My_role = new Property(9, int.class, "my_role", false, "MY_ROLE");
        public final static Property Group_count = new Property(10, int.class, "group_count", false, "GROUP_COUNT");
        public final static Property Be_in_group = new Property(11, int.class, "be_in_group", false, "BE_IN_GROUP");
    }

    public GroupInfoDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MY_USER_ID\" INTEGER NOT NULL ," + // 1: myUserId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: groupId
                "\"GROUP_NAME\" TEXT," + // 3: groupName
                "\"GROUP_HEAD_URL\" TEXT," + // 4: groupHeadUrl
                "\"GROUPER_ID\" INTEGER NOT NULL ," + // 5: grouper_id
                "\"BE_GAG\" INTEGER NOT NULL ," + // 6: be_gag
                "\"BE_ADD_FRIEND\" INTEGER NOT NULL ," + // 7: be_add_friend
                "\"GROUP_INVITE\" INTEGER NOT NULL ," + // 8: group_invite
                "\"MY_ROLE\" INTEGER NOT NULL ," + // 9: my_role
                "\"GROUP_COUNT\" INTEGER NOT NULL ," + // 10: group_count
                "\"BE_IN_GROUP\" INTEGER NOT NULL )"); // 11: be_in_group
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        // The statement is reused across entities, so the old values are cleared before binding.
        // Fields skipped below because they are null then store NULL rather than stale data.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, and int getters widen to the long parameter
        // of bindLong.
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getGroupId());
 
        // groupName and groupHeadUrl are the only nullable fields besides the key. When they are
        // null, their slots stay unbound and store NULL.
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(4, groupName);
        }
 
        String groupHeadUrl = entity.getGroupHeadUrl();
        if (groupHeadUrl != null) {
            stmt.bindString(5, groupHeadUrl);
        }
        stmt.bindLong(6, entity.getGrouper_id());
        stmt.bindLong(7, entity.getBe_gag());
        stmt.bindLong(8, entity.getBe_add_friend());
        stmt.bindLong(9, entity.getGroup_invite());
        stmt.bindLong(10, entity.getMy_role());
        stmt.bindLong(11, entity.getGroup_count());
        stmt.bindLong(12, entity.getBe_in_group());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        // Mirrors the DatabaseStatement overload for the plain Android statement; the two
        // overloads must list the same slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMyUserId());
        stmt.bindLong(3, entity.getGroupId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(4, groupName);
        }
 
        String groupHeadUrl = entity.getGroupHeadUrl();
        if (groupHeadUrl != null) {
            stmt.bindString(5, groupHeadUrl);
        }
        stmt.bindLong(6, entity.getGrouper_id());
        stmt.bindLong(7, entity.getBe_gag());
        stmt.bindLong(8, entity.getBe_add_friend());
        stmt.bindLong(9, entity.getGroup_invite());
        stmt.bindLong(10, entity.getMy_role());
        stmt.bindLong(11, entity.getGroup_count());
        stmt.bindLong(12, entity.getBe_in_group());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the caller's offset, so the base class can work with the id
        // alone.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        // Offsets follow the Properties ordinals. Offset 0 is the key and offsets 3 and 4 are the
        // text columns; all other columns are NOT NULL numbers, read without isNull.
        GroupInfo entity = new GroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // myUserId
            cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupHeadUrl
            cursor.getLong(offset + 5), // grouper_id
            cursor.getInt(offset + 6), // be_gag
            cursor.getInt(offset + 7), // be_add_friend
            cursor.getInt(offset + 8), // group_invite
            cursor.getInt(offset + 9), // my_role
            cursor.getInt(offset + 10), // group_count
            cursor.getInt(offset + 11) // be_in_group
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        // Refreshes an existing instance field by field, with the same offsets as the constructor
        // version; unsaved changes on the instance are overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMyUserId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
        entity.setGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupHeadUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGrouper_id(cursor.getLong(offset + 5));
        entity.setBe_gag(cursor.getInt(offset + 6));
        entity.setBe_add_friend(cursor.getInt(offset + 7));
        entity.setGroup_invite(cursor.getInt(offset + 8));
        entity.setMy_role(cursor.getInt(offset + 9));
        entity.setGroup_count(cursor.getInt(offset + 10));
        entity.setBe_in_group(cursor.getInt(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(GroupInfo entity, long rowId) {
        // Puts the row id SQLite generated into the entity, so a group inserted without an id now
        // carries the key of its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupInfo entity) {
        if(entity != null) {
            // A null entity yields a null key instead of throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        // Expects a non-null entity, and reports whether its id has been set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class treat GroupInfo as mutable and write generated keys
        // back after inserts.
        return true;
    }

}
