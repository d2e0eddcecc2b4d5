/*
 * Caches category information in a local greenDAO table and falls back to a network request when
 * no usable row exists. openDB must run before any lookup, because it starts the worker
 * HandlerThread and obtains the DAO; closeDB tears both down. A network result is written back
 * through addCatInfo, so the next lookup can be served from the table.
 */
package com.beldano.hznt.utils.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.volley.VolleyError;
import com.beldano.myutil.db.BaseCacheManager;
import com.beldano.myutil.db.GreenDBManager;
import com.beldano.myutil.db.domain.Broadcast;
import com.beldano.myutil.db.entity.CatInfo;
import com.beldano.myutil.db.entity.CatType;
import com.beldano.myutil.greendao.CatInfoDao;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

public class CatInfoManager extends BaseCacheManager {
    private static final String TAG = "CatInfoManager";

    /**
     * Set only by init; getInstance returns null until init has run, and each init call replaces
     * the previous instance.
     */
    private static CatInfoManager sInstance;
    public static CatInfoManager getInstance() {
        return sInstance;
    }

    public CatInfoManager(Context context) {
        super(context);
    }

    public static void init(Context context) {
        LogUtil.d(TAG, "init");
        sInstance = new CatInfoManager(context);
    }

    private GreenDBManager mDBManager;
    private CatInfoDao catInfoDao;

    @Override
    public void openDB() {
        LogUtil.d(TAG, "openDB");
        // The null check makes repeated openDB calls do nothing, so only one worker thread and DAO
        // exist per open cycle.
        if (mDBManager == null) {
            mDBManager = GreenDBManager.getInstance(mContext);
            mWorkThread = new HandlerThread(TAG);
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());

            catInfoDao = GreenDBManager.getDaoSession(mContext).getCatInfoDao();
        }
    }

    @Override
    public void closeDB() {
        LogUtil.d(TAG, "closeDB");
        // After this the DAO is null, so addCatInfo and both delete methods do nothing until
        // openDB runs again.
        if (mDBManager != null) {
            mDBManager.uninit();
            mDBManager = null;
            catInfoDao = null;
        }
        if (mWorkThread != null) {
            // HandlerThread.quit drops messages still queued, so a lookup that was posted but has
            // not yet run never calls its callback.
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
    }

    /**
     * Get category information by category type, from the DB or else from the network
     * @param catType Category type
     * @param callback
     */
    public void getCatInfoByCatType(final long catType, final BaseCacheManager.ResultCallback<CatInfo> callback) {
        // Throws NullPointerException if called before openDB or after closeDB, since the handler
        // exists only between them; on a table hit the callback runs on the worker thread.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                CatInfo result = null;
                try {
                    if (catInfoDao != null) {
                        // unique() returns null when no row matches and throws when several do;
                        // the exception is only printed, leaving result null so the network path
                        // is taken.
                        result = catInfoDao.queryBuilder().where(CatInfoDao.Properties.CatType.eq(catType)).build().unique();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A row counts as usable only if its list has at least one entry; for example, a
                // stored row whose list is empty still triggers a network request.
                if (result != null && result.getCatList() != null && result.getCatList().size() > 0) {
                    LogUtil.d(TAG, "getCatInfoByCatType DB: " + result);
                    if (callback != null) callback.onCallback(result);
                } else {
                    LogUtil.d(TAG, "getCatInfoByCatType Net start: ");
                    getCatInfoByCatTypeFromNet(callback);
                }
            }
        });
    }

    /**
     * Request the course categories from the network and cache them
     * @param callback
     */
    private void getCatInfoByCatTypeFromNet(final BaseCacheManager.ResultCallback<CatInfo> callback) {
        // The request ignores the requested category type; the callback gets a CatInfo only when
        // the response parses, carries code 200 and has a non-null articleCat list, otherwise
        // null.
        String url = UrlEntity.hostUrl("rm/api_course/course_cat");

        HttpManager.volleyPost(url, HttpManager.getMap(), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int id) {
                Broadcast broadcast = JsonManager.parseJson(response, Broadcast.class);

                CatInfo catInfo = null;
                if (broadcast != null && broadcast.getCode() == 200 && broadcast.getData().articleCat != null) {
                    // The parsed list is stored under CatType.COURSE's type and written through
                    // the singleton, so a later lookup with that type finds it in the table.
                    catInfo = new CatInfo(Long.valueOf(CatType.COURSE.type), broadcast.getData().articleCat);
                    getInstance().addCatInfo(catInfo);
                    LogUtil.d(TAG, "getCatInfoByCatType Net: " + catInfo);
                }
                if (callback != null) callback.onCallback(catInfo);
            }

            @Override
            public void onErrorResponse(VolleyError error, int id) {
                if (callback != null) callback.onCallback(null);
            }
        }, 21);
    }

    /**
     * Add information
     * @param catInfo
     */
    public void addCatInfo(CatInfo catInfo) {
        if (catInfoDao != null && catInfo != null) {
            try {
                // insertOrReplace overwrites a row with the same key instead of failing on a
                // duplicate.
                long insertResult = catInfoDao.insertOrReplace(catInfo);
                LogUtil.d(TAG, "addCatInfo result: " + insertResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteCatInfo(long type) {
        if (catInfoDao != null) catInfoDao.deleteByKey(type);
    }

    public void deleteAllCatInfo() {
        try {
            // Unlike deleteCatInfo, any exception from the delete is swallowed here.
            if (catInfoDao != null) catInfoDao.deleteAll();
        } catch (Exception e) {
        }
    }
}
