/*
 * Caches contact records in a greenDAO table with no per-user filter. init creates the shared
 * instance, and openDB fetches the DAO and starts a worker HandlerThread. getContactCard and
 * getContactDataByMobile post their queries to that thread and deliver results through a callback
 * on it; the other reads and all writes run on the caller's thread. addContactData replaces the
 * whole table, and the update methods change existing rows by key. updateCollect sets one row's
 * is_collect value, which decides whether getContactCard and getContactCardSize include that row.
 */
package com.beldano.myutil.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.beldano.myutil.db.entity.ContactData;
import com.beldano.myutil.greendao.ContactDataDao;
import com.beldano.myutil.system.common.LogUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ContactDataManager extends BaseCacheManager {

    private static final String TAG = "ContactDataManager";

    private static ContactDataManager sInstance;

    private GreenDBManager mDBManager;
    private ContactDataDao mContactDataDao;

    public static ContactDataManager getInstance() {
        return sInstance;
    }

    public ContactDataManager(Context context) {
        super(context);
    }

    public static void init(Context context) {
        LogUtil.d(TAG, "init");
        sInstance = new ContactDataManager(context);
    }

    @Override
    public void openDB() {
        LogUtil.d(TAG, "openDB");
        if (mDBManager == null) {
            mDBManager = GreenDBManager.getInstance(mContext);

            mWorkThread = new HandlerThread(TAG);
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());

            mContactDataDao = GreenDBManager.getDaoSession(mContext).getContactDataDao();
        }
    }

    @Override
    public void closeDB() {
        LogUtil.d(TAG, "closeDB");
        if (mDBManager != null) {
            mDBManager.uninit();
            mDBManager = null;
            mContactDataDao = null;
        }

        if (mWorkThread != null) {
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
    }

    /**
     * Returns every row with no filter or order, or null when the DAO is closed or the query
     * fails.
     */
    public List<ContactData> getContactData() {
        try {
            return mContactDataDao == null ? null : mContactDataDao.queryBuilder().build().list();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "getContactData error: " + e.getMessage());
        }

        return null;
    }

    /**
     * Selects rows that have a card id and an is_collect of 0 or less. The callback runs on the
     * worker thread and gets null when the DAO is closed or the query fails.
     */
    public void getContactCard(final BaseCacheManager.ResultCallback<List<ContactData>> callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ContactData> dataList = null;
                try {
                    if (mContactDataDao != null) {
                        QueryBuilder qb = mContactDataDao.queryBuilder();
                        qb.where(qb.and(ContactDataDao.Properties.Card_id.isNotNull(),
                                ContactDataDao.Properties.Is_collect.le(0)));
                        dataList = qb.build().list();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d(TAG, "getContactCard DB error: " + e.getMessage());
                }
                LogUtil.d(TAG, "getContactCard DB: " + dataList);

                if (callback != null) {
                    callback.onCallback(dataList);
                }
            }
        });
    }

    /**
     * Counts with the same filter as getContactCard and returns 0 when the DAO is closed or the
     * query fails, so a zero does not tell an empty result from a failure.
     */
    public long getContactCardSize() {
        long count = 0;
        try {
            if (mContactDataDao != null) {
                QueryBuilder qb = mContactDataDao.queryBuilder();
                qb.where(qb.and(ContactDataDao.Properties.Card_id.isNotNull(),
                        ContactDataDao.Properties.Is_collect.le(0)));
                count = qb.count();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "getContactCardSize DB error: " + e.getMessage());
        }
        LogUtil.d(TAG, "getContactCardSize DB: " + count);
        return count;
    }

    /**
     * Runs on the caller's thread.
     */
    public void addContactData(List<ContactData> contactDataList) {
        if (mContactDataDao != null) {
            //覆盖数据即先全部清除再更新
            mContactDataDao.deleteAll();

            // The clear happens before and apart from the insert, so a null list leaves the table
            // empty, and so does an insert that throws.
            if (contactDataList != null) {
                try {
                    mContactDataDao.insertOrReplaceInTx(contactDataList);
                    LogUtil.e(TAG, "addContactData result: ok");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "addContactData result: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Looks up one row by mobile on the worker thread. unique() throws when more than one row
     * shares the mobile, so duplicates end in the catch and the callback gets null, the same
     * result as no match.
     */
    public void getContactDataByMobile(final String mobile, final BaseCacheManager.ResultCallback<ContactData> callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ContactData contactData = null;
                try {
                    if (mContactDataDao != null) {
                        contactData = mContactDataDao.queryBuilder().where(ContactDataDao.Properties.Mobile.eq(mobile)).build().unique();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d(TAG, "getContactDataByMobile DB mobile error: " + e.getMessage());
                }
                LogUtil.d(TAG, "getContactDataByMobile DB mobile: " + mobile + " result: " + contactData);

                if (callback != null) {
                    callback.onCallback(contactData);
                }
            }
        });
    }

    /**
     * updateInTx matches each row by its key and writes the batch in one transaction.
     */
    public void updateContactData(List<ContactData> dataList) {
        if (mContactDataDao != null && dataList != null) {
            try {
                mContactDataDao.updateInTx(dataList);
                LogUtil.e(TAG, "updateContactDatas result: ok");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "updateContactDatass result: " + e.getMessage());
            }
        }
    }


    public void updateContactData(ContactData contactData) {
        if (mContactDataDao != null && contactData != null) {
            try {
                mContactDataDao.updateInTx(contactData);
                LogUtil.e(TAG, "updateContactData result: ok");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "updateContactData result: " + e.getMessage());
            }
        }
    }

    /**
     * Finds the row by card id. If none matches, nothing is written but the success log still
     * prints, and duplicate card ids make unique() throw into the catch. A value above 0 removes
     * the row from the results of getContactCard and getContactCardSize.
     */
    public void updateCollect(String cardId, int isCollect) {
        if (mContactDataDao != null && cardId != null) {
            try {
                ContactData contactData = mContactDataDao.queryBuilder().where(ContactDataDao.Properties.Card_id.eq(cardId)).build().unique();
                if (contactData != null) {
                    contactData.setIs_collect(isCollect);
                    mContactDataDao.update(contactData);
                }
                LogUtil.e(TAG, "updateContactCollect result: ok");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "updateContactCollect result: " + e.getMessage());
            }
        }
    }
}
