/*
 * Holds decoded bitmaps for Volley's ImageLoader in one process-wide LRU cache keyed by URL,
 * created on the first request for it. The budget and each entry's size are both counted in bytes,
 * so eviction follows real memory use.
 */
package com.beldano.myutil.request.volleyutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader 的内存图片缓存，大小为应用可用内存的 1/8
 */
public class ImageCache implements ImageLoader.ImageCache {

    private static ImageCache imageCache;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        // For example, a 256 MB heap limit gives a 32 MB budget.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * Synchronized so two threads asking at the same moment still end up sharing one instance.
     */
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
        cache.put(url, bitmap);
    }
}
