/*
 * Loads an image url into an ImageView through Volley's ImageLoader. A new loader is built on each
 * call, but all loaders share one lazily created BitmapCache, so memory and disk hits carry over
 * between calls.
 */
package com.beldano.liveshow.utils;

import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class HttpUtils {
	private static ImageLoader.ImageListener imageListener;
	private static ImageLoader imageLoader;
	private static BitmapCache bitmapCache;

	public static ImageLoader showBitmapToView(ImageView iv,
			RequestQueue mQueue) {
		// Only the ImageView from the first call reaches the cache; later views are not passed to
		// it.
		if (bitmapCache == null) {
			bitmapCache = new BitmapCache(iv);
		}
		return new ImageLoader(mQueue, bitmapCache);
	}

	public static void setBitmapToImageView(String iconUrl, ImageView iv,
			int defaultImageResId, int errorImageResId, RequestQueue mQueue) {
		// The listener shows the default resource while loading and the error resource on failure.
		imageListener = ImageLoader.getImageListener(iv, defaultImageResId,
				errorImageResId);
		imageLoader = HttpUtils.showBitmapToView(iv, mQueue);
		imageLoader.get(iconUrl, imageListener);
		
	}
	
}
