/*
 * Watches global layout passes on the activity's decor view to notice the on-screen keyboard
 * opening and closing. Each pass measures how far the visible frame's bottom sits above the root
 * view's bottom and subtracts the smallest such gap seen so far. A remainder over 100 px counts as
 * an open keyboard. Callbacks fire only on transitions, tracked by isKeyboardShow, and the panel's
 * Y before opening is kept so it can be handed back on close. Call setSoftKeyBoardShowListener
 * once the activity's window exists; it keeps only one layout listener registered at a time.
 */
package com.beldano.myutil.softkeyboardlistener.SoftKeyBoard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起：根据窗口可见区域的变化算出键盘高度，
 * 并给出输入面板贴在键盘上方时的 Y 坐标（相对输入面板的父布局）。
 */
public class SoftKeyBoard {

    // 可见区域被挡住的高度(px，除去导航栏等固定遮挡)超过这个值时视为软键盘弹出
    private static final int MIN_KEYBOARD_HEIGHT = 100;
    // 目前见到的最小底部遮挡高度，即导航栏等固定遮挡
    private int bottomInset = Integer.MAX_VALUE;

    private Activity activity;
    // 是否回调键盘的弹出/收起
    private boolean isKeyShowListener = true;
    /**
     * True between an open callback and the matching close callback.
     */
    private boolean isKeyboardShow = false;
    // 输入面板弹出前的 Y 坐标
    private int oldY = 0;
    private View decorView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public SoftKeyBoard(Activity activity) {
        this.activity = activity;
    }

    /**
     * 是否回调软键盘的弹出和收起
     */
    public void setKeyShowListener(boolean isKeyShowListener) {
        this.isKeyShowListener = isKeyShowListener;
    }

    /**
     * 监听软键盘，弹出时回调输入面板应放置的 Y 坐标和键盘高度，收起时回调面板原来的 Y 坐标。
     * 再次调用时替换之前的监听。
     */
    public void setSoftKeyBoardShowListener(final View inputView, final OnSoftKeyBoardShowListener listener) {
        decorView = activity.getWindow().getDecorView();
        ViewTreeObserver observer = decorView.getViewTreeObserver();
        if (globalLayoutListener != null) {
            observer.removeOnGlobalLayoutListener(globalLayoutListener);
        }
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // While disabled or without a listener, passes are skipped entirely, so
                // bottomInset and the shown flag are not updated either.
                if (!isKeyShowListener || listener == null) {
                    return;
                }
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int bottomGap = decorView.getRootView().getHeight() - rect.bottom;
                // Example: with a 2000 px root and a 120 px navigation bar, the gap is 120 while
                // no keyboard shows, so bottomInset becomes 120. When the frame bottom drops to
                // 1100 the gap is 900 and keyboardHeight is 780.
                bottomInset = Math.min(bottomInset, bottomGap);
                int keyboardHeight = bottomGap - bottomInset;
                if (keyboardHeight > MIN_KEYBOARD_HEIGHT) {
                    if (!isKeyboardShow) {
                        isKeyboardShow = true;
                        oldY = (int) inputView.getY();
                        // 父布局在窗口中的位置
                        int parentTop = 0;
                        if (inputView.getParent() instanceof View) {
                            int[] location = new int[2];
                            ((View) inputView.getParent()).getLocationInWindow(location);
                            parentTop = location[1];
                        }
                        // Puts the panel's bottom edge on the visible frame's bottom: with frame
                        // bottom 1100, parent top 200 and a 150 px tall panel, newY is 750 in the
                        // parent's coordinates.
                        int newY = rect.bottom - parentTop - inputView.getHeight();
                        listener.onShowSoftKeyboard(newY, keyboardHeight);
                    }
                } else if (isKeyboardShow) {
                    isKeyboardShow = false;
                    listener.onHideSoftKeyboard(oldY);
                }
            }
        };
        observer.addOnGlobalLayoutListener(globalLayoutListener);
    }
}
