/*
 * Caches two per-user records in local greenDAO tables, the owner card and the default card info,
 * each looked up by MyUserId. openDB must run first to start the worker HandlerThread and obtain
 * both DAOs, which share one open and close cycle; closeDB clears both at once. Owner cards can be
 * read synchronously or through a callback on the worker thread, default card info only through a
 * callback, and both are written with insert-or-replace.
 */
package com.beldano.hznt.utils.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.beldano.myutil.db.BaseCacheManager;
import com.beldano.myutil.db.GreenDBManager;
import com.beldano.myutil.db.entity.DefaultCardInfo;
import com.beldano.myutil.db.entity.MyOwnerCard;
import com.beldano.myutil.greendao.DefaultCardInfoDao;
import com.beldano.myutil.greendao.MyOwnerCardDao;
import com.beldano.myutil.system.common.LogUtil;

public class MyOwnerCardManager extends BaseCacheManager {
    private static final String TAG = "MyOwnerCardManager";

    /**
     * Null until init runs; a later init call replaces it.
     */
    private static MyOwnerCardManager sInstance;
    public static MyOwnerCardManager getInstance() {
        return sInstance;
    }

    public MyOwnerCardManager(Context context) {
        super(context);
    }

    public static void init(Context context) {
        LogUtil.d(TAG, "init");
        sInstance = new MyOwnerCardManager(context);
    }

    private GreenDBManager mDBManager;
    private MyOwnerCardDao myOwnerCardDao;
    private DefaultCardInfoDao defaultCardInfoDao;

    @Override
    public void openDB() {
        LogUtil.d(TAG, "openDB");
        // Repeated openDB calls do nothing while mDBManager is set, so only one worker thread is
        // started per cycle.
        if (mDBManager == null) {
            mDBManager = GreenDBManager.getInstance(mContext);
            mWorkThread = new HandlerThread(TAG);
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());

            myOwnerCardDao = GreenDBManager.getDaoSession(mContext).getMyOwnerCardDao();
            defaultCardInfoDao = GreenDBManager.getDaoSession(mContext).getDefaultCardInfoDao();
        }
    }

    @Override
    public void closeDB() {
        LogUtil.d(TAG, "closeDB");
        if (mDBManager != null) {
            mDBManager.uninit();
            mDBManager = null;
            myOwnerCardDao = null;
            defaultCardInfoDao = null;
        }
        if (mWorkThread != null) {
            // quit drops queued lookups, so their callbacks never run.
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
    }

    /**
     * Returns null when no row matches, when the DAO is closed, and when unique() throws because
     * several rows share the user id, so callers cannot tell these cases apart.
     */
    public MyOwnerCard getMyOwnerCardByID(long id) {
        MyOwnerCard result = null;
        try {
            if (myOwnerCardDao != null) {
                result = myOwnerCardDao.queryBuilder().where(MyOwnerCardDao.Properties.MyUserId.eq(id)).build().unique();
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get my owner card from DB
     * @param id
     * @param callback
     */
    public void getMyOwnerCardByID(final long id, final BaseCacheManager.ResultCallback<MyOwnerCard> callback) {
        // Only works between openDB and closeDB, while the handler exists; the callback runs on
        // the worker thread.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                MyOwnerCard result = null;
                try {
                    if (myOwnerCardDao != null) {
                        result = myOwnerCardDao.queryBuilder().where(MyOwnerCardDao.Properties.MyUserId.eq(id)).build().unique();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) callback.onCallback(result);

                LogUtil.d(TAG, "getmyOwnerCardFrom DB: " + result);
            }
        });
    }

    /**
     * Add information
     * @param myOwnerCard
     */
    public void addMyOwnerCard(MyOwnerCard myOwnerCard) {
        if (myOwnerCardDao != null && myOwnerCard != null) {
            try {
                long insertResult = myOwnerCardDao.insertOrReplace(myOwnerCard);
                LogUtil.d(TAG, "myOwnerCard result: " + insertResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteMyOwnerCard(long id) {
        // deleteByKey matches the primary key, while the lookups match MyUserId.
        if (myOwnerCardDao != null) myOwnerCardDao.deleteByKey(id);
    }

    public void deleteAllMyOwnerCard() {
        // Removes the owner cards of all users; default card info is left untouched.
        if (myOwnerCardDao != null) myOwnerCardDao.deleteAll();
    }

    /**
     * Get the default card from DB
     * @param id
     * @param callback
     */
    public void getDefaultCardByID(final long id, final BaseCacheManager.ResultCallback<DefaultCardInfo> callback) {
        // Same threading rules as the owner card lookup; the callback gets null when the user has
        // no default card, when several match, or when the DAO is closed.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                DefaultCardInfo result = null;
                try {
                    if (defaultCardInfoDao != null) {
                        result = defaultCardInfoDao.queryBuilder().where(DefaultCardInfoDao.Properties.MyUserId.eq(id)).build().unique();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) callback.onCallback(result);

                LogUtil.d(TAG, "getmyOwnerCardFrom DB: " + result);
            }
        });
    }

    /**
     * Add information
     * @param defaultCardInfo
     * Default card
     */
    public void addDefaultCard(DefaultCardInfo defaultCardInfo) {
        if (defaultCardInfoDao != null && defaultCardInfo != null) {
            try {
                // Replaces any stored default card with the same key, so saving it twice keeps one
                // row.
                long insertResult = defaultCardInfoDao.insertOrReplace(defaultCardInfo);
                LogUtil.d(TAG, "myOwnerCard result: " + insertResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
