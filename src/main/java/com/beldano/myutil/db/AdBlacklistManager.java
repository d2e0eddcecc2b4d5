/*
 * Keeps a per-user table of ad ids with timestamps on top of a greenDAO DAO, and treats rows as
 * expired once they are three days old or older. initAndOpen builds the single instance and opens
 * it: openDB fetches the DAO and starts a worker HandlerThread. add and the deleteExpire,
 * deleteExpireWithUserId and deleteWithUserId methods are posted to that thread. isExistWithAdId
 * and deleteAll run on the caller's thread. Rows are tied to the signed-in user through the user
 * id kept in shared preferences. Expired rows are purged on the first add and by the deleteExpire
 * methods, and isExistWithAdId ignores them.
 */
package com.beldano.myutil.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.beldano.myutil.MyAPP;
import com.beldano.myutil.db.entity.AdBlacklist;
import com.beldano.myutil.greendao.AdBlacklistDao;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AdBlacklistManager extends BaseCacheManager {
    private static final String TAG = "AdBlacklistManager";

    private static AdBlacklistManager sInstance;

    private GreenDBManager mDBManager;
    private AdBlacklistDao mDao;
    /**
     * Set by the first add task that finds the DAO open and never cleared, so the purge inside add
     * runs at most once per instance.
     */
    private boolean isHadDoDelete;

    /**
     * Three days in milliseconds: 3 * 24 * 3600 * 1000 = 259,200,000, small enough for the int
     * arithmetic before it is widened to long.
     */
    private static final long SAVE_MILLISECOND_TIME_LIMIT = 3 * 24 * 3600 * 1000;

    /**
     * Returns null until initAndOpen has run.
     */
    public static AdBlacklistManager getInstance() {
        return sInstance;
    }

    private AdBlacklistManager(Context context) {
        super(context);
    }

    public static void initAndOpen(Context context) {
        LogUtil.d(TAG, "initAndOpen");
        // init must come first because openDB is called on the instance it creates.
        init(context);
        sInstance.openDB();
    }

    private static void init(Context context) {
        LogUtil.d(TAG, "init");
        sInstance = new AdBlacklistManager(context);
    }

    @Override
    public void openDB() {
        LogUtil.d(TAG, "openDB");
        // The null check makes repeated calls do nothing, so one open sets up only one worker
        // thread and DAO.
        if (mDBManager == null) {
            mDBManager = GreenDBManager.getInstance(mContext);

            mWorkThread = new HandlerThread(TAG);
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());

            mDao = GreenDBManager.getDaoSession(mContext).getAdBlacklistDao();
        }
    }

    @Override
    public void closeDB() {
        LogUtil.d(TAG, "closeDB");
        if (mDBManager != null) {
            mDBManager.uninit();
            mDBManager = null;
            mDao = null;
        }

        // quit ends the looper without running tasks still queued, so openDB must run again before
        // any posting method is called.
        if (mWorkThread != null) {
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
    }

    /**
     * Posts to the worker thread, so openDB must have run, and the caller returns before the row
     * is written. The task first purges expired rows once, then upserts the ad for the current
     * user.
     */
    public void add(AdBlacklist ad) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isHadDoDelete && mDao != null) {
                    isHadDoDelete = true;

                    try {
                        long current = System.currentTimeMillis();
                        QueryBuilder qb = mDao.queryBuilder();
                        // Example: at current = 1,000,000,000 the cutoff is 740,800,000, and every
                        // row stamped at or before it is removed, for all users.
                        qb.where(AdBlacklistDao.Properties.Timestamp.le(current - SAVE_MILLISECOND_TIME_LIMIT));
                        List<AdBlacklist> dlist = qb.build().list();

                        mDao.deleteInTx(dlist);

                        LogUtil.d("广告", "删除过期的广告: " + dlist.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (mDao != null && ad != null) {
                    QueryBuilder qb = mDao.queryBuilder();
                    // Reusing the id of the current user's existing row for this ad id makes
                    // insertOrReplace overwrite it, so one ad id keeps one row per user. When
                    // unique() finds no match it returns null, and the ad is inserted as a new
                    // row.
                    qb.where(qb.and(AdBlacklistDao.Properties.MyUserId.eq(SharePreferenceUtil.getMyUserId(MyAPP.getInstance())), AdBlacklistDao.Properties.Ad_id.eq(ad.getAd_id())));
                    AdBlacklist existing = (AdBlacklist) qb.build().unique();
                    if (existing != null) {
                        ad.setId(existing.getId());
                    }

                    try {
                        long result = mDao.insertOrReplace(ad);
                        LogUtil.d("广告", "新加入黑名单的广告: " + ad.getAd_id());
                        LogUtil.d(TAG, "add result: " + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d(TAG, "add error: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously and counts the current user's rows for adId stamped no earlier than three
     * days before the given timestamp. Example: timestamp 1,000,000,000 matches rows stamped
     * 740,800,000 or later. Returns false when the DAO is closed or the query throws.
     */
    public boolean isExistWithAdId(int adId, long timestamp) {
        try {
            if (mDao != null) {
                QueryBuilder qb = mDao.queryBuilder();
                qb.where(qb.and(AdBlacklistDao.Properties.MyUserId.eq(SharePreferenceUtil.getMyUserId(MyAPP.getInstance())), AdBlacklistDao.Properties.Ad_id.eq(adId),
                        AdBlacklistDao.Properties.Timestamp.ge(timestamp - SAVE_MILLISECOND_TIME_LIMIT)));
                return qb.count() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same purge as the one inside add, but it runs on every call and covers all users.
     */
    public void deleteExpire() {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDao != null) {
                    try {
                        long current = System.currentTimeMillis();
                        QueryBuilder qb = mDao.queryBuilder();
                        qb.where(AdBlacklistDao.Properties.Timestamp.le(current - SAVE_MILLISECOND_TIME_LIMIT));
                        List<AdBlacklist> dlist = qb.build().list();

                        mDao.deleteInTx(dlist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Removes expired rows for myId only and leaves other users' rows.
     */
    public void deleteExpireWithUserId(long myId) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDao != null) {
                    try {
                        long current = System.currentTimeMillis();
                        QueryBuilder qb = mDao.queryBuilder();
                        qb.where(qb.and(AdBlacklistDao.Properties.MyUserId.eq(myId), AdBlacklistDao.Properties.Timestamp.le(current - SAVE_MILLISECOND_TIME_LIMIT)));
                        List<AdBlacklist> dlist = qb.build().list();

                        mDao.deleteInTx(dlist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Removes every row of myId, whatever its age.
     */
    public void deleteWithUserId(long myId) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDao != null) {
                    try {
                        QueryBuilder qb = mDao.queryBuilder();
                        qb.where(AdBlacklistDao.Properties.MyUserId.eq(myId));
                        List<AdBlacklist> dlist = qb.build().list();

                        mDao.deleteInTx(dlist);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and empties the table for every user.
     */
    public void deleteAll() {
        if (mDao != null) {
            mDao.deleteAll();
        }
    }
}
