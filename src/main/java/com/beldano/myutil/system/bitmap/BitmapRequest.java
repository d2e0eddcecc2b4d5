/*
 * Finds an image for a URL in three tiers: an in-memory LruCache keyed by URL, then a file under
 * the app cache dir named by the URL's MD5, then a Volley ImageRequest. Network results are
 * reported, put in the memory cache and written as PNG, so later lookups stop at an earlier tier.
 * The cache is static and built lazily on the first call. The listener always hears
 * onBitmapLoading first, then success or failure.
 */
package com.beldano.myutil.system.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.beldano.myutil.MyUtil;
import com.beldano.myutil.system.common.string.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapRequest {

    /**
     * Static, so every BitmapLoader shares one cache and one memory budget.
     */
    private static LruCache<String, Bitmap> lruCache;

    public static void getImageForUrl(final String url, final int size, RequestQueue mQueue, final BitmapLoaderListener loaderListener) {

        if (lruCache == null) {
            // The cache gets one eighth of the heap limit, e.g. 64 MB max gives an 8 MB budget;
            // each entry is sized by the byte count of its bitmap.
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            int mCacheSize = maxMemory / 8;
            lruCache = new LruCache<String, Bitmap>(mCacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Weighs each entry in bytes to match the budget; a 100x100 RGB_565 bitmap
                    // with 200 row bytes counts 20,000.
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }
        // Sent before any lookup, so it fires even when the memory cache already holds the image.
        loaderListener.onBitmapLoading(null);
        Bitmap bitmap = getBitmapFromLruCache(url);
        if (bitmap == null) {
            // getImage returns null on any failure, including a missing file, which sends the
            // lookup on to the network.
            bitmap = getImage(url);
        }

        if (bitmap != null) {
            loaderListener.onBitmapLoaderSuccess(bitmap);
        } else {

            // size is passed as both the maximum width and height, and RGB_565 uses 2 bytes per
            // pixel, half of ARGB_8888.
            ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    // 将请求好的图片返回
                    loaderListener.onBitmapLoaderSuccess(bitmap);
                    // 添加到lruCache中
                    addBitmapToLrucache(url, bitmap);
                    // 保存网络下载的图片为本地文件
                    saveImage(url, bitmap);
                }
            }, size, size, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loaderListener.onBitmapLoaderFail(error);
                }
            });
            mQueue.add(imageRequest);
        }
    }

    private static void addBitmapToLrucache(String url, Bitmap bitmap) {
        // An entry already cached under this URL is kept rather than overwritten.
        if (getBitmapFromLruCache(url) == null) {
            lruCache.put(url, bitmap);
        }
    }

    private static Bitmap getBitmapFromLruCache(String url) {
        return lruCache.get(url);
    }

    private static void saveImage(String url, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            // getFileByUrl also creates the image directory; it yields null only when building the
            // path threw.
            if (getFileByUrl(url) != null) {
                // The file name is the URL's MD5, so different URLs ending the same way keep a
                // file each.
                fos = new FileOutputStream(getFileByUrl(url));
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static Bitmap getImage(String url) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            // Builds the same path as getFileByUrl but without creating the directory, since
            // reading a missing file just fails into the catch.
            String readyFilePath = getReadyFilePathByUrl(url);
            fis = new FileInputStream(readyFilePath);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private static File getFileByUrl(String url) {
        File file = null;
        try {
            String filename = MD5.getStringMD5(url);
            // The leading slash still resolves under the cache dir, giving cacheDir/image/<md5>.
            file = new File(MyUtil.getContext().getCacheDir(), "/image/" + filename);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private static String getReadyFilePathByUrl(String url) {
        String readyFilePath = null;
        try {
            String filename = MD5.getStringMD5(url);
            readyFilePath = MyUtil.getContext().getCacheDir() + "/image/" + filename;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readyFilePath;
    }

}
