/*
 * TextView that shows two adjacent text pieces at different sizes. setCustomText joins them into
 * one SpannableString and gives each non-empty piece its own CustomVerticalCenterSpan, so both are
 * sized separately but stay vertically centered on the same line.
 */
package com.beldano.liveshow.utils.customTextView;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 由两段不同字号的文字拼成的 TextView（如礼物数量 "X" + "8"），每段都在行内垂直居中
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param prefix         前一段文字，可为空串
     * @param prefixSizeSp   前一段字号（sp）
     * @param text           后一段文字
     * @param textSizeSp     后一段字号（sp）
     */
    public void setCustomText(String prefix, int prefixSizeSp, String text, int textSizeSp) {
        // Null pieces become empty strings so the concatenation never contains the word "null".
        if (prefix == null) {
            prefix = "";
        }
        if (text == null) {
            text = "";
        }
        // The full text is prefix followed by text; span ranges below are offsets into this
        // combined string.
        SpannableString spannable = new SpannableString(prefix + text);
        // Empty pieces get no span, since a zero-length span would have no effect.
        if (prefix.length() > 0) {
            spannable.setSpan(new CustomVerticalCenterSpan(getContext(), prefixSizeSp), 0, prefix.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text.length() > 0) {
            // With prefix "X" and text "8", the prefix span covers [0,1) and the text span covers
            // [1,2); EXCLUSIVE_EXCLUSIVE keeps later insertions at the edges out of either span.
            spannable.setSpan(new CustomVerticalCenterSpan(getContext(), textSizeSp), prefix.length(), prefix.length() + text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }
}
