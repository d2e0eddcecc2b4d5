/*
 * An image button that the user can drag across the screen and that slides to the nearer side edge
 * when let go. Screen and status bar sizes are read once through ScreenUtil when the view is
 * built. onTouchEvent keeps the last raw finger position between move events and shifts the view
 * by the difference, kept within the screen. A gesture becomes a drag once a move reaches 3
 * pixels; a drag is consumed so it does not act as a click, and a plain tap goes to the normal
 * button handling.
 */
package com.beldano.hznt.ui.activity.find.myview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.beldano.hznt.utils.ScreenUtil;

public class DragButton extends AppCompatImageButton {
    private int screenWidth;
    private int screenHeight;
    private int lastY;
    private int lastX;
    private int statusHeight;
    private boolean isDrag;
    private int screenWidthHalf;
    private int virtualHeight;

    public DragButton(Context context) {
        super(context);
        init();
    }

    public DragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The sizes are read only here and are not refreshed afterwards.
     */
    private void init() {
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenWidthHalf = screenWidth / 2;
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        statusHeight = ScreenUtil.getStatusHeight(getContext());
        virtualHeight = ScreenUtil.getVirtualBarHeigh(getContext());
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                // The parent is asked not to intercept, so a scrolling container cannot take the
                // gesture away mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:

                //计算手指的移动的距离
                int desX = rawX - lastX;
                int desY = rawY - lastY;
                //移动的距离过小
                int distance = (int) Math.sqrt((double) (desX * desX + desY * desY));
                if (distance < 3) {
                    break;
                }
                isDrag = true;

                //对view约束不能超出屏幕,statusHeight 状态栏高度
                float viewX = getX() + desX;
                float viewY = getY() + desY;

                //左右不能出界
                if (viewX < 0) {
                    viewX = 0;
                } else if (viewX > (screenWidth - getWidth())) {
                    viewX = screenWidth - getWidth();
                }

                //上下不能出界statusHeight
                if (viewY < 0) {
                    viewY = 0;
                }
                // The lowest Y leaves room for the status bar. With a screen height of 1920, a
                // status bar of 60 and a view of 150, Y is capped at 1710.
                if (viewY > (screenHeight - statusHeight - getHeight())) {
                    viewY = screenHeight - statusHeight - getHeight();
                }

                setX(viewX);
                setY(viewY);

                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    setPressed(false);
                    // The side is picked from the finger's raw X. On a 1080-wide screen, a release
                    // at 600 slides the view right by the remaining distance to 1080 minus its
                    // width, and a release at 400 animates x to 0.
                    if (rawX >= screenWidthHalf) {

                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                                .xBy(screenWidth - getWidth() - getX()).start();
                    } else {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x",
                                new float[]{getX(), 0});
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(500).start();
                    }
                }
                break;
        }
        // A drag is reported as handled so it does not also raise a click.
        return isDrag || super.onTouchEvent(event);
    }


}
