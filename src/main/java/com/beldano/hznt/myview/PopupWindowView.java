/*
 * Shows a popup whose content comes from a layout resource, sized to wrap its content, focusable
 * and closed by a touch outside it. The content is measured once in the constructor, and both show
 * methods use that stored size to place the popup directly above an anchor view. They differ only
 * in horizontal placement: showUp centres the popup on the anchor's left edge, and showUpCentered
 * centres it on the anchor.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.beldano.hznt.R;

import java.util.ArrayList;

public class PopupWindowView extends PopupWindow {
    // 弹出窗口的宽和高
    private int popupWidth;
    /**
     * Measured in the constructor and never updated, so later changes to the content do not move
     * the popup.
     */
    private int popupHeight;
    private View parentView;

    public PopupWindowView(Context context, ArrayList<String> fans) {
        super(context);
        initView(context);
        setPopConfig();
    }

    private void initView(Context context) {
        parentView = View.inflate(context, R.layout.layout_popup_window, null);
        setContentView(parentView);
    }

    private void setPopConfig() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 高
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x55CCCCCC));
        //设置弹出窗体可点击外面结束
        setOutsideTouchable(true);
        // 测量内容的宽高，用于计算显示位置
        parentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the wrap-content layout report its natural size, because the popup has
        // no parent to constrain it yet.
        popupHeight = parentView.getMeasuredHeight();
        popupWidth = parentView.getMeasuredWidth();
    }


    public void showUp(View parent) {

        // 显示在parent上方，水平中心对齐parent的左边缘
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // With the anchor at (200, 500) and a 120x40 popup, the top-left corner is (140, 460), so
        // the popup's bottom edge meets the anchor's top.
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - popupHeight);
    }

    /*
    * 显示在parent正上方，水平居中
    * */
    public void showUpCentered(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // With the anchor at x=100 and 80 wide, and the popup 60 wide, x = 100 + 40 - 30 = 110,
        // which centres the popup over the anchor.
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
    }

}
