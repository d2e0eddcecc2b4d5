// Stand-in for the Alivc live pusher (not served): its log helper, writing to the Android log.
package com.alivc.live.pusher;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
