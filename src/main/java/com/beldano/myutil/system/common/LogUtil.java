/*
 * Forwards messages to android.util.Log at four levels behind one process-wide switch, which
 * starts on and is changed by outputLog.
 */
package com.beldano.myutil.system.common;

import android.util.Log;

/**
 * 日志输出工具，outputLog(false) 后不再输出
 */
public class LogUtil {

    private static boolean isOutput = true;

    public static void outputLog(boolean isOutput) {
        LogUtil.isOutput = isOutput;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before it reaches Log.
        if (isOutput) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isOutput) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isOutput) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isOutput) Log.e(tag, String.valueOf(msg));
    }
}
