package com.beldano.myutil.system;

import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
