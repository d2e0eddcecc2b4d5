/*
 * Shows a bottom sheet with two login choices and reports which one the user picks. The
 * constructor inflates the layout, wires the three buttons to this listener, then configures the
 * popup. show anchors it to the bottom of the given view's window. onClick passes phone or email
 * to the supplied OnClick before dismissing.
 */
package com.beldano.hznt.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.beldano.hznt.R;

/**
 * 说明：选择手机号或者邮箱登录页面
 */
public class LoginDialog extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    private Button phone,email,close;
    private LoginDialog.OnClick onClick;
    public LoginDialog(Activity activity, LoginDialog.OnClick onClick) {
        super(activity);
        this.onClick = onClick;
        // init must run first, because setPopupWindow hands mPopView to setContentView and
        // mPopView is only assigned in init.
        init(activity);
        setPopupWindow(activity);
    }

    private void init(Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mPopView = inflater.inflate(R.layout.login_dialog_layout, null);  //引入弹窗布局
        phone =  mPopView.findViewById(R.id.phone);
        email =  mPopView.findViewById(R.id.email);
        close =  mPopView.findViewById(R.id.close);
        phone.setOnClickListener(this);
        email.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    public void show(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setPopupWindow(Activity activity) {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹窗的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹窗的高
        this.setFocusable(true);// 设置弹窗可聚焦，即可点击
        // 设置弹窗外可点击
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));
    }

    @Override
    public void onClick(View v) {
        // Phone and email call the listener and then dismiss; close only dismisses, so the
        // listener hears nothing when the user backs out.
        switch (v.getId()) {
            case R.id.phone:
                onClick.phone();
                dismiss();
                break;
            case R.id.email:
                onClick.email();
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * The caller implements this to receive the chosen login method; neither method takes
     * arguments.
     */
    public interface OnClick {
        void phone();
        void email();
    }
}
