/*
 * Builds a horizontal popup bar of text items and shows it centred above an anchor view. Tapping
 * an item closes the popup and passes that item's text to the listener. setMenuList fills the
 * shared container and replaces any earlier items, so it must run before show, which measures the
 * container to place it. Each item's click handler reads the listener field when the click
 * happens, so a listener set after the items were built still receives the clicks.
 */
package com.beldano.hznt.myview.popmenu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 长按弹出的横排菜单(删除/复制/转发...), 显示在被长按的 View 上方, 点一项回调它的文字并关闭
 */
public class DropPopMenu {

    public interface OnItemClickListener {
        void onItemClick(String menuItem);
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final LinearLayout container;
    private OnItemClickListener listener;

    public DropPopMenu(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xEE333333);
        bg.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        container.setBackground(bg);
        // The fourth argument makes the popup focusable. The background drawable set below lets a
        // touch outside the popup dismiss it.
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new GradientDrawable());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMenuList(String[] menus) {
        container.removeAllViews();
        if (menus == null) return;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (final String menu : menus) {
            TextView tv = new TextView(context);
            tv.setText(menu);
            tv.setTextColor(0xFFFFFFFF);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed first, so it is already closed when the listener
                    // runs.
                    popupWindow.dismiss();
                    if (listener != null) listener.onItemClick(menu);
                }
            });
            container.addView(tv);
        }
    }

    /** 显示在 anchor 的上方正中 */
    public void show(View anchor) {
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown places the popup's top-left at the anchor's bottom-left. These offsets
        // centre it horizontally and lift it by the anchor's height plus its own. Example: an
        // anchor of 200x100 px and a popup of 120x40 px give xoff 40 and yoff -140, so the bar
        // sits right on top of the anchor.
        int xoff = (anchor.getWidth() - container.getMeasuredWidth()) / 2;
        int yoff = -anchor.getHeight() - container.getMeasuredHeight();
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
