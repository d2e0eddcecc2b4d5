/*
 * Main-thread Handler that holds its Activity only weakly. It drops every message once that
 * Activity has been collected or is finishing, so late login callbacks never reach a dead screen.
 */
package com.renroza.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 登录流程用的主线程 Handler，只弱引用所在界面，界面销毁后不再处理消息
 */
public class LoginHandler extends Handler {

    private final WeakReference<Activity> activityRef;

    public LoginHandler(Activity activity) {
        // Bound to the main looper, whichever thread constructs it.
        super(Looper.getMainLooper());
        activityRef = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public void dispatchMessage(android.os.Message msg) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.dispatchMessage(msg);
    }
}
