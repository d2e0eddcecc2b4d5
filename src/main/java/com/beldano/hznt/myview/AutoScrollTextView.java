/*
 * Draws one line of text itself and slides it from the right edge to the left. initScrollTextView
 * measures the text and prepares the paint. onDraw then draws the text at x = viewWidth - step
 * and, while scrolling is on, advances step and schedules the next frame 16 ms later. Until
 * initScrollTextView has run, paint is null and the view draws as a plain TextView.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 横向滚动的公告文字: initScrollTextView 设置内容, starScroll 开始从右往左循环滚动
 */
public class AutoScrollTextView extends TextView {

    private String text = "";
    private float textWidth;
    private float viewWidth;
    private float step;
    private float y;
    private boolean isStarting;
    private Paint paint;

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param windowManager 用于取屏幕宽度(控件还没测量时用它)
     * @param text          滚动的文字
     */
    public void initScrollTextView(WindowManager windowManager, String text) {
        this.text = text == null ? "" : text;
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        textWidth = paint.measureText(this.text);
        viewWidth = getWidth();
        // getWidth() is 0 before layout, so the display width stands in until onDraw can read the
        // real width.
        if (viewWidth == 0 && windowManager != null) {
            viewWidth = windowManager.getDefaultDisplay().getWidth();
        }
        step = 0;
        y = getTextSize() + getPaddingTop();
    }

    public void starScroll() {
        isStarting = true;
        invalidate();
    }

    public void stopScroll() {
        isStarting = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        if (getWidth() > 0) viewWidth = getWidth();
        // Ascent is negative, so this is the baseline that centres the line vertically. For
        // example, height 40, ascent -28 and descent 8 give (40 - 8 + 28) / 2 = 30.
        float baseY = (getHeight() - paint.descent() - paint.ascent()) / 2f;
        // Before layout the height is 0, so the baseline computed in initScrollTextView is used
        // instead.
        if (getHeight() == 0) baseY = y;
        canvas.drawText(text, viewWidth - step, baseY, paint);
        if (!isStarting) return;
        // Moves 1.5 dp per frame, which is 3 px on a density-2 screen.
        step += 1.5f * getResources().getDisplayMetrics().density;
        // Restarts once the text has fully passed the left edge. For example, a view 1080 wide and
        // text 300 wide restarts after step exceeds 1380.
        if (step > viewWidth + textWidth) step = 0;
        // The next frame is scheduled only while scrolling is on. After stopScroll, the following
        // draw schedules nothing and the loop ends.
        postInvalidateDelayed(16);
    }
}
