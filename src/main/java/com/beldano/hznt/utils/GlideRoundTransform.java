/*
 * Glide bitmap transformation that center-crops the source to the requested size and draws it as a
 * rounded rectangle. The radius is converted from dp to pixels once, in the constructor, and is
 * also part of getId, which Glide uses in its cache key.
 */
package com.beldano.hznt.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角图片：按中心裁剪到目标尺寸后画成圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    /**
     * @param dp 圆角半径(dp)
     */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display density; density 3 and 4 dp give 12 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform, outWidth, outHeight);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        if (source == null) {
            return null;
        }
        // A non-positive target size falls back to the source's own dimension.
        int width = outWidth > 0 ? outWidth : source.getWidth();
        int height = outHeight > 0 ? outHeight : source.getHeight();
        // Reuses a pooled bitmap of that size when one exists; otherwise allocates a new one.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // 按中心裁剪：缩放到能盖住目标区域，再居中
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        // Source 200x100 into 100x100: scale = max(0.5, 1) = 1, dx = (100 - 200) / 2 = -50 and dy
        // = 0, so the middle 100 columns show.
        float dx = (width - source.getWidth() * scale) / 2f;
        float dy = (height - source.getHeight() * scale) / 2f;
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);

        // CLAMP repeats edge pixels, which the covering scale keeps outside the drawn area.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(result);
        // Painting the rectangle through the shader draws the cropped image with rounded corners,
        // and antialiasing smooths the corner edges.
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The rounded radius, such as 12, keeps cache entries for different radii apart.
        return getClass().getName() + Math.round(radius);
    }
}
