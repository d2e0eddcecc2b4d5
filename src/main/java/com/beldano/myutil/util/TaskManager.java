package com.beldano.myutil.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 后台任务线程：getBackgroudHandler() 投递的任务在同一个后台线程依次执行
 */
public class TaskManager {

    private static TaskManager instance;

    private final Handler backgroudHandler;

    private TaskManager() {
        // The thread is started once and never quit, so it lives as long as the process.
        HandlerThread thread = new HandlerThread("TaskManager");
        thread.start();
        // getLooper waits until the started thread has prepared its looper.
        backgroudHandler = new Handler(thread.getLooper());
    }

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public Handler getBackgroudHandler() {
        return backgroudHandler;
    }
}
