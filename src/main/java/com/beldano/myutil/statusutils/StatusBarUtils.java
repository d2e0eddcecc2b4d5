/*
 * Two separate helpers change the current activity window's status bar: one sets its background
 * colour, the other switches its icons and text between dark and light. Each does nothing on
 * Android versions that lack the API it needs.
 */
package com.beldano.myutil.statusutils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与状态栏文字深浅
 */
public class StatusBarUtils {

    /**
     * 状态栏设为 colorId 对应的颜色
     */
    public static void setStatusBar(Activity activity, int colorId) {
        // Below Lollipop the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar ignores setStatusBarColor, and the window paints the bar
            // colour only when it draws system bar backgrounds itself, so both flags are set
            // first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }

    /**
     * dark 为 true 时状态栏文字用深色（适合浅色背景），否则用浅色；context 须是 Activity
     */
    public static void setStatusTextColor(boolean dark, Context context) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, keeping any other
        // system UI flags already set.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
