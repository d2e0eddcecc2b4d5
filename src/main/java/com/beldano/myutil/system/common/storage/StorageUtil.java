/*
 * Chooses a storage root directory, creates it when absent, and keeps it in a static field that
 * each init call replaces.
 */
package com.beldano.myutil.system.common.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用的文件存储根目录
 */
public class StorageUtil {

    private static File rootDir;

    /**
     * rootPath 为 null 时使用应用的外部文件目录（不可用时用内部文件目录），目录不存在则创建
     */
    public static void init(Context context, String rootPath) {
        File dir;
        // An empty rootPath is treated like null here, so "" also selects the default directories.
        if (!TextUtils.isEmpty(rootPath)) {
            dir = new File(rootPath);
        } else {
            // getExternalFilesDir returns null when shared storage is unavailable, hence the
            // fallback.
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        rootDir = dir;
    }
}
