/*
 * Converts dp to pixels and reads screen, status bar and navigation bar sizes from a Context's
 * resources and window manager. All methods are static and keep no state. The one-argument dip2px
 * uses the application instance as its Context.
 */
package com.beldano.hznt.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.beldano.hznt.MyApplication;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest before the int cast truncates: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px instead of 27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 使用应用的资源换算
     */
    public static int dip2px(float dpValue) {
        return dip2px(MyApplication.getInstance(), dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework dimen by name; an id of 0 means it was not found, and the method
        // then returns 0 instead of throwing.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 底部虚拟按键栏高度：屏幕真实高度减去可用高度
     */
    public static int getVirtualBarHeigh(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Real metrics include the system bars and plain metrics exclude them, e.g. 2340 - 2210 =
        // 130px; a negative difference is clamped to 0.
        int height = realMetrics.heightPixels - metrics.heightPixels;
        return height > 0 ? height : 0;
    }
}
