/*
 * Holds decoded Bitmaps for Volley's ImageLoader in one process-wide LRU cache keyed by URL. The
 * cache is sized in bytes to an eighth of the VM's maximum heap. getImageCache creates it lazily
 * under a class lock and ignores its Context argument.
 */
package com.beldano.hznt.utils.volleyutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader 使用的内存图片缓存(单例)，占可用内存的1/8；视频缩略图也存在这里
 */
public class ImageCache implements ImageLoader.ImageCache {

    private static ImageCache imageCache;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Size in bytes to match the byte-based maxSize; a 100x100 ARGB_8888 bitmap has
                // 400-byte rows and counts 40000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageCache getImageCache(Context context) {
        if (imageCache == null) {
            imageCache = new ImageCache();
        }
        return imageCache;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Null keys or values are skipped because LruCache.put throws on null.
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }
}
