package com.beldano.myutil.system.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可以把图片调暗的 ImageView（如直播间等待时的背景图）
 */
public class DimImageView extends ImageView {

    public DimImageView(Context context) {
        super(context);
    }

    public DimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置图片并调暗
     *
     * @param dim 暗度 0~255：盖在图片上的黑色的不透明度，0 为原图
     */
    public void setImageResource(int resId, int dim) {
        setImageResource(resId);
        // Clamped to 0..255, the range of a color's alpha channel.
        if (dim < 0) {
            dim = 0;
        } else if (dim > 255) {
            dim = 255;
        }
        // A dim of 0 removes any earlier filter instead of applying a fully transparent one.
        if (dim == 0) {
            clearColorFilter();
        } else {
            // SRC_ATOP paints black only over opaque image pixels, so transparent areas stay
            // transparent. For example, 128 darkens the image by about half.
            setColorFilter(Color.argb(dim, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
