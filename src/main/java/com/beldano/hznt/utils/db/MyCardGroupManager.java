/*
 * Stores a user's card groups in a local greenDAO table and looks them up by the owning user id.
 * openDB must run first to start the worker HandlerThread and fetch the DAO; closeDB stops both.
 * Reads come in two forms: a synchronous query on the caller's thread, which addMyCardGroup uses
 * to find rows to replace, and an asynchronous one posted to the worker thread that reports
 * through a callback.
 */
package com.beldano.hznt.utils.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.beldano.myutil.db.BaseCacheManager;
import com.beldano.myutil.db.GreenDBManager;
import com.beldano.myutil.db.entity.MyCardGroup;
import com.beldano.myutil.greendao.MyCardGroupDao;
import com.beldano.myutil.system.common.LogUtil;

import java.util.Iterator;
import java.util.List;

public class MyCardGroupManager extends BaseCacheManager {
    private static final String TAG = "MyCardGroupManager";

    /**
     * Null until init runs; each init call replaces it.
     */
    private static MyCardGroupManager sInstance;
    public static MyCardGroupManager getInstance() {
        return sInstance;
    }

    public MyCardGroupManager(Context context) {
        super(context);
    }

    public static void init(Context context) {
        LogUtil.e(TAG, "init");
        sInstance = new MyCardGroupManager(context);
    }

    private GreenDBManager mDBManager;
    private MyCardGroupDao myCardGroupDao;

    @Override
    public void openDB() {
        LogUtil.e(TAG, "openDB");
        if (mDBManager == null) {
            mDBManager = GreenDBManager.getInstance(mContext);
            mWorkThread = new HandlerThread(TAG);
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());

            myCardGroupDao = GreenDBManager.getDaoSession(mContext).getMyCardGroupDao();
        }
    }

    @Override
    public void closeDB() {
        LogUtil.e(TAG, "closeDB");
        if (mDBManager != null) {
            mDBManager.uninit();
            mDBManager = null;
            myCardGroupDao = null;
        }
        if (mWorkThread != null) {
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
    }

    /**
     * Runs on the caller's thread and returns every group whose MyUserId equals id, an empty list
     * when none match, or null when the DAO is closed or the query throws.
     */
    public List<MyCardGroup> getMyCardGroupByID(long id) {
        List<MyCardGroup> result = null;
        try {
            if (myCardGroupDao != null) {
                result = myCardGroupDao.queryBuilder().where(MyCardGroupDao.Properties.MyUserId.eq(id)).build().list();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get my card groups from DB
     * @param id
     * @param callback
     */
    public void getMyCardGroupByID(final long id, final BaseCacheManager.ResultCallback<List<MyCardGroup>> callback) {
        // Needs openDB first, since the handler is only created there; the callback runs on the
        // worker thread and gets null on a closed DAO or a failed query.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                List<MyCardGroup> result = null;
                try {
                    if (myCardGroupDao != null) {
                        result = myCardGroupDao.queryBuilder().where(MyCardGroupDao.Properties.MyUserId.eq(id)).build().list();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) callback.onCallback(result);
                LogUtil.e(TAG, "getMyCardGroupFrom DB: " + result);
            }
        });
    }

    /**
     * Replace the stored card groups of the user with the given ones
     * @param id
     * @param myCardGroup
     */
    public void addMyCardGroup(long id, List<MyCardGroup> myCardGroup) {
        // The whole replace runs on the caller's thread, not the worker thread.
        if (myCardGroupDao != null && myCardGroup != null) {
            try {
                // id only chooses which existing rows are deleted; the new groups are inserted as
                // given.
                List<MyCardGroup> delList = getMyCardGroupByID(id);
                if (delList != null) {
                    Iterator it = delList.iterator();
                    while (it.hasNext()) {
                        MyCardGroup domainCard = (MyCardGroup) it.next();
                        myCardGroupDao.delete(domainCard);
                    }
                }

                // insert, unlike insertOrReplace, throws on a key that already exists; the catch
                // then stops the loop, leaving earlier deletions and inserts in place. An empty
                // list simply clears the user's groups.
                Iterator it = myCardGroup.iterator();
                while (it.hasNext()){
                    MyCardGroup domainCard = (MyCardGroup)it.next();
                    myCardGroupDao.insert(domainCard);
                }

                LogUtil.e(TAG, "MyCardGroup result: ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
