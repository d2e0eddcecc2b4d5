package com.beldano.myutil.system.img.loader;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class BitmapUtil {

    /**
     * 缩放到 width x height，bitmap 为 null 时返回 null
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
