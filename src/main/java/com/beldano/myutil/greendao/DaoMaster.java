/*
 * Sets up the database for the fifteen DAOs listed here and hands out DaoSession objects.
 * createAllTables and dropAllTables run each DAO's own table SQL. OpenHelper calls createAllTables
 * when a database is first created, and DevOpenHelper answers a version change by dropping and
 * recreating every table. The constructor registers each DAO class, so that newSession can build a
 * session from the registered configs; newDevSession chains helper, master and session in one
 * step.
 */
package com.beldano.myutil.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Version handed to the open helper; when a stored database has a lower version, onUpgrade
     * runs, which for DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are skipped instead of making the
        // CREATE statement fail.
        AdBlacklistDao.createTable(db, ifNotExists);
        CallHistoryDao.createTable(db, ifNotExists);
        CatInfoDao.createTable(db, ifNotExists);
        ContactDataDao.createTable(db, ifNotExists);
        ContactsDao.createTable(db, ifNotExists);
        ContactsCacheTimeDao.createTable(db, ifNotExists);
        DefaultCardInfoDao.createTable(db, ifNotExists);
        FriendInfoDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
        GroupMemberInfoMetaDataDao.createTable(db, ifNotExists);
        MyCardDao.createTable(db, ifNotExists);
        MyCardGroupDao.createTable(db, ifNotExists);
        MyGroupMemberInfoDao.createTable(db, ifNotExists);
        MyOwnerCardDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw, and the remaining drops do not
        // run.
        AdBlacklistDao.dropTable(db, ifExists);
        CallHistoryDao.dropTable(db, ifExists);
        CatInfoDao.dropTable(db, ifExists);
        ContactDataDao.dropTable(db, ifExists);
        ContactsDao.dropTable(db, ifExists);
        ContactsCacheTimeDao.dropTable(db, ifExists);
        DefaultCardInfoDao.dropTable(db, ifExists);
        FriendInfoDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
        GroupMemberInfoMetaDataDao.dropTable(db, ifExists);
        MyCardDao.dropTable(db, ifExists);
        MyCardGroupDao.dropTable(db, ifExists);
        MyGroupMemberInfoDao.dropTable(db, ifExists);
        MyOwnerCardDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only on a database with no schema version yet,
            // where none of these tables exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps tables missing from the old schema from failing the drop; every
            // table is then rebuilt empty, so all stored rows are lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Wraps a plain Android database in greenDAO's StandardDatabase so that both constructors
     * share the registration below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up every one of these classes in daoConfigMap, so each DAO it builds
        // must be registered here.
        registerDaoClass(AdBlacklistDao.class);
        registerDaoClass(CallHistoryDao.class);
        registerDaoClass(CatInfoDao.class);
        registerDaoClass(ContactDataDao.class);
        registerDaoClass(ContactsDao.class);
        registerDaoClass(ContactsCacheTimeDao.class);
        registerDaoClass(DefaultCardInfoDao.class);
        registerDaoClass(FriendInfoDao.class);
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(GroupMemberInfoMetaDataDao.class);
        registerDaoClass(MyCardDao.class);
        registerDaoClass(MyCardGroupDao.class);
        registerDaoClass(MyGroupMemberInfoDao.class);
        registerDaoClass(MyOwnerCardDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key within the returned session, so repeated
        // loads of one row give the same object until clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database writable through DevOpenHelper, so a version change on open drops all
     * tables; each call creates a new helper, master and session.
     */
    public static DaoSession newDevSession(Context context,String dbName){
        Database db=
                new DevOpenHelper(context,dbName).getWritableDb();
        DaoMaster master=
                new DaoMaster(db);
        return master.newSession();
    }
}
