/*
 * Reads configuration values declared as meta-data on the application element of the manifest,
 * returning them as strings.
 */
package com.beldano.liveshow.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 常用的读取配置方法
 */
public class ConstsUtils {

    /**
     * 读取 AndroidManifest.xml 中 application 下的 meta-data；没有该项或读取失败时返回 null
     */
    public static String getMetaDataForMainfest(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            // Non-string meta-data is turned into text, so an integer value 123 comes back as
            // "123" and a boolean true as "true".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Only reachable if the app's own package cannot be found; callers see the same null
            // as for a missing key.
            return null;
        }
    }
}
