/*
 * Keeps one card per user in a local greenDAO table. openDB must run before use, since it starts
 * the worker HandlerThread and fetches the DAO that every other method checks; closeDB stops the
 * thread and clears the DAO, after which adds and deletes do nothing. Lookups come both as a
 * synchronous call and as a callback posted to the worker thread.
 */
package com.beldano.hznt.utils.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.beldano.myutil.db.BaseCacheManager;
import com.beldano.myutil.db.GreenDBManager;
import com.beldano.myutil.db.entity.MyCard;
import com.beldano.myutil.greendao.MyCardDao;
import com.beldano.myutil.system.common.LogUtil;

public class MyCardManager extends BaseCacheManager {
    private static final String TAG = "MyCardManager";

    private static MyCardManager sInstance;
    public static MyCardManager getInstance() {
        return sInstance;
    }

    public MyCardManager(Context context) {
        super(context);
    }

    public static void init(Context context) {
        LogUtil.d(TAG, "init");
        sInstance = new MyCardManager(context);
    }

    private GreenDBManager mDBManager;
    private MyCardDao myCardDao;

    @Override
    public void openDB() {
        LogUtil.d(TAG, "openDB");
        if (mDBManager == null) {
            mDBManager = GreenDBManager.getInstance(mContext);
            mWorkThread = new HandlerThread(TAG);
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());

            myCardDao = GreenDBManager.getDaoSession(mContext).getMyCardDao();
        }
    }

    @Override
    public void closeDB() {
        LogUtil.d(TAG, "closeDB");
        if (mDBManager != null) {
            mDBManager.uninit();
            mDBManager = null;
            myCardDao = null;
        }
        if (mWorkThread != null) {
            // HandlerThread.quit drops lookups still queued, so their callbacks are never called.
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
    }

    /**
     * Matches on MyUserId with unique(), which throws when more than one row has that user id;
     * that exception, like a closed DAO, makes the method return null.
     */
    public MyCard getMyCardByID(long id) {
        MyCard result = null;
        try {
            if (myCardDao != null) {
                result = myCardDao.queryBuilder().where(MyCardDao.Properties.MyUserId.eq(id)).build().unique();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get my card from DB
     * @param id
     * @param callback
     */
    public void getMyCardByID(final long id, final BaseCacheManager.ResultCallback<MyCard> callback) {
        // Posting needs openDB to have run; the callback runs on the worker thread and gets null
        // when there is no card, when there are several, or when there is no DAO.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                MyCard result = null;
                try {
                    if (myCardDao != null) {
                        result = myCardDao.queryBuilder().where(MyCardDao.Properties.MyUserId.eq(id)).build().unique();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) callback.onCallback(result);

                LogUtil.d(TAG, "getmyCardFrom DB: " + result);
            }
        });
    }

    /**
     * Add information
     * @param myCard
     */
    public void addMyCard(MyCard myCard) {
        if (myCardDao != null && myCard != null) {
            try {
                // A card whose key already exists replaces the stored row rather than failing.
                long insertResult = myCardDao.insertOrReplace(myCard);
                LogUtil.d(TAG, "myCard result: " + insertResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes only the row whose primary key equals id, not a row matched by user id.
     */
    public void deleteMyCard(long id) {
        if (myCardDao != null) myCardDao.deleteByKey(id);
    }

    public void deleteAllMyCard() {
        // Removes the stored cards of all users.
        if (myCardDao != null) myCardDao.deleteAll();
    }
}
