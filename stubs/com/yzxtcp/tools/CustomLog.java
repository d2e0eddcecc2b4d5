// Stand-in for the yzx VoIP SDK (not served): its log helper, writing to the Android log.
package com.yzxtcp.tools;

import android.util.Log;

public class CustomLog {

    private static final String TAG = "CustomLog";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
