package com.beldano.hznt.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字体大小选择条: 一条横线上有几个档位点, 点击/拖动选中某一档,
 * 回调 onPointResult(档位): 0 小、1 标准、>1 大
 */
public class SetTextSizeView extends View {

    public interface OnPointResultListener {
        void onPointResult(int result);
    }

    private static final int POINT_COUNT = 4;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current = 1;
    private OnPointResultListener listener;

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        circlePaint.setColor(0xFF2A8CF0);
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        this.listener = listener;
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    private float padding() {
        return 20 * getResources().getDisplayMetrics().density;
    }

    private float pointX(int index) {
        float usable = getWidth() - 2 * padding();
        return padding() + usable * index / (POINT_COUNT - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float tick = 6 * getResources().getDisplayMetrics().density;
        canvas.drawLine(pointX(0), cy, pointX(POINT_COUNT - 1), cy, linePaint);
        for (int i = 0; i < POINT_COUNT; i++) {
            canvas.drawLine(pointX(i), cy - tick, pointX(i), cy + tick, linePaint);
        }
        canvas.drawCircle(pointX(current), cy, 10 * getResources().getDisplayMetrics().density, circlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < POINT_COUNT; i++) {
                if (Math.abs(event.getX() - pointX(i)) < Math.abs(event.getX() - pointX(nearest))) nearest = i;
            }
            if (nearest != current) {
                current = nearest;
                invalidate();
                if (listener != null) listener.onPointResult(current);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
