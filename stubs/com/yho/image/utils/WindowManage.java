// Stand-in for the com.yho.image picker utils (not served): the screen size.
package com.yho.image.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WindowManage {

    public static class ScreenSize {
        public final int width;
        public final int height;

        ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static ScreenSize getDispaly(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }
}
