/*
 * Renders a long text either cut to three lines ending in an ellipsis and a tap target, or in full
 * ending in a tap target; text of three lines or fewer gets no target at all. Every change of
 * text, width or state runs applyText, which lays the text out with StaticLayout at the current or
 * supplied width and rebuilds the spanned string from mOrigText. Tapping the target calls toggle,
 * which flips mCurrState, rebuilds the text, then tells the listener.
 */
package com.beldano.hznt.ui.activity.center;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开/收起的文本: 超过 3 行时收起并在末尾显示"展开", 展开后末尾显示"收起"。
 * 在列表里使用时由 updateForRecyclerView 传入宽度和该行记住的状态。
 */
public class CollapsibleTextView extends TextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "…";
    private static final String TO_EXPAND = " 展开";
    private static final String TO_SHRINK = " 收起";
    private static final int HINT_COLOR = Color.parseColor("#35baff");

    private CharSequence mOrigText = "";
    private int mCurrState = STATE_SHRINK;
    /**
     * Used only while getWidth() is still 0, before the first layout pass has measured the view.
     */
    private int mFutureTextViewWidth;
    private OnExpandListener mOnExpandListener;

    public interface OnExpandListener {
        void onExpand(CollapsibleTextView view);

        void onShrink(CollapsibleTextView view);
    }

    public CollapsibleTextView(Context context) {
        super(context);
        // Without a LinkMovementMethod a ClickableSpan receives no taps, so each constructor sets
        // it.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setExpandListener(OnExpandListener listener) {
        mOnExpandListener = listener;
    }

    public int getExpandState() {
        return mCurrState;
    }

    /**
     * 列表复用时设置文字: futureTextViewWidth 为控件宽度(还没测量出来时为 0), expandState 为记住的状态
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        mFutureTextViewWidth = futureTextViewWidth;
        // Set before applyText so a recycled row draws in its remembered state; any value other
        // than STATE_SHRINK renders expanded.
        mCurrState = expandState;
        mOrigText = text == null ? "" : text;
        applyText();
    }

    private void toggle() {
        if (mCurrState == STATE_SHRINK) {
            mCurrState = STATE_EXPAND;
            applyText();
            if (mOnExpandListener != null) {
                mOnExpandListener.onExpand(this);
            }
        } else {
            mCurrState = STATE_SHRINK;
            applyText();
            if (mOnExpandListener != null) {
                mOnExpandListener.onShrink(this);
            }
        }
    }

    private void applyText() {
        // Prefers the measured width and falls back to the supplied one; e.g. width 720 with 24px
        // padding on each side leaves 672px for text, and 0 or less means plain text with no hint.
        int width = getWidth() > 0 ? getWidth() : mFutureTextViewWidth;
        int available = width - getPaddingLeft() - getPaddingRight();
        if (TextUtils.isEmpty(mOrigText) || available <= 0) {
            setText(mOrigText);
            return;
        }
        TextPaint paint = getPaint();
        // Only the line count and line bounds of this layout are used; it is never drawn.
        Layout layout = new StaticLayout(mOrigText, paint, available, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        if (layout.getLineCount() <= MAX_LINES_ON_SHRINK) {
            setText(mOrigText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String hint;
        if (mCurrState == STATE_SHRINK) {
            // 收起: 截到第3行末尾, 留出省略号和"展开"的位置
            int end = layout.getLineEnd(MAX_LINES_ON_SHRINK - 1);
            float hintWidth = paint.measureText(ELLIPSIS + TO_EXPAND);
            // Drops trailing characters of the third line one at a time until that line plus the
            // hint fits; e.g. 672px available and a 60px hint means the kept part of line three
            // must measure at most 612px.
            while (end > 0) {
                CharSequence candidate = mOrigText.subSequence(layout.getLineStart(MAX_LINES_ON_SHRINK - 1), end);
                if (paint.measureText(candidate.toString()) + hintWidth <= available) {
                    break;
                }
                end--;
            }
            builder.append(mOrigText.subSequence(0, end)).append(ELLIPSIS);
            hint = TO_EXPAND;
        } else {
            builder.append(mOrigText);
            hint = TO_SHRINK;
        }
        // The span covers only the appended hint, so tapping the body text does nothing.
        int start = builder.length();
        builder.append(hint);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(HINT_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
