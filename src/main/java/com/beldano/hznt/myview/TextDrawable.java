/*
 * A plain TextView made clickable in each constructor, so it takes press states and click handling
 * like a button whether it is built in code or from XML.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题栏右边的文字按钮(可带左右图标), 就是一个可点击的 TextView
 */
public class TextDrawable extends TextView {

    public TextDrawable(Context context) {
        super(context);
        setClickable(true);
    }

    public TextDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public TextDrawable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }
}
