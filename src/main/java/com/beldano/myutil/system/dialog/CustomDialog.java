package com.beldano.myutil.system.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示对话框：标题、内容（文字或自定义 View）和最多四个按钮（左、中2、中、右），
 * 点击按钮时回调对应的 listener（which 分别为 BUTTON_NEGATIVE、BUTTON_NEUTRAL、BUTTON_NEUTRAL、BUTTON_POSITIVE）。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private static final int LINE_COLOR = 0xffe5e5e5;

        private Context context;
        private String title;
        private CharSequence message;
        private View contentView;
        private boolean lineShow = false;
        private boolean topLineShow = false;
        private int messageColor = 0xff333333;
        private int messageTvSize = 15;
        private int titleColor = 0xff333333;

        private final ButtonInfo leftButton = new ButtonInfo(DialogInterface.BUTTON_NEGATIVE);
        private final ButtonInfo centerButton2 = new ButtonInfo(DialogInterface.BUTTON_NEUTRAL);
        private final ButtonInfo centerButton = new ButtonInfo(DialogInterface.BUTTON_NEUTRAL);
        private final ButtonInfo rightButton = new ButtonInfo(DialogInterface.BUTTON_POSITIVE);

        private static class ButtonInfo {
            final int which;
            CharSequence text;
            DialogInterface.OnClickListener listener;
            int color = 0xff0099ff;
            int bg = Color.TRANSPARENT;

            ButtonInfo(int which) {
                this.which = which;
            }
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getString(titleId));
        }

        public Builder setTitleTvColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * 内容文字及其颜色（如 "#ffb000"）
         */
        public Builder setMessage(CharSequence message, String color) {
            this.message = message;
            this.messageColor = Color.parseColor(color);
            return this;
        }

        /**
         * 内容文字大小，单位 sp
         */
        public Builder setMessageTvSize(int size) {
            this.messageTvSize = size;
            return this;
        }

        /**
         * 是否显示标题与内容之间的分隔线
         */
        public Builder setTopLineShow(boolean topLineShow) {
            this.topLineShow = topLineShow;
            return this;
        }

        /**
         * 用自定义 View 代替文字内容
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * 是否显示内容与按钮之间、按钮之间的分隔线
         */
        public Builder setLineShow(boolean lineShow) {
            this.lineShow = lineShow;
            return this;
        }

        public Builder setLeftButton(int textId, DialogInterface.OnClickListener listener) {
            return setLeftButton(context.getText(textId), listener);
        }

        public Builder setLeftButton(CharSequence text, DialogInterface.OnClickListener listener) {
            leftButton.text = text;
            leftButton.listener = listener;
            return this;
        }

        public Builder setRightButton(int textId, DialogInterface.OnClickListener listener) {
            return setRightButton(context.getText(textId), listener);
        }

        public Builder setRightButton(CharSequence text, DialogInterface.OnClickListener listener) {
            rightButton.text = text;
            rightButton.listener = listener;
            return this;
        }

        public Builder setCenterButton(int textId, DialogInterface.OnClickListener listener) {
            return setCenterButton(context.getText(textId), listener);
        }

        public Builder setCenterButton(CharSequence text, DialogInterface.OnClickListener listener) {
            centerButton.text = text;
            centerButton.listener = listener;
            return this;
        }

        /**
         * 第二个中间按钮，位于左按钮之后
         */
        public Builder setCenterButton2(int textId, DialogInterface.OnClickListener listener) {
            centerButton2.text = context.getText(textId);
            centerButton2.listener = listener;
            return this;
        }

        public Builder setLeftButtonColor(int color) {
            leftButton.color = color;
            return this;
        }

        public Builder setRightButtonColor(int color) {
            rightButton.color = color;
            return this;
        }

        public Builder setCenterButtonColor(int color) {
            centerButton.color = color;
            return this;
        }

        public Builder setLeftButtonBg(int color) {
            leftButton.bg = color;
            return this;
        }

        public Builder setRightButtonBg(int color) {
            rightButton.bg = color;
            return this;
        }

        public Builder setCenterButtonBg(int color) {
            centerButton.bg = color;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            int padding = dp(16);

            if (!TextUtils.isEmpty(title)) {
                TextView titleTv = new TextView(context);
                titleTv.setText(title);
                titleTv.setTextColor(titleColor);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleTv.setGravity(Gravity.CENTER);
                titleTv.setPadding(padding, padding, padding, 0);
                root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (topLineShow) {
                    View line = new View(context);
                    line.setBackgroundColor(LINE_COLOR);
                    LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    lineLp.topMargin = padding;
                    root.addView(line, lineLp);
                }
            }

            if (contentView != null) {
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(padding, padding, padding, padding);
                root.addView(contentView, lp);
            } else if (message != null) {
                TextView messageTv = new TextView(context);
                messageTv.setText(message);
                messageTv.setTextColor(messageColor);
                messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTvSize);
                messageTv.setGravity(Gravity.CENTER);
                messageTv.setPadding(padding, padding, padding, padding);
                root.addView(messageTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            ButtonInfo[] infos = {leftButton, centerButton2, centerButton, rightButton};
            for (ButtonInfo info : infos) {
                if (info.text == null) {
                    continue;
                }
                if (lineShow && buttons.getChildCount() > 0) {
                    View line = new View(context);
                    line.setBackgroundColor(LINE_COLOR);
                    buttons.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                buttons.addView(createButton(dialog, info), new LinearLayout.LayoutParams(0, dp(48), 1));
            }
            if (buttons.getChildCount() > 0) {
                if (lineShow) {
                    View line = new View(context);
                    line.setBackgroundColor(LINE_COLOR);
                    root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private TextView createButton(final CustomDialog dialog, final ButtonInfo info) {
            TextView button = new TextView(context);
            button.setText(info.text);
            button.setTextColor(info.color);
            button.setBackgroundColor(info.bg);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.listener != null) {
                        info.listener.onClick(dialog, info.which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }

        private int dp(float value) {
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
