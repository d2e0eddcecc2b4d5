/*
 * Base for local database cache managers. It keeps the application context and the worker thread
 * and handler fields that subclasses fill in openDB and release in closeDB. ResultCallback lets a
 * subclass hand a result over from any thread while onSuccess always runs on the main thread.
 */
package com.beldano.myutil.db;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 本地数据库缓存管理的基类：子类在 openDB 里打开数据库并启动工作线程（mWorkThread/mWorkHandler），
 * 在 closeDB 里关闭；查询在工作线程执行，结果经 ResultCallback 回到主线程。
 */
public abstract class BaseCacheManager {

    protected Context mContext;
    protected HandlerThread mWorkThread;
    protected Handler mWorkHandler;

    public BaseCacheManager(Context context) {
        // The application context is kept so a manager never holds on to an Activity passed in.
        mContext = context.getApplicationContext();
    }

    public abstract void openDB();

    public abstract void closeDB();

    /**
     * 查询结果回调：onCallback 可在任意线程调用，onSuccess 在主线程执行
     */
    public static abstract class ResultCallback<T> {

        /**
         * One static main-looper handler is shared by every callback instance.
         */
        private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

        public abstract void onSuccess(T t);

        public void onCallback(final T t) {
            // Already on the main thread, the result is delivered immediately; otherwise it is
            // posted and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onSuccess(t);
            } else {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(t);
                    }
                });
            }
        }
    }
}
