/*
 * Stores the live beauty-filter settings in one private SharedPreferences file: an on/off switch
 * and three integer levels. Each getter falls back to a fixed default when the key has never been
 * written, and each setter writes one key and applies it without blocking.
 */
package com.beldano.liveshow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 直播美颜设置的本地保存：美颜开关、美白、磨皮、红润
 */
public class SharedPreferenceUtils {

    /**
     * All keys live in this one file, so renaming it makes every setting fall back to its default.
     */
    private static final String SP_NAME = "live_beauty_settings";
    private static final String KEY_BEAUTY_ON = "beauty_on";
    private static final String KEY_WHITE = "beauty_white";
    private static final String KEY_BUFFING = "beauty_buffing";
    private static final String KEY_RUDDY = "beauty_ruddy";

    /** 美白、磨皮、红润的默认值 */
    private static final int DEFAULT_WHITE = 70;
    /**
     * Returned by getBuffing until setBuffing has stored a value.
     */
    private static final int DEFAULT_BUFFING = 40;
    private static final int DEFAULT_RUDDY = 40;

    /**
     * Looked up on every call instead of cached, so any Context works, including a short-lived
     * Activity.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isBeautyOn(Context context) {
        // Beauty is on by default until setBeautyOn(false) is stored.
        return getPreferences(context).getBoolean(KEY_BEAUTY_ON, true);
    }

    public static void setBeautyOn(Context context, boolean beautyOn) {
        // apply writes asynchronously; a read right after sees the new value from the in-memory
        // copy even before it reaches disk.
        getPreferences(context).edit().putBoolean(KEY_BEAUTY_ON, beautyOn).apply();
    }

    public static int getWhiteValue(Context context) {
        // Defaults to 70; no range is enforced, so any stored int is returned as is.
        return getPreferences(context).getInt(KEY_WHITE, DEFAULT_WHITE);
    }

    public static void setWhiteValue(Context context, int value) {
        getPreferences(context).edit().putInt(KEY_WHITE, value).apply();
    }

    public static int getBuffing(Context context) {
        return getPreferences(context).getInt(KEY_BUFFING, DEFAULT_BUFFING);
    }

    public static void setBuffing(Context context, int value) {
        // Values are stored unchecked; the caller is responsible for keeping them in the range the
        // filter expects.
        getPreferences(context).edit().putInt(KEY_BUFFING, value).apply();
    }

    public static int getRuddy(Context context) {
        return getPreferences(context).getInt(KEY_RUDDY, DEFAULT_RUDDY);
    }

    public static void setRuddy(Context context, int value) {
        getPreferences(context).edit().putInt(KEY_RUDDY, value).apply();
    }
}
