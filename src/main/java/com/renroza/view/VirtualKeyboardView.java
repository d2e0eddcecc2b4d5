/*
 * Holds only a three-column GridView on a light background and draws no keys itself. The keys and
 * their clicks come entirely from the adapter and listeners the caller sets.
 */
package com.renroza.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * 拨号用的虚拟键盘：三列的 GridView，按键由调用方通过 getGridView().setAdapter 提供
 */
public class VirtualKeyboardView extends LinearLayout {

    private final GridView gridView;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#f5f5f5"));
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        // The one-pixel gaps show the parent's background colour as thin lines between keys.
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GridView getGridView() {
        return gridView;
    }
}
