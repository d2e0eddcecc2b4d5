/*
 * Shared greenDAO database entry with a use count. getInstance creates the single manager if
 * needed and counts one more user; uninit counts one down and closes the session and helper when
 * no users remain. getDaoSession opens the database without counting a user.
 */
package com.beldano.myutil.db;

import android.content.Context;

import com.beldano.myutil.db.help.MyOpenHelper;
import com.beldano.myutil.greendao.DaoMaster;
import com.beldano.myutil.greendao.DaoSession;

/**
 * greenDAO 数据库的共享入口：各缓存管理在 openDB 时 getInstance，closeDB 时 uninit，
 * 最后一个使用者 uninit 后关闭数据库。
 */
public class GreenDBManager {

    private static final String DB_NAME = "myutil_cache.db";

    private static GreenDBManager sInstance;
    /**
     * Number of getInstance calls not yet matched by uninit.
     */
    private static int sUseCount = 0;

    private MyOpenHelper mHelper;
    private DaoSession mDaoSession;

    private GreenDBManager(Context context) {
        mHelper = new MyOpenHelper(context.getApplicationContext(), DB_NAME, null);
        // Opens a writable database right away, so creating the manager does disk work.
        mDaoSession = new DaoMaster(mHelper.getWritableDb()).newSession();
    }

    public static synchronized GreenDBManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GreenDBManager(context);
        }
        // Counted even when the instance already existed, so every getInstance needs a matching
        // uninit.
        sUseCount++;
        return sInstance;
    }

    /**
     * 数据库会话；数据库未打开时先打开（不计入使用者）
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        // Opening here adds no user, so one later uninit can close a database that getDaoSession
        // callers still use.
        if (sInstance == null) {
            sInstance = new GreenDBManager(context);
        }
        return sInstance.mDaoSession;
    }

    /**
     * 使用者释放数据库，没有使用者时关闭
     */
    public synchronized void uninit() {
        // Locks the class as well, the same lock the static methods use, so the count and instance
        // change together with them.
        synchronized (GreenDBManager.class) {
            // Extra uninit calls cannot push the count below zero.
            if (sUseCount > 0) {
                sUseCount--;
            }
            // An older, already closed manager whose uninit runs late cannot close the current
            // instance.
            if (sUseCount == 0 && sInstance == this) {
                mDaoSession.clear();
                mHelper.close();
                sInstance = null;
            }
        }
    }
}
