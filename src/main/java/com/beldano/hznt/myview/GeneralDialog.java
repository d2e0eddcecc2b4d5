/*
 * Builds its whole layout in code: a white rounded panel with a title, a centred message, a thin
 * line and a row of cancel and submit buttons split by a 1 px divider. Callers set the message,
 * button texts and visibility, then attach a DialogListener. Each button first dismisses the
 * dialog and then calls the matching listener method. With no listener set, a tap only dismisses.
 */
package com.beldano.hznt.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框: 标题 + 内容 + 取消/确定两个按钮, 点击后回调 DialogListener 并关闭
 */
public class GeneralDialog extends Dialog {

    /**
     * Both methods are called only after the dialog has already been dismissed.
     */
    public interface DialogListener {
        void submit();

        void cancel();
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView submitView;
    private final View divider;
    private DialogListener listener;

    public GeneralDialog(Context context) {
        super(context);
        // Must come before setContentView, which runs at the end of this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp converted to pixels, for example 32 px at density 2.
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        // A 270 dp minimum width keeps a short message from shrinking the panel.
        root.setMinimumWidth((int) (270 * density));

        titleView = new TextView(context);
        // Default title text. This class offers no setter for the title, only setTitleShow.
        titleView.setText("提示");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xFF202021);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(0xFF333333);
        contentView.setPadding(pad, pad, pad, pad);
        root.addView(contentView);

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        // The height of 1 is raw pixels, not dp, so the line stays one pixel thick on every
        // screen.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = makeButton(context, "取消", 0xFF666666);
        submitView = makeButton(context, "确定", 0xFF2A8CF0);
        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        // Width 0 with weight 1 on both buttons splits the row evenly. When setCancelShow(false)
        // makes cancel and divider GONE, submit takes the full width.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(submitView, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
        root.addView(buttons);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already closed when the listener runs, even if
                // the listener throws.
                dismiss();
                if (listener != null) listener.cancel();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.submit();
            }
        });
        setContentView(root);
        // Replaces the default window background with a GradientDrawable that has no colour set,
        // so the panel's rounded corners are what shows.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new GradientDrawable());
    }

    private static TextView makeButton(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(color);
        return tv;
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * @param cancel 左边按钮文字, 为空时用默认文字
     * @param submit 右边按钮文字, 为空时用默认文字
     */
    public void setButtonContent(String cancel, String submit) {
        // An empty or null text keeps the current label, so passing null for one button changes
        // only the other.
        if (!TextUtils.isEmpty(cancel)) cancelView.setText(cancel);
        if (!TextUtils.isEmpty(submit)) submitView.setText(submit);
    }

    public void setCancelShow(boolean show) {
        cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The divider is hidden together with cancel, so no line is left at the row's edge beside
        // submit.
        divider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleShow(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }
}
