/*
 * Maps GroupMemberInfoMetaData objects to rows of a single SQLite table keyed by a primitive group
 * id, and maps rows back to objects, for the greenDAO AbstractDao base class. createTable and
 * dropTable manage the schema. The base class calls the two bindValues overloads to fill insert
 * and update statements, and the readEntity overloads to rebuild objects from query cursors. Four
 * things must stay aligned: the Property ordinals, the CREATE TABLE column order, the bind
 * positions (ordinal plus one) and the cursor columns (offset plus ordinal). The member list and
 * the single king member go to BLOB columns through two converter instances that the DAO keeps and
 * uses for writing and reading.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The base class works with Long keys. The entity stores its id as a primitive long, so every
 * entity carries a key value, even if that value is 0.
 */
public class GroupMemberInfoMetaDataDao extends AbstractDao<GroupMemberInfoMetaData, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable. Changing one without the
     * others makes the schema methods and the table name disagree.
     */
    public static final String TABLENAME = "GROUP_MEMBER_INFO_META_DATA";

    /**
     * Properties of entity GroupMemberInfoMetaData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in _id. Because that column is declared INTEGER
         * PRIMARY KEY, SQLite uses it as the rowid. Each ordinal is also the cursor column read in
         * readEntity, so reordering properties means changing createTable, both bindValues methods
         * and both readEntity methods to match.
         */
        public final static Property Group_id = new Property(0, long.class, "group_id", true, "_id");
        public final static Property Join_fee = new Property(1, int.class, "join_fee", false, "JOIN_FEE");
        public final static Property Group_name = new Property(2, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Group_notice = new Property(3, String.class, "group_notice", false, "GROUP_NOTICE");
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
        public final static Property Head_pic_path = new Property(5, String.class, "head_pic_path", false, "HEAD_PIC_PATH");
        public final static Property My_group_name = new Property(6, String.class, "my_group_name", false, "MY_GROUP_NAME");
        public final static Property Qrcode = new Property(7, String.class, "qrcode", false, "QRCODE");
        public final static Property Be_gag = new Property(8, int.class, "be_gag", false, "BE_GAG");
        public final static Property Transmit_voice = new Property(9, int.class, "transmit_voice", false, "TRANSMIT_VOICE");
        public final static Property Be_add_friend = new Property(10, int.class, "be_add_friend", false, "BE_ADD_FRIEND");
        public final static Property Group_invite = new Property(11, int.class, "group_invite", false, "GROUP_INVITE");
        public final static Property Be_in_group = new Property(12, int.class, "be_in_group", false, "BE_IN_GROUP");
        /**
         * Declared as byte[] because the column holds a BLOB. The in-memory List is turned into
         * those bytes and back by member_listConverter.
         */
        public final static Property Member_list = new Property(13, byte[].class, "member_list", false, "MEMBER_LIST");
        public final static Property Group_king = new Property(14, byte[].class, "group_king", false, "GROUP_KING");
        public final static Property My_group_role = new Property(15, int.class, "my_group_role", false, "MY_GROUP_ROLE");
        public final static Property Cache_time = new Property(16, long.class, "cache_time", false, "CACHE_TIME");
    }

    /**
     * Each converter is created once per DAO and reused for every bind and read.
     * member_listConverter handles the whole member list, and group_kingConverter handles a single
     * Member.
     */
    private final GroupMemberInfoMetaData.GroupMemberInfoConverter member_listConverter = new GroupMemberInfoMetaData.GroupMemberInfoConverter();
    private final GroupMemberInfoMetaData.GroupMemberInfoMetaDataConverter group_kingConverter = new GroupMemberInfoMetaData.GroupMemberInfoMetaDataConverter();

    public GroupMemberInfoMetaDataDao(DaoConfig config) {
        super(config);
    }

    public GroupMemberInfoMetaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls leave an existing table alone. With false, the call fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL sits on the columns backed by primitive fields, which can never be null on the
        // entity. The TEXT and BLOB columns accept NULL for missing strings and objects.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER_INFO_META_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: group_id
                "\"JOIN_FEE\" INTEGER NOT NULL ," + // 1: join_fee
                "\"GROUP_NAME\" TEXT," + // 2: group_name
                "\"GROUP_NOTICE\" TEXT," + // 3: group_notice
                "\"COUNT\" INTEGER NOT NULL ," + // 4: count
                "\"HEAD_PIC_PATH\" TEXT," + // 5: head_pic_path
                "\"MY_GROUP_NAME\" TEXT," + // 6: my_group_name
                "\"QRCODE\" TEXT," + // 7: qrcode
                "\"BE_GAG\" INTEGER NOT NULL ," + // 8: be_gag
                "\"TRANSMIT_VOICE\" INTEGER NOT NULL ," + // 9: transmit_voice
                "\"BE_ADD_FRIEND\" INTEGER NOT NULL ," + // 10: be_add_friend
                "\"GROUP_INVITE\" INTEGER NOT NULL ," + // 11: group_invite
                "\"BE_IN_GROUP\" INTEGER NOT NULL ," + // 12: be_in_group
                "\"MEMBER_LIST\" BLOB," + // 13: member_list
                "\"GROUP_KING\" BLOB," + // 14: group_king
                "\"MY_GROUP_ROLE\" INTEGER NOT NULL ," + // 15: my_group_role
                "\"CACHE_TIME\" INTEGER NOT NULL );"); // 16: cache_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER_INFO_META_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMemberInfoMetaData entity) {
        // Statements are reused across entities, so old bindings are cleared first. Any nullable
        // field skipped below is then sent as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
        // Bind positions are one-based, so each position is the property ordinal plus one. For
        // example, group_id (ordinal 0) binds to position 1 and cache_time (ordinal 16) binds to
        // position 17.
        stmt.bindLong(1, entity.getGroup_id());
        stmt.bindLong(2, entity.getJoin_fee());
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(3, group_name);
        }
 
        String group_notice = entity.getGroup_notice();
        if (group_notice != null) {
            stmt.bindString(4, group_notice);
        }
        stmt.bindLong(5, entity.getCount());
 
        String head_pic_path = entity.getHead_pic_path();
        if (head_pic_path != null) {
            stmt.bindString(6, head_pic_path);
        }
 
        String my_group_name = entity.getMy_group_name();
        if (my_group_name != null) {
            stmt.bindString(7, my_group_name);
        }
 
        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(8, qrcode);
        }
        stmt.bindLong(9, entity.getBe_gag());
        stmt.bindLong(10, entity.getTransmit_voice());
        stmt.bindLong(11, entity.getBe_add_friend());
        stmt.bindLong(12, entity.getGroup_invite());
        stmt.bindLong(13, entity.getBe_in_group());
 
        List<GroupMemberInfoMetaData.Member> member_list = entity.getMember_list();
        // A null list is never passed to the converter, so position 14 stays NULL. readEntity then
        // restores null rather than an empty list.
        if (member_list != null) {
            stmt.bindBlob(14, member_listConverter.convertToDatabaseValue(member_list));
        }
 
        // A missing king member likewise leaves position 15 NULL.
        GroupMemberInfoMetaData.Member group_king = entity.getGroup_king();
        if (group_king != null) {
            stmt.bindBlob(15, group_kingConverter.convertToDatabaseValue(group_king));
        }
        stmt.bindLong(16, entity.getMy_group_role());
        stmt.bindLong(17, entity.getCache_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMemberInfoMetaData entity) {
        // Does the same binding as the DatabaseStatement overload, but on a raw SQLiteStatement.
        // Any change to one overload has to be made in the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGroup_id());
        stmt.bindLong(2, entity.getJoin_fee());
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(3, group_name);
        }
 
        String group_notice = entity.getGroup_notice();
        if (group_notice != null) {
            stmt.bindString(4, group_notice);
        }
        stmt.bindLong(5, entity.getCount());
 
        String head_pic_path = entity.getHead_pic_path();
        if (head_pic_path != null) {
            stmt.bindString(6, head_pic_path);
        }
 
        String my_group_name = entity.getMy_group_name();
        if (my_group_name != null) {
            stmt.bindString(7, my_group_name);
        }
 
        String qrcode = entity.getQrcode();
        if (qrcode != null) {
            stmt.bindString(8, qrcode);
        }
        stmt.bindLong(9, entity.getBe_gag());
        stmt.bindLong(10, entity.getTransmit_voice());
        stmt.bindLong(11, entity.getBe_add_friend());
        stmt.bindLong(12, entity.getGroup_invite());
        stmt.bindLong(13, entity.getBe_in_group());
 
        List<GroupMemberInfoMetaData.Member> member_list = entity.getMember_list();
        if (member_list != null) {
            stmt.bindBlob(14, member_listConverter.convertToDatabaseValue(member_list));
        }
 
        GroupMemberInfoMetaData.Member group_king = entity.getGroup_king();
        if (group_king != null) {
            stmt.bindBlob(15, group_kingConverter.convertToDatabaseValue(group_king));
        }
        stmt.bindLong(16, entity.getMy_group_role());
        stmt.bindLong(17, entity.getCache_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no null check because _id is NOT NULL. offset is where this entity's columns
        // begin in the cursor row, so the key is the first of them.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupMemberInfoMetaData readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 0, qrcode is column 7 and
        // member_list is column 13. Nullable text and BLOB columns are checked with isNull first,
        // which turns SQL NULL into Java null and keeps null blobs away from the converters.
        // Primitive columns are read directly. The argument order must match the entity
        // constructor's parameter order.
        GroupMemberInfoMetaData entity = new GroupMemberInfoMetaData( //
            cursor.getLong(offset + 0), // group_id
            cursor.getInt(offset + 1), // join_fee
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // group_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // group_notice
            cursor.getInt(offset + 4), // count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // head_pic_path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // my_group_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // qrcode
            cursor.getInt(offset + 8), // be_gag
            cursor.getInt(offset + 9), // transmit_voice
            cursor.getInt(offset + 10), // be_add_friend
            cursor.getInt(offset + 11), // group_invite
            cursor.getInt(offset + 12), // be_in_group
            cursor.isNull(offset + 13) ? null : member_listConverter.convertToEntityProperty(cursor.getBlob(offset + 13)), // member_list
            cursor.isNull(offset + 14) ? null : group_kingConverter.convertToEntityProperty(cursor.getBlob(offset + 14)), // group_king
            cursor.getInt(offset + 15), // my_group_role
            cursor.getLong(offset + 16) // cache_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupMemberInfoMetaData entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column layout as
        // the constructing overload. The two overloads must change together.
        entity.setGroup_id(cursor.getLong(offset + 0));
        entity.setJoin_fee(cursor.getInt(offset + 1));
        entity.setGroup_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroup_notice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setHead_pic_path(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMy_group_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQrcode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBe_gag(cursor.getInt(offset + 8));
        entity.setTransmit_voice(cursor.getInt(offset + 9));
        entity.setBe_add_friend(cursor.getInt(offset + 10));
        entity.setGroup_invite(cursor.getInt(offset + 11));
        entity.setBe_in_group(cursor.getInt(offset + 12));
        entity.setMember_list(cursor.isNull(offset + 13) ? null : member_listConverter.convertToEntityProperty(cursor.getBlob(offset + 13)));
        entity.setGroup_king(cursor.isNull(offset + 14) ? null : group_kingConverter.convertToEntityProperty(cursor.getBlob(offset + 14)));
        entity.setMy_group_role(cursor.getInt(offset + 15));
        entity.setCache_time(cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupMemberInfoMetaData entity, long rowId) {
        // Since _id is the rowid, the row id returned by the insert is the stored group id.
        // Writing it back keeps the entity and its row in agreement.
        entity.setGroup_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupMemberInfoMetaData entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getGroup_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GroupMemberInfoMetaData entity) {
        // Every call throws. Because the id is a primitive long, there is no unset state to
        // report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
 
    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing entity instances, as
        // updateKeyAfterInsert and the setter-based readEntity do.
        return true;
    }
    
}
