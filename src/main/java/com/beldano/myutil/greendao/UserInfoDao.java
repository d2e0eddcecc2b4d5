/*
 * Maps UserInfo objects to the 34-column USER_INFO table through greenDAO. Each column is fixed by
 * its ordinal in Properties: createTable declares the columns in that order, bindValues writes
 * field N at statement index N+1, and both readEntity methods read field N from cursor column
 * offset+N. These four lists must stay aligned whenever a column is added, removed or moved. The
 * key and String fields are nullable and are skipped when null; int and long fields are primitives
 * stored in NOT NULL columns and are always bound. After an insert, updateKeyAfterInsert writes
 * the new row id into user_id.
 */
package com.beldano.myutil.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.beldano.myutil.db.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary key; it maps to "_id", which SQLite treats as the rowid alias, so
         * inserting with a null user_id lets the database choose the key.
         */
        public final static Property User_id = new Property(0, Long.class, "user_id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Realname = new Property(5, String.class, "realname", false, "REALNAME");
        /**
         * Primitive int properties such as this one have NOT NULL columns in createTable, so every
         * row holds a value and readEntity reads them without a null check.
         */
        public final static Property Sex = new Property(6, int.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(7, int.class, "birthday", false, "BIRTHDAY");
        public final static Property Head_pic = new Property(8, int.class, "head_pic", false, "HEAD_PIC");
        public final static Property Blog_bg = new Property(9, int.class, "blog_bg", false, "BLOG_BG");
        public final static Property Rong_id = new Property(10, int.class, "rong_id", false, "RONG_ID");
        public final static Property Head_pic_path = new Property(11, String.class, "head_pic_path", false, "HEAD_PIC_PATH");
        public final static Property Blog_bg_path = new Property(12, String.class, "blog_bg_path", false, "BLOG_BG_PATH");
        public final static Property Is_friend = new Property(13, int.class, "is_friend", false, "IS_FRIEND");
        public final static Property Is_fans = new Property(14, int.class, "is_fans", false, "IS_FANS");
        public final static Property Media_list = new Property(15, String.class, "media_list", false, "MEDIA_LIST");
        public final static Property Corp_name = new Property(16, String.class, "corp_name", false, "CORP_NAME");
        public final static Property Corp_address = new Property(17, String.class, "corp_address", false, "CORP_ADDRESS");
        public final static Property Friend_remark = new Property(18, String.class, "friend_remark", false, "FRIEND_REMARK");
        /**
         * The column is named DESC, an SQL keyword; it works only because createTable quotes every
         * column name.
         */
        public final static Property Desc = new Property(19, String.class, "desc", false, "DESC");
        public final static Property Vip_level = new Property(20, int.class, "vip_level", false, "VIP_LEVEL");
        public final static Property Vip_end = new Property(21, int.class, "vip_end", false, "VIP_END");
        public final static Property Can_live = new Property(22, int.class, "can_live", false, "CAN_LIVE");
        /**
         * live_begin, live_end and cache_time are long rather than int; they are bound with
         * bindLong and read back with getLong, so values beyond int range are kept.
         */
        public final static Property Live_begin = new Property(23, long.class, "live_begin", false, "LIVE_BEGIN");
        public final static Property Live_end = new Property(24, long.class, "live_end", false, "LIVE_END");
        public final static Property Friend_source = new Property(25, int.class, "friend_source", false, "FRIEND_SOURCE");
        public final static Property Realname_validated = new Property(26, int.class, "realname_validated", false, "REALNAME_VALIDATED");
        public final static Property Is_teacher = new Property(27, int.class, "is_teacher", false, "IS_TEACHER");
        public final static Property Be_nearby = new Property(28, int.class, "be_nearby", false, "BE_NEARBY");
        public final static Property Card_finish_ratio = new Property(29, int.class, "card_finish_ratio", false, "CARD_FINISH_RATIO");
        public final static Property Live_status = new Property(30, int.class, "live_status", false, "LIVE_STATUS");
        public final static Property Online_status = new Property(31, int.class, "online_status", false, "ONLINE_STATUS");
        public final static Property Position = new Property(32, String.class, "position", false, "POSITION");
        /**
         * Ordinal 33 is the last column; it binds at index 34 and is read from cursor column
         * offset+33.
         */
        public final static Property Cache_time = new Property(33, long.class, "cache_time", false, "CACHE_TIME");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, "IF NOT EXISTS " is prepended, so running this against an
        // existing table leaves it unchanged instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order, which is the order the bind and read methods rely
        // on; every identifier is double-quoted so keyword names such as DESC are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: user_id
                "\"USERNAME\" TEXT," + // 1: username
                "\"EMAIL\" TEXT," + // 2: email
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"REALNAME\" TEXT," + // 5: realname
                "\"SEX\" INTEGER NOT NULL ," + // 6: sex
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 7: birthday
                "\"HEAD_PIC\" INTEGER NOT NULL ," + // 8: head_pic
                "\"BLOG_BG\" INTEGER NOT NULL ," + // 9: blog_bg
                "\"RONG_ID\" INTEGER NOT NULL ," + // 10: rong_id
                "\"HEAD_PIC_PATH\" TEXT," + // 11: head_pic_path
                "\"BLOG_BG_PATH\" TEXT," + // 12: blog_bg_path
                "\"IS_FRIEND\" INTEGER NOT NULL ," + // 13: is_friend
                "\"IS_FANS\" INTEGER NOT NULL ," + // 14: is_fans
                "\"MEDIA_LIST\" TEXT," + // 15: media_list
                "\"CORP_NAME\" TEXT," + // 16: corp_name
                "\"CORP_ADDRESS\" TEXT," + // 17: corp_address
                "\"FRIEND_REMARK\" TEXT," + // 18: friend_remark
                "\"DESC\" TEXT," + // 19: desc
                "\"VIP_LEVEL\" INTEGER NOT NULL ," + // 20: vip_level
                "\"VIP_END\" INTEGER NOT NULL ," + // 21: vip_end
                "\"CAN_LIVE\" INTEGER NOT NULL ," + // 22: can_live
                "\"LIVE_BEGIN\" INTEGER NOT NULL ," + // 23: live_begin
                "\"LIVE_END\" INTEGER NOT NULL ," + // 24: live_end
                "\"FRIEND_SOURCE\" INTEGER NOT NULL ," + // 25: friend_source
                "\"REALNAME_VALIDATED\" INTEGER NOT NULL ," + // 26: realname_validated
                "\"IS_TEACHER\" INTEGER NOT NULL ," + // 27: is_teacher
                "\"BE_NEARBY\" INTEGER NOT NULL ," + // 28: be_nearby
                "\"CARD_FINISH_RATIO\" INTEGER NOT NULL ," + // 29: card_finish_ratio
                "\"LIVE_STATUS\" INTEGER NOT NULL ," + // 30: live_status
                "\"ONLINE_STATUS\" INTEGER NOT NULL ," + // 31: online_status
                "\"POSITION\" TEXT," + // 32: position
                "\"CACHE_TIME\" INTEGER NOT NULL );"); // 33: cache_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent; with true it does
        // nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills the parameters of an insert or update statement from one entity, using index = ordinal
     * + 1 for each field.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Statements are reused; clearing first ensures that a skipped null field binds as NULL
        // and not as a value left from the previous entity.
        stmt.clearBindings();
 
        // Left unbound when null, so on insert SQLite assigns the rowid that updateKeyAfterInsert
        // later copies back.
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(1, user_id);
        }
 
        // Each nullable String is bound only when present; otherwise its parameter stays NULL
        // after clearBindings.
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(6, realname);
        }
        // Primitive fields are bound unconditionally; the int is widened to long, so a sex of 1
        // binds as 1L at index 7.
        stmt.bindLong(7, entity.getSex());
        stmt.bindLong(8, entity.getBirthday());
        stmt.bindLong(9, entity.getHead_pic());
        stmt.bindLong(10, entity.getBlog_bg());
        stmt.bindLong(11, entity.getRong_id());
 
        String head_pic_path = entity.getHead_pic_path();
        if (head_pic_path != null) {
            stmt.bindString(12, head_pic_path);
        }
 
        String blog_bg_path = entity.getBlog_bg_path();
        if (blog_bg_path != null) {
            stmt.bindString(13, blog_bg_path);
        }
        // Ordinals 13 and 14 bind at indexes 14 and 15, between the two path strings and
        // media_list.
        stmt.bindLong(14, entity.getIs_friend());
        stmt.bindLong(15, entity.getIs_fans());
 
        String media_list = entity.getMedia_list();
        if (media_list != null) {
            stmt.bindString(16, media_list);
        }
 
        String corp_name = entity.getCorp_name();
        if (corp_name != null) {
            stmt.bindString(17, corp_name);
        }
 
        String corp_address = entity.getCorp_address();
        if (corp_address != null) {
            stmt.bindString(18, corp_address);
        }
 
        String friend_remark = entity.getFriend_remark();
        if (friend_remark != null) {
            stmt.bindString(19, friend_remark);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(20, desc);
        }
        // Indexes 21 to 32 continue ordinals 20 to 31; live_begin and live_end at 24 and 25 are
        // already long values.
        stmt.bindLong(21, entity.getVip_level());
        stmt.bindLong(22, entity.getVip_end());
        stmt.bindLong(23, entity.getCan_live());
        stmt.bindLong(24, entity.getLive_begin());
        stmt.bindLong(25, entity.getLive_end());
        stmt.bindLong(26, entity.getFriend_source());
        stmt.bindLong(27, entity.getRealname_validated());
        stmt.bindLong(28, entity.getIs_teacher());
        stmt.bindLong(29, entity.getBe_nearby());
        stmt.bindLong(30, entity.getCard_finish_ratio());
        stmt.bindLong(31, entity.getLive_status());
        stmt.bindLong(32, entity.getOnline_status());
 
        // position has ordinal 32, so it binds at 33 when non-null.
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(33, position);
        }
        // cache_time is the final parameter; a statement with fewer than 34 placeholders would
        // reject this index.
        stmt.bindLong(34, entity.getCache_time());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; any
     * column change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Cleared for the same reason as in the other overload: null fields must not keep values
        // from a previous entity.
        stmt.clearBindings();
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(1, user_id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(6, realname);
        }
        // Primitive columns 7 to 11 are always bound, matching their NOT NULL declarations.
        stmt.bindLong(7, entity.getSex());
        stmt.bindLong(8, entity.getBirthday());
        stmt.bindLong(9, entity.getHead_pic());
        stmt.bindLong(10, entity.getBlog_bg());
        stmt.bindLong(11, entity.getRong_id());
 
        String head_pic_path = entity.getHead_pic_path();
        if (head_pic_path != null) {
            stmt.bindString(12, head_pic_path);
        }
 
        String blog_bg_path = entity.getBlog_bg_path();
        if (blog_bg_path != null) {
            stmt.bindString(13, blog_bg_path);
        }
        stmt.bindLong(14, entity.getIs_friend());
        stmt.bindLong(15, entity.getIs_fans());
 
        String media_list = entity.getMedia_list();
        if (media_list != null) {
            stmt.bindString(16, media_list);
        }
 
        String corp_name = entity.getCorp_name();
        if (corp_name != null) {
            stmt.bindString(17, corp_name);
        }
 
        String corp_address = entity.getCorp_address();
        if (corp_address != null) {
            stmt.bindString(18, corp_address);
        }
 
        String friend_remark = entity.getFriend_remark();
        if (friend_remark != null) {
            stmt.bindString(19, friend_remark);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(20, desc);
        }
        stmt.bindLong(21, entity.getVip_level());
        stmt.bindLong(22, entity.getVip_end());
        stmt.bindLong(23, entity.getCan_live());
        stmt.bindLong(24, entity.getLive_begin());
        stmt.bindLong(25, entity.getLive_end());
        stmt.bindLong(26, entity.getFriend_source());
        stmt.bindLong(27, entity.getRealname_validated());
        stmt.bindLong(28, entity.getIs_teacher());
        stmt.bindLong(29, entity.getBe_nearby());
        stmt.bindLong(30, entity.getCard_finish_ratio());
        stmt.bindLong(31, entity.getLive_status());
        stmt.bindLong(32, entity.getOnline_status());
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(33, position);
        }
        // Must stay the last bind, at index 34, in step with the other overload.
        stmt.bindLong(34, entity.getCache_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset+0; the offset lets a cursor whose USER_INFO columns
        // do not start at 0 be read, and a NULL key returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Arguments go to the UserInfo constructor by position in ordinal order: nullable columns
        // are checked with isNull, primitive ones are read directly. For example, with offset 0
        // email comes from column 2, and with offset 5 from column 7.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // realname
            cursor.getInt(offset + 6), // sex
            cursor.getInt(offset + 7), // birthday
            cursor.getInt(offset + 8), // head_pic
            cursor.getInt(offset + 9), // blog_bg
            cursor.getInt(offset + 10), // rong_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // head_pic_path
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // blog_bg_path
            cursor.getInt(offset + 13), // is_friend
            cursor.getInt(offset + 14), // is_fans
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // media_list
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // corp_name
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // corp_address
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // friend_remark
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // desc
            cursor.getInt(offset + 20), // vip_level
            cursor.getInt(offset + 21), // vip_end
            cursor.getInt(offset + 22), // can_live
            cursor.getLong(offset + 23), // live_begin
            cursor.getLong(offset + 24), // live_end
            cursor.getInt(offset + 25), // friend_source
            cursor.getInt(offset + 26), // realname_validated
            cursor.getInt(offset + 27), // is_teacher
            cursor.getInt(offset + 28), // be_nearby
            cursor.getInt(offset + 29), // card_finish_ratio
            cursor.getInt(offset + 30), // live_status
            cursor.getInt(offset + 31), // online_status
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // position
            cursor.getLong(offset + 33) // cache_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Fills an existing object instead of building a new one; it must read the same columns as
        // the constructor path.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRealname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // NOT NULL columns are read without an isNull check, as in the constructor path.
        entity.setSex(cursor.getInt(offset + 6));
        entity.setBirthday(cursor.getInt(offset + 7));
        entity.setHead_pic(cursor.getInt(offset + 8));
        entity.setBlog_bg(cursor.getInt(offset + 9));
        entity.setRong_id(cursor.getInt(offset + 10));
        entity.setHead_pic_path(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBlog_bg_path(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIs_friend(cursor.getInt(offset + 13));
        entity.setIs_fans(cursor.getInt(offset + 14));
        entity.setMedia_list(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCorp_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCorp_address(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFriend_remark(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDesc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVip_level(cursor.getInt(offset + 20));
        entity.setVip_end(cursor.getInt(offset + 21));
        entity.setCan_live(cursor.getInt(offset + 22));
        // Read with getLong to match the long fields and avoid truncating values beyond int range.
        entity.setLive_begin(cursor.getLong(offset + 23));
        entity.setLive_end(cursor.getLong(offset + 24));
        entity.setFriend_source(cursor.getInt(offset + 25));
        entity.setRealname_validated(cursor.getInt(offset + 26));
        entity.setIs_teacher(cursor.getInt(offset + 27));
        entity.setBe_nearby(cursor.getInt(offset + 28));
        entity.setCard_finish_ratio(cursor.getInt(offset + 29));
        entity.setLive_status(cursor.getInt(offset + 30));
        entity.setOnline_status(cursor.getInt(offset + 31));
        // position is the only nullable column after ordinal 19, so it alone needs the null check
        // here.
        entity.setPosition(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // Last column, offset+33, read as long like live_begin and live_end.
        entity.setCache_time(cursor.getLong(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // rowId is the id SQLite assigned on insert; because "_id" aliases rowid, the entity now
        // holds its stored key.
        entity.setUser_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // Returns null both for a null entity and for an entity whose user_id is not yet set.
        if(entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserInfo entity) {
        // A null user_id means this entity has no row key yet.
        return entity.getUser_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity in place.
        return true;
    }
    
}
