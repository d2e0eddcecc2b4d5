/*
 * Confirmation dialog with an optional title icon, title, message and up to three buttons. The
 * setters store their values and call refresh, which copies them onto the views once onCreate has
 * bound them, so setters work both before and after the dialog is shown. Any button tap closes the
 * dialog and then calls that button's listener if one was set.
 */
package com.beldano.liveshow.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.liveshow.R;

/**
 * 开播前的提示框：标题（或标题图标）、内容，以及确定、取消和可选的中间按钮，
 * 点击任一按钮都会关闭对话框并回调对应的监听
 */
public class StartLiveDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_title_icon;
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_yes;
    private TextView tv_no;
    private TextView tv_center;

    private String titleStr;
    /**
     * 0 means no icon; refresh hides the icon view in that case.
     */
    private int titleIconRes = 0;
    private CharSequence messageStr;
    private String yesStr, noStr, centerStr;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private onCenterOnclickListener centerOnclickListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onCenterOnclickListener {
        void onCenterClick();
    }

    public StartLiveDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live2_dialog_start_live);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touching outside does not close the dialog, so the user has to pick a button.
        setCanceledOnTouchOutside(false);

        iv_title_icon = (ImageView) findViewById(R.id.iv_start_live_title_icon);
        tv_title = (TextView) findViewById(R.id.tv_start_live_title);
        tv_message = (TextView) findViewById(R.id.tv_start_live_message);
        tv_yes = (TextView) findViewById(R.id.tv_start_live_yes);
        tv_no = (TextView) findViewById(R.id.tv_start_live_no);
        tv_center = (TextView) findViewById(R.id.tv_start_live_center);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        tv_center.setOnClickListener(this);
        // Applies any values set before the dialog was shown, now that the views exist.
        refresh();
    }

    private void refresh() {
        // Before onCreate the views are null, so setters only store their values and this early
        // return skips the view updates.
        if (tv_title == null) {
            return;
        }
        if (titleIconRes != 0) {
            iv_title_icon.setImageResource(titleIconRes);
            iv_title_icon.setVisibility(View.VISIBLE);
        } else {
            iv_title_icon.setVisibility(View.GONE);
        }
        // An empty or null title hides the title view instead of leaving a blank line.
        tv_title.setVisibility(TextUtils.isEmpty(titleStr) ? View.GONE : View.VISIBLE);
        tv_title.setText(titleStr);
        tv_message.setText(messageStr);
        // A null button label keeps the text from the layout.
        if (yesStr != null) {
            tv_yes.setText(yesStr);
        }
        if (noStr != null) {
            tv_no.setText(noStr);
        }
        // The center button appears only once a center listener is set; its label alone does not
        // show it.
        tv_center.setVisibility(centerOnclickListener != null ? View.VISIBLE : View.GONE);
        if (centerStr != null) {
            tv_center.setText(centerStr);
        }
    }

    /**
     * This overload takes a String; a String argument picks it, while any other CharSequence goes
     * to Dialog's own setTitle and bypasses this dialog's title view.
     */
    public void setTitle(String title) {
        titleStr = title;
        refresh();
    }

    public void setTitleIcon(int resId) {
        titleIconRes = resId;
        refresh();
    }

    public void setMessage(CharSequence message) {
        messageStr = message;
        refresh();
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        yesStr = str;
        yesOnclickListener = listener;
        refresh();
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        noStr = str;
        noOnclickListener = listener;
        refresh();
    }

    public void setCenterOnclickListener(String str, onCenterOnclickListener listener) {
        centerStr = str;
        centerOnclickListener = listener;
        refresh();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before calling back, so a listener that opens another dialog does so after
        // this one is gone.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_start_live_yes) {
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesClick();
            }
        } else if (id == R.id.tv_start_live_no) {
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        } else if (id == R.id.tv_start_live_center) {
            if (centerOnclickListener != null) {
                centerOnclickListener.onCenterClick();
            }
        }
    }
}
