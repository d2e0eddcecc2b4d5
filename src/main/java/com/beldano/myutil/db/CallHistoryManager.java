/*
 * Stores per-user call history through a greenDAO DAO and caps each user at about 1000 rows. init
 * creates the shared instance, and openDB must then run to fetch the DAO and start a worker
 * HandlerThread. Only the callback form of getCallHistoryWithOrder uses that thread; the other
 * reads and writes run on the caller's thread. addCallHistory first trims the oldest rows, then
 * folds a call into the newest row with the same phone and date string and raises that row's count
 * instead of adding a row. Queries filter on the user id from shared preferences, while the delete
 * methods work by key, by entity or on the whole table.
 */
package com.beldano.myutil.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.beldano.myutil.MyAPP;
import com.beldano.myutil.db.entity.CallHistory;
import com.beldano.myutil.greendao.CallHistoryDao;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CallHistoryManager extends BaseCacheManager {

    /**
     * Per-user row count at which addCallHistory starts trimming; see deleteLastCallHistory.
     */
    public static final int CALL_RECORD_LIMIT = 1000;

    private static final String TAG = "CallHistoryManager";

    private static CallHistoryManager sInstance;

    private GreenDBManager mDBManager;
    private CallHistoryDao mCallHistoryDao;

    public static CallHistoryManager getInstance() {
        return sInstance;
    }

    public CallHistoryManager(Context context) {
        super(context);
    }

    public static void init(Context context) {
        LogUtil.d(TAG, "init");
        sInstance = new CallHistoryManager(context);
    }

    @Override
    public void openDB() {
        LogUtil.d(TAG, "openDB");
        // The guard keeps repeated opens from starting a second worker thread.
        if (mDBManager == null) {
            mDBManager = GreenDBManager.getInstance(mContext);

            mWorkThread = new HandlerThread(TAG);
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());

            mCallHistoryDao = GreenDBManager.getDaoSession(mContext).getCallHistoryDao();
        }
    }

    @Override
    public void closeDB() {
        LogUtil.d(TAG, "closeDB");
        if (mDBManager != null) {
            mDBManager.uninit();
            mDBManager = null;
            mCallHistoryDao = null;
        }

        if (mWorkThread != null) {
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
    }

    /**
     * Synchronous: returns the current user's rows newest first, or null when the DAO is closed or
     * the query throws. Callers must handle null as well as an empty list.
     */
    public List<CallHistory> getCallHistoryWithOrder() {
        try {
            return mCallHistoryDao == null ? null : mCallHistoryDao.queryBuilder().where(CallHistoryDao.Properties.MyUserId.eq(SharePreferenceUtil.getMyUserId(MyAPP.getInstance()))).orderDesc(CallHistoryDao.Properties.Timestamp).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "getCallHistoryWithOrder error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Runs the same query on the worker thread. The callback is invoked on that thread, not the
     * caller's, and receives null when the DAO is closed or the query fails.
     */
    public void getCallHistoryWithOrder(final BaseCacheManager.ResultCallback<List<CallHistory>> callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                List<CallHistory> callHistories = null;
                try {
                    if (mCallHistoryDao != null) {
                        callHistories = mCallHistoryDao.queryBuilder().where(CallHistoryDao.Properties.MyUserId.eq(SharePreferenceUtil.getMyUserId(MyAPP.getInstance()))).orderDesc(CallHistoryDao.Properties.Timestamp).build().list();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d(TAG, "getCallHistoryFrom DB error: " + e.getMessage());
                }
                LogUtil.d(TAG, "getCallHistoryFrom DB: " + callHistories);

                if (callback != null) {
                    callback.onCallback(callHistories);
                }
            }
        });
    }

    /**
     * Returns the current user's rows for this phone and date string, newest first, so index 0 is
     * the row addCallHistory merges into. Returns null when the DAO is closed or the query fails.
     */
    public List<CallHistory> getSameCallHistory(String mobile, String dateStr) {
        try {
            if (mCallHistoryDao != null) {
                QueryBuilder qb = mCallHistoryDao.queryBuilder();
                qb.where(qb.and(CallHistoryDao.Properties.MyUserId.eq(SharePreferenceUtil.getMyUserId(MyAPP.getInstance())),
                        CallHistoryDao.Properties.Phone.eq(mobile), CallHistoryDao.Properties.DateStr.eq(dateStr)));
                qb.orderDesc(CallHistoryDao.Properties.Timestamp);
                return qb.build().list();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "getSameCallHistory error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Runs on the caller's thread and performs up to three queries before the write.
     */
    public void addCallHistory(CallHistory callHistory) {
        if (mCallHistoryDao != null && callHistory != null) {
            // Trimming runs before the lookup, so the limit is checked against the count before
            // this call adds anything.
            deleteLastCallHistory();

            List<CallHistory> sameCallHistories = getSameCallHistory(callHistory.getPhone(), callHistory.getDateStr());
            // When no row matches, the call is inserted as a new row with whatever id and count
            // the caller set.
            if (sameCallHistories != null && sameCallHistories.size() > 0) {
                // Only the newest matching row is reused, and older rows with the same phone and
                // date are left alone. Example: if the newest row has count 2, it is overwritten
                // under the same id with count 3.
                CallHistory recentHis = sameCallHistories.get(0);
                callHistory.setId(recentHis.getId());
                if (TextUtils.isEmpty(callHistory.getName())) {
                    // The stored name of the earlier row is kept as it is, null included.
                    callHistory.setName(recentHis.getName());
                }
                callHistory.setCount(recentHis.getCount() + 1);
            }

            try {
                long result = mCallHistoryDao.insertOrReplace(callHistory);
                LogUtil.d(TAG, "add CallHistory result: " + result);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "addCallHistory error: " + e.getMessage());
            }
        }
    }

    /**
     * Renames every row of the current user with this phone, across all dates, and writes them in
     * one transaction. Unlike most methods here it has no try block, so query or write errors
     * reach the caller.
     */
    public void updateCallHistoryName(String mobile, String name) {
        if (mCallHistoryDao != null) {
            QueryBuilder qb = mCallHistoryDao.queryBuilder();
            qb.where(qb.and(CallHistoryDao.Properties.MyUserId.eq(SharePreferenceUtil.getMyUserId(MyAPP.getInstance())), CallHistoryDao.Properties.Phone.eq(mobile)));
            List<CallHistory> dataList = qb.build().list();

            for (CallHistory his : dataList) {
                his.setName(name);
            }

            mCallHistoryDao.insertOrReplaceInTx(dataList);
        }
    }

    /**
     * Deletes by primary key with no user check.
     */
    public void deleteCallHistory(long id) {
        if (mCallHistoryDao != null) {
            mCallHistoryDao.deleteByKey(id);
        }
    }

    public void deleteCallHistory(CallHistory ch) {
        if (mCallHistoryDao != null) {
            mCallHistoryDao.delete(ch);
        }
    }

    /**
     * Clears the table for every user, not just the current one.
     */
    public void deleteAllCallHistory() {
        if (mCallHistoryDao != null) {
            mCallHistoryDao.deleteAll();
        }
    }

    /**
     * When the current user has CALL_RECORD_LIMIT rows or more, deletes that user's 30 oldest rows
     * by timestamp in one transaction. Example: 1000 rows drop to 970, so the next 30 adds trim
     * nothing; below 1000 nothing is deleted.
     */
    public void deleteLastCallHistory() {
        try {
            if (mCallHistoryDao != null && mCallHistoryDao.queryBuilder().where(CallHistoryDao.Properties.MyUserId.eq(SharePreferenceUtil.getMyUserId(MyAPP.getInstance()))).count() >= CALL_RECORD_LIMIT) {
                QueryBuilder qb = mCallHistoryDao.queryBuilder();
                qb.where(CallHistoryDao.Properties.MyUserId.eq(SharePreferenceUtil.getMyUserId(MyAPP.getInstance())));
                qb.orderAsc(CallHistoryDao.Properties.Timestamp).limit(30);
                List<CallHistory> delList = qb.build().list();
                mCallHistoryDao.deleteInTx(delList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "deleteLastCallHistory error: " + e.getMessage());
        }
    }


}
