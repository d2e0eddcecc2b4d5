/*
 * Presents a full-screen share sheet as a PopupWindow with five share options and a cancel entry.
 * The constructor inflates the layout and configures the window. Callers then pass the share data
 * through setShareParameter and call show with an anchor view. onClick routes clicks by view id:
 * lj copies share_url to the clipboard, rwm fetches the user's card info over HTTP and opens
 * CardCodeActivity with it, and the other options close the popup.
 */
package com.beldano.hznt.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardInfo20;
import com.beldano.hznt.ui.activity.card.CardCodeActivity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;

public class CardShareDialog extends PopupWindow implements View.OnClickListener {
    //上下文
    private Activity context;
    //对话框布局
    private View view;
    /**
     * Each of these six views forwards its click to onClick, which tells them apart by id.
     */
    private TextView wx, pyq, xcx, rwm, lj, cancel;
    private View show_view;
    //用户ID
    private String user_id;
    //分享地址
    private String share_url;
    //分享二维码地址
    private String share_qr_code_url;
    //分享人姓名
    private String share_real_name;
    //分享图标
    private String share_image;
    //分享微信图
    private String share_wx_image;
    //分享微信APPID
    private String share_wx_app_id;
    //分享微信小程序链接
    private String share_wx_url;
    //分享描述
    private String share_describe;
    //分享标题
    private String share_title;

    public CardShareDialog(Activity context) {
        super(context);
        this.context = context;
        init();
        setPopupWindow();
    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.card_share_layout, null);
        wx = (TextView) view.findViewById(R.id.wx);
        pyq = (TextView) view.findViewById(R.id.pyq);
        xcx = (TextView) view.findViewById(R.id.xcx);
        rwm = (TextView) view.findViewById(R.id.rwm);
        lj = (TextView) view.findViewById(R.id.lj);
        cancel = (TextView) view.findViewById(R.id.cancel);
        wx.setOnClickListener(this);
        pyq.setOnClickListener(this);
        xcx.setOnClickListener(this);
        rwm.setOnClickListener(this);
        lj.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void setPopupWindow() {
        //设置PopupWindow的View
        this.setContentView(view);
        //设置PopupWindow弹窗宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹窗高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow可获得焦点
        this.setFocusable(true);
        //设置PopupWindow半透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));
        //设置软键盘不会挡住PopupWindow
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // With the input method needed and adjust-resize set, the popup is resized rather than
        // covered when the soft keyboard opens.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setAnimationStyle(R.style.Animation);
        // Disabling clipping lets the popup extend past the screen edges, for example under the
        // status bar.
        this.setClippingEnabled(false);
    }

    public void show(View show_view) {
        this.show_view = show_view;
        // The anchor only supplies a window token; placement comes from bottom, horizontally
        // centered gravity with zero offsets.
        showAtLocation(show_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Call this before any click that needs its values: copy reads share_url and getMyCardInfo
     * sends user_id. Fields that were never set stay null.
     */
    public void setShareParameter(String share_real_name, String share_title, String share_describe, String share_image,
                                  String share_url, String share_wx_app_id, String share_wx_url, String share_qr_code_url, String share_wx_image, String user_id) {
        this.share_real_name = share_real_name;
        this.share_title = share_title;
        this.share_describe = share_describe;
        this.share_image = share_image;
        this.share_url = share_url;
        this.share_wx_app_id = share_wx_app_id;
        this.share_wx_url = share_wx_url;
        this.share_qr_code_url = share_qr_code_url;
        this.share_wx_image = share_wx_image;
        this.user_id = user_id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.lj:
                // The popup is dismissed even when copy stops early because share_url is empty.
                copy();
                dismiss();
                break;
            case R.id.pyq:

                dismiss();
                break;
            case R.id.rwm:
                // There is no dismiss here; the popup closes inside the response callback once a
                // response arrives.
                getMyCardInfo();
                break;
            case R.id.wx:
                dismiss();
                break;
            case R.id.xcx:
                if (!TextUtils.isEmpty(share_wx_image)) {

                }
                dismiss();
                break;
        }
    }

    private void getMyCardInfo() {
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/card/base/info"), HttpManager.getMap("view_user_id", user_id), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    CardInfo20 cardInfo20 = ParseJsonEntity.parseJson(response, CardInfo20.class);
                    // Each level is checked for null, so CardCodeActivity opens only when the
                    // parsed data holds an info object; a parse exception is swallowed.
                    if (cardInfo20 != null && cardInfo20.getData() != null && cardInfo20.getData().getInfo() != null) {
                        CardCodeActivity.start(context, cardInfo20.getData().getInfo(), cardInfo20.getData().getShare());
                    }
                } catch (Exception e) {

                }
                // Runs whether or not the activity was started, so any successful response closes
                // the popup.
                dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error, int id) {

            }
        }, 185);
    }

    private void copy() {
        // Without a share URL, a long toast is shown and the clipboard is left unchanged.
        if (TextUtils.isEmpty(share_url)) {
            Toast.makeText(context, "请设置分享的参数", Toast.LENGTH_LONG).show();
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the URL as a plain-text clip, replacing whatever was on the clipboard, then
        // confirms with a short toast.
        ClipData mClipData = ClipData.newPlainText("Label", share_url);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
