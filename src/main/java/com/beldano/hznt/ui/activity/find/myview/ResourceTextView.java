package com.beldano.hznt.ui.activity.find.myview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;

/**
 * 筛选/搜索历史里的一个标签: 点一下变成选中样式(白字, 选中背景), 并回调 OnSelectedListener
 */
public class ResourceTextView extends LinearLayout {

    public interface OnSelectedListener {
        void OnSelected(boolean select);
    }

    private TextView reTextView;
    private boolean selected;
    private OnSelectedListener mOnSelectedListener;

    /**
     * @param selected 初始是否为选中样式
     */
    public ResourceTextView(Context context, boolean selected) {
        super(context);
        setGravity(Gravity.CENTER);
        reTextView = new TextView(context);
        reTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        reTextView.setGravity(Gravity.CENTER);
        reTextView.setSingleLine(true);
        // Converts 12dp and 5dp to pixels by screen density, e.g. density 3.0 gives 36px
        // horizontal and 15px vertical padding; the cast drops fractions.
        int h = (int) (12 * context.getResources().getDisplayMetrics().density);
        int v = (int) (5 * context.getResources().getDisplayMetrics().density);
        reTextView.setPadding(h, v, h, v);
        addView(reTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Runs before the click listener exists, so the initial style never notifies anyone.
        setSelectedStyle(selected);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a tag that is already selected still fires the callback with true.
                setSelectedStyle(true);
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.OnSelected(true);
                }
            }
        });
    }

    private void setSelectedStyle(boolean select) {
        this.selected = select;
        if (select) {
            // Both branches set text color and background together, so the two always match.
            reTextView.setTextColor(getResources().getColor(R.color.white));
            setBgResource(R.drawable.bg_resource_screen__button_select);
        } else {
            reTextView.setTextColor(getResources().getColor(R.color.custom_gray_color));
            setBgResource(R.drawable.bg_resource_screen__button);
        }
    }

    public TextView getReTextView() {
        return reTextView;
    }

    /**
     * Replaces the whole background; a value set here is overwritten the next time a click
     * reapplies the selected style.
     */
    public void setBgResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setmOnSelectedListener(OnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }
}
