/*
 * Floats like hearts up from the bottom centre of a RelativeLayout. Each addHeart call adds a new
 * HeartView sized from the screen density. It runs five property animators together on that view
 * for 2500 ms and removes the view when the set ends, so hearts do not pile up as children.
 */
package com.beldano.liveshow.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 点赞动画：每次 addHeart 从底部中间飘起一颗指定颜色的心，边飘边左右摆动并淡出，结束后移除
 */
public class HeartLayout extends RelativeLayout {

    private static final int HEART_SIZE_DP = 30;
    private static final long DURATION = 2500;

    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加一颗心
     *
     * @param color 心的颜色
     */
    public void addHeart(int color) {
        // Converts 30 dp to pixels. With density 3, the heart is 90 by 90.
        int size = (int) (HEART_SIZE_DP * getResources().getDisplayMetrics().density);
        final HeartView heart = new HeartView(getContext(), color);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);

        // Before layout the width and height are 0, so fixed multiples of the heart size are used
        // instead: eight hearts of rise and two of swing.
        float height = getHeight() > 0 ? getHeight() : size * 8;
        float swing = getWidth() > 0 ? getWidth() / 3f : size * 2;
        // Rises by the layout height minus one heart, so the heart ends at the top edge.
        ObjectAnimator up = ObjectAnimator.ofFloat(heart, "translationY", 0, -(height - size));
        // Uses two random offsets, each between minus half and plus half of swing. With a
        // 900-pixel-wide layout, swing is 300, so each offset lies between -150 and 150.
        ObjectAnimator side = ObjectAnimator.ofFloat(heart, "translationX", 0,
                (random.nextFloat() - 0.5f) * swing, (random.nextFloat() - 0.5f) * swing);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, "scaleX", 0.4f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, "scaleY", 0.4f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(up, side, alpha, scaleX, scaleY);
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each finished heart keeps the child count bounded by the hearts still
                // in flight.
                removeView(heart);
            }
        });
        set.start();
    }

    /**
     * 画一颗心
     */
    private static class HeartView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            // The path is reused and rebuilt on each draw from the current size.
            path.reset();
            path.moveTo(w / 2, h * 0.9f);
            // Two mirrored cubic curves run from the bottom point up to the notch at a quarter of
            // the height and back down, forming the left and right lobes.
            path.cubicTo(w * -0.2f, h * 0.45f, w * 0.2f, h * -0.1f, w / 2, h * 0.25f);
            path.cubicTo(w * 0.8f, h * -0.1f, w * 1.2f, h * 0.45f, w / 2, h * 0.9f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
