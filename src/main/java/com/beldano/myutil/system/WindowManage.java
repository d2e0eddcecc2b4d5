/*
 * Two unrelated window helpers: one reads the default display's pixel size into a small holder,
 * the other focuses an EditText and asks the input method to show the keyboard for it.
 */
package com.beldano.myutil.system;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 屏幕尺寸与软键盘工具
 */
public class WindowManage {

    /**
     * 屏幕宽高（像素）
     */
    public static class Dispaly {
        public int width;
        public int height;
    }

    public static Dispaly getDispaly(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Dispaly dispaly = new Dispaly();
        dispaly.width = metrics.widthPixels;
        dispaly.height = metrics.heightPixels;
        return dispaly;
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Making the field focusable in both modes first lets requestFocus succeed even on a view
        // that was not focusable, and showSoftInput acts on the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
            // decline to show the keyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
