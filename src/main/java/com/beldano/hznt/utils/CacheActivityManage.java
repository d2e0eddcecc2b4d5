/*
 * Keeps a static list of registered Activities so that a flow can later close the ones of a given
 * class. Registering also drops entries that are null or finishing, and closing removes each
 * matched entry.
 */
package com.beldano.hznt.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 缓存一组界面(如绑定银行卡的几个步骤)，流程完成后可按类关闭其中的界面
 */
public class CacheActivityManage {

    private static final List<Activity> activityList = new ArrayList<Activity>();

    /**
     * 登记界面，同时清掉已经结束的界面
     */
    public static void addActivity(Activity activity) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next();
            if (item == null || item.isFinishing()) {
                iterator.remove();
            }
        }
        // Null and duplicates are ignored, so the same instance is listed at most once.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭登记过的某一类界面
     */
    public static void finishSingleActivityByClass(Class<?> cls) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Exact class match, so a subclass of cls is not closed. Every matching instance is
            // finished and removed through the iterator, which avoids
            // ConcurrentModificationException.
            if (activity != null && activity.getClass().equals(cls)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                iterator.remove();
            }
        }
    }
}
