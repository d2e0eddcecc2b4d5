/*
 * A horizontal ProgressBar that draws its own "progress/max" label in white over the bar, centred
 * in the view, after the bar itself is drawn.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 中间写着 "进度/最大值" 的横向进度条(直播等级经验)
 */
public class TextProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 经验值可能带小数，按整数显示
     */
    public synchronized void setMax(float max) {
        // The cast drops the fraction, so 12.9 becomes 12; setProgress(float) truncates the same
        // way.
        setMax((int) max);
    }

    public synchronized void setProgress(float progress) {
        setProgress((int) progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getProgress() + "/" + getMax();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        float x = (getWidth() - bounds.width()) / 2f;
        // Bounds are measured from the baseline, so subtracting centerY centres the glyphs
        // vertically: with height 40 and bounds top -10, bottom 2, centerY is -4 and the baseline
        // y is 24.
        float y = getHeight() / 2f - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }
}
