/*
 * Covers the image with a translucent mask and a centred percentage while progress is below 100.
 * drawProgress clamps its argument, stores it in progress and calls invalidate. onDraw then draws
 * the image through super and paints the mask from height*progress/100 down to the bottom edge.
 * Because progress starts at 100, a new view shows only the plain image until drawProgress is
 * first called with a smaller value.
 */
package com.beldano.myutil.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示上传进度的 ImageView：drawProgress(0~100) 时在图片上盖一层半透明遮罩，
 * 遮罩按进度从上往下退去，中间显示百分比；到 100 时遮罩消失。
 */
public class ProgressImageView extends ImageView {

    /**
     * Starts at 100, so nothing is drawn over the image until a lower value arrives.
     */
    private int progress = 100;
    private Paint maskPaint;
    private Paint textPaint;

    public ProgressImageView(Context context) {
        super(context);
        init();
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The leading 88 is the alpha byte, so the black mask is drawn partly see-through.
        maskPaint.setColor(Color.parseColor("#88000000"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Multiplying by scaledDensity turns 12sp into pixels, so the label follows the user's
        // font scale.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 设置进度(0~100)并重绘
     */
    public void drawProgress(int progress) {
        // Out-of-range values are clamped: 130 becomes 100, which hides the mask, and -5 becomes
        // 0, which gives a full mask.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At 100 only the image is drawn.
        if (progress >= 100) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // 未完成部分的遮罩
        canvas.drawRect(0, height * progress / 100f, width, height, maskPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the midpoint of ascent and descent centres the glyphs vertically. For
        // example, ascent -11 and descent 3 on a 100px view give a baseline of 50 + 4 = 54.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(progress + "%", width / 2f, baseline, textPaint);
    }
}
