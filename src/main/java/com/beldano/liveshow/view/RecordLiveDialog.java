package com.beldano.liveshow.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beldano.liveshow.R;

/**
 * 发布录播的确认框：标题、内容、确定和取消；确定时回调 onYesOnclickListener
 */
public class RecordLiveDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_yes;
    private TextView tv_no;

    private String titleStr;
    private CharSequence messageStr;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public RecordLiveDialog(Context context) {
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
        findViewById(R.id.iv_start_live_title_icon).setVisibility(View.GONE);
        findViewById(R.id.tv_start_live_center).setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_start_live_title);
        tv_message = (TextView) findViewById(R.id.tv_start_live_message);
        tv_yes = (TextView) findViewById(R.id.tv_start_live_yes);
        tv_no = (TextView) findViewById(R.id.tv_start_live_no);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        refresh();
    }

    private void refresh() {
        if (tv_title == null) {
            return;
        }
        tv_title.setVisibility(titleStr == null ? View.GONE : View.VISIBLE);
        tv_title.setText(titleStr);
        tv_message.setText(messageStr);
        if (yesStr != null) {
            tv_yes.setText(yesStr);
        }
        if (noStr != null) {
            tv_no.setText(noStr);
        }
    }

    public void setTitle(String title) {
        titleStr = title;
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

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_start_live_yes && yesOnclickListener != null) {
            yesOnclickListener.onYesClick();
        }
    }
}
