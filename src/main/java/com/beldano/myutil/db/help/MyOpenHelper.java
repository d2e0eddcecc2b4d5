/*
 * Opens the app's greenDAO database and handles schema upgrades. On any upgrade, whatever the old
 * and new version numbers, it passes eleven DAO classes one after another to MigrationHelper.
 * Every call receives the same Database.
 */
package com.beldano.myutil.db.help;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beldano.myutil.greendao.AdBlacklistDao;
import com.beldano.myutil.greendao.CallHistoryDao;
import com.beldano.myutil.greendao.CatInfoDao;
import com.beldano.myutil.greendao.ContactDataDao;
import com.beldano.myutil.greendao.DaoMaster;
import com.beldano.myutil.greendao.DefaultCardInfoDao;
import com.beldano.myutil.greendao.FriendInfoDao;
import com.beldano.myutil.greendao.GroupInfoDao;
import com.beldano.myutil.greendao.MyCardDao;
import com.beldano.myutil.greendao.MyCardGroupDao;
import com.beldano.myutil.greendao.MyOwnerCardDao;
import com.beldano.myutil.greendao.UserInfoDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);

    }

    /**
     * oldVersion and newVersion are never read, so an upgrade from any version runs the same full
     * list. A DAO left out of this list is never passed to migration.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {


        // The calls run in this fixed order, each on the instance returned by
        // MigrationHelper.getInstance().
        MigrationHelper.getInstance().migrate(db, GroupInfoDao.class);
        MigrationHelper.getInstance().migrate(db, FriendInfoDao.class);
        MigrationHelper.getInstance().migrate(db, UserInfoDao.class);
        MigrationHelper.getInstance().migrate(db, MyCardDao.class);
        MigrationHelper.getInstance().migrate(db, MyCardGroupDao.class);
        MigrationHelper.getInstance().migrate(db, MyOwnerCardDao.class);
        MigrationHelper.getInstance().migrate(db, DefaultCardInfoDao.class);
        MigrationHelper.getInstance().migrate(db, CallHistoryDao.class);
        MigrationHelper.getInstance().migrate(db, ContactDataDao.class);
        MigrationHelper.getInstance().migrate(db, CatInfoDao.class);
        MigrationHelper.getInstance().migrate(db, AdBlacklistDao.class);
    }
}
