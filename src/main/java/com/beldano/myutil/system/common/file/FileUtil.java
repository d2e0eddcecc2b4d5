/*
 * Names pic.jpg in the app's internal files directory, and every call gives the same path.
 */
package com.beldano.myutil.system.common.file;

import android.content.Context;

import java.io.File;

/**
 * 拍照识别名片时照片的保存位置
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
