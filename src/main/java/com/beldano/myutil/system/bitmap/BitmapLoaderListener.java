/*
 * Callbacks through which BitmapRequest reports loading start, a fetched bitmap, or failure.
 */
package com.beldano.myutil.system.bitmap;

import android.graphics.Bitmap;

public interface BitmapLoaderListener {

    public void onBitmapLoaderSuccess(Bitmap bitmap);

    public void onBitmapLoading(Object tag);

    public void onBitmapLoaderFail(Object error);
}
