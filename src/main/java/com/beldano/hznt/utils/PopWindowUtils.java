/*
 * Builds a dropdown menu as a PopupWindow holding a ListView fed by MenuAdapter. It shows the menu
 * pinned to the top right of the activity window, just below the status bar and title bar. The
 * constructor creates everything once, and show, isShowing and dismiss then reuse that same
 * window. Item clicks go straight to the caller's listener, which also has to call dismiss if the
 * menu should close.
 */
package com.beldano.hznt.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.beldano.hznt.R;
import com.beldano.hznt.adapter.MenuAdapter;
import com.beldano.hznt.domain.MenuItem;

import java.util.List;

/**
 * 标题栏右上角弹出的菜单：每行图标+文字，显示在标题栏下方靠右
 */
public class PopWindowUtils {

    /** 未指定时菜单离屏幕右边的距离(dp) */
    private static final int DEFAULT_RIGHT_MARGIN = 10;
    /** 标题栏高度(dp)，菜单显示在其下方 */
    private static final int TITLE_HEIGHT = 48;
    /**
     * Menu width in dp, converted to pixels when the window is created.
     */
    private static final int MENU_WIDTH = 160;

    /**
     * Must be an Activity for show to do anything.
     */
    private Context context;
    private PopupWindow popupWindow;
    private int rightMargin;

    public PopWindowUtils(Context context, List<MenuItem> items, AdapterView.OnItemClickListener listener) {
        this(context, items, DEFAULT_RIGHT_MARGIN, listener);
    }

    /**
     * @param rightMargin 菜单离屏幕右边的距离(dp)
     */
    public PopWindowUtils(Context context, List<MenuItem> items, int rightMargin, AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.rightMargin = rightMargin;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xffffffff);
        listView.setAdapter(new MenuAdapter(context, items));
        listView.setOnItemClickListener(listener);
        // Width is fixed at 160dp converted to pixels; height wraps the list rows.
        popupWindow = new PopupWindow(listView, ScreenUtil.dip2px(context, MENU_WIDTH),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with the background set below, lets a touch
        // outside the menu close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置背景后点击外部才会关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    public void show() {
        // Returns without showing for a non-Activity context, a finishing activity or a menu
        // already open, so a second show while open is ignored.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || popupWindow.isShowing()) {
            return;
        }
        View parent = ((Activity) context).getWindow().getDecorView();
        // The y offset is status bar height plus the 48dp title bar; at density 3 with a 72px
        // status bar that is 72 + 144 = 216px from the top.
        int y = ScreenUtil.getStatusHeight(context) + ScreenUtil.dip2px(context, TITLE_HEIGHT);
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, ScreenUtil.dip2px(context, rightMargin), y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
