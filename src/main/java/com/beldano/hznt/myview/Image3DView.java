package com.beldano.hznt.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image3DSwitchView 里的一张图: 按离中间的距离做绕 Y 轴的旋转和缩放, 形成 3D 效果
 */
public class Image3DView extends ImageView {

    private static final float MAX_ROTATE = 40f;

    public Image3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param offset 相对中间位置的偏移, 以一张图宽为 1; 0 表示在正中
     */
    public void setRotateData(float offset) {
        float clamped = Math.max(-1f, Math.min(1f, offset));
        setPivotX(clamped > 0 ? 0 : getWidth());
        setPivotY(getHeight() / 2f);
        setRotationY(-MAX_ROTATE * clamped);
        float scale = 1f - 0.2f * Math.abs(clamped);
        setScaleX(scale);
        setScaleY(scale);
    }
}
