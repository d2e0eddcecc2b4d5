/*
 * TextView that adds itself to the window manager as an overlay window to show a short message.
 * The added flag keeps addToWindow and removeFromWindow paired, so repeat adds only change the
 * text and repeat removes do nothing.
 */
package com.renroza.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 来电时显示在屏幕上的悬浮提示（联系人名称或号码）
 */
public class FloatView extends TextView {

    private final WindowManager windowManager;
    private boolean added = false;

    public FloatView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        setBackgroundColor(Color.parseColor("#cc000000"));
        setTextColor(Color.WHITE);
        setPadding(24, 24, 24, 24);
        setGravity(Gravity.CENTER);
    }

    /**
     * 显示在屏幕上方
     */
    public void addToWindow(CharSequence text) {
        setText(text);
        if (added) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Overlays need TYPE_APPLICATION_OVERLAY from Android O on; older versions use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Touches outside the view still reach the windows below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            windowManager.addView(this, params);
            // Set only after addView succeeds. If it fails, for instance without overlay
            // permission, the flag stays false and a later call tries again.
            added = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFromWindow() {
        if (added) {
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if removeView threw, so the next add starts fresh.
            added = false;
        }
    }
}
