/*
 * Callback pair reporting an image load failure with its exception, or success with its bitmap.
 */
package com.beldano.myutil.interfaces;

import android.graphics.Bitmap;

public interface IImageLoadCallback {

    void loadOnFail(Exception e, String picUrl);


    void loadOnSuccess(Bitmap bitmap, String url);
}
