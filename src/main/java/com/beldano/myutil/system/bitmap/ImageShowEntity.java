/*
 * Carries everything one image-display job needs, from the source URL and target size to the
 * ImageView and the resource IDs for the placeholder and failure images. All of it is fixed at
 * construction except the bitmap, which stays null until setBitmap stores the loaded result.
 */
package com.beldano.myutil.system.bitmap;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 一次图片加载任务：地址、目标尺寸、显示的 ImageView、占位/失败图，以及加载到的图片
 */
public class ImageShowEntity {

    private String url;
    private int size;
    private ImageView imageView;
    private int defaultResID;
    private int failResID;
    private Bitmap bitmap;

    public ImageShowEntity(String url, int size, ImageView imageView, int defaultResID, int failResID) {
        this.url = url;
        this.size = size;
        this.imageView = imageView;
        this.defaultResID = defaultResID;
        this.failResID = failResID;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getDefaultResID() {
        return defaultResID;
    }

    public int getFailResID() {
        return failResID;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
