/*
 * A full-screen, focusable share popup built from news_detail_share_layout, whose buttons close it
 * when tapped. The caller first hands over the article's share fields through setShareParameter.
 * The friend-share button then turns those fields into a SoftMsg JSON string and logs it before
 * closing. The class also carries a free-publish check that posts to the server and, depending on
 * the response code, opens the resource editor or shows a toast, a reminder dialog or a
 * low-balance dialog.
 */
package com.beldano.hznt.ui.activity.find.myview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.SoftMsg;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.find.activity.EditResourceActivity;
import com.beldano.hznt.ui.activity.find.entity.HasFreeTimeEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.HashMap;
import java.util.Map;

public class NewsSharePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Kept as an Activity so that setBackgroundAlpha can reach its window.
     */
    private Activity mContext;
    private LinearLayout lin_rootView, lin_buttom;
    private TextView tv_wx, tv_pyq, tv_qq, tv_hl_friend, cancel;
    /**
     * All five share fields stay null until setShareParameter runs, and shareRM does nothing while
     * any of them is null.
     */
    private String share_real_name, share_title, share_describe, share_image, share_url;
    private int article_id;

    /**
     * init runs during construction, so all views and listeners are wired as soon as the popup
     * exists.
     */
    public NewsSharePopupWindow(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
        init();
    }

    /**
     * Must be called before the friend button is tapped, or shareRM returns without output;
     * article_id has no check and goes into the message as given.
     */
    public void setShareParameter(String share_real_name, String share_title, String share_describe, String share_image,
                                  String share_url, int article_id) {
        this.share_real_name = share_real_name;
        this.share_title = share_title;
        this.share_describe = share_describe;
        this.share_image = share_image;
        this.share_url = share_url;
        this.article_id=article_id;
    }

    /**
     * 这里对Popupwindow进行初始化
     */
    private void init() {
        // MATCH_PARENT in both directions makes the popup window cover the whole screen area of
        // its parent.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(null);
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_detail_share_layout, null);
        setContentView(view);
        tv_wx = (TextView) view.findViewById(R.id.tv_wx);
        tv_pyq = (TextView) view.findViewById(R.id.tv_pyq);
        tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        tv_hl_friend = (TextView) view.findViewById(R.id.tv_hl_friend);
        cancel = (TextView) view.findViewById(R.id.cancel);

        tv_wx.setOnClickListener(this);
        tv_pyq.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_hl_friend.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

    /**
     * 设置所在窗口的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Setting alpha on the host activity's window attributes dims the whole activity, e.g.
        // 0.5f halves its opacity; nothing in this class restores it, so setting it back to 1.0f
        // is up to the caller.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Only the friend button does work before closing; each of the other buttons just
        // dismisses.
        switch (v.getId()) {
            case R.id.tv_wx:
                dismiss();
                break;
            case R.id.tv_pyq:
                dismiss();
                break;
            case R.id.tv_qq:
                dismiss();
                break;
            case R.id.tv_hl_friend:
                shareRM();
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 分享到好友（目前只输出分享内容）
     */
    private void shareRM() {
        // If any field is missing, the share is skipped entirely and nothing is logged.
        if(share_real_name==null||share_title==null||share_describe==null||share_image==null||share_url==null){
            return;
        }
        // share_real_name and share_url are checked above but not placed in the message; only the
        // id, image, title and description go into SoftMsg.
        String json=JsonManager.toJson(new SoftMsg(article_id,share_image,share_title,share_describe));
        LogUtil.e("*******json",json);
    }

    /**
     * 温馨提示
     */
    private void showReminder() {
        // Cancel closes just the dialog; confirm opens the resource editor with type "1" and
        // closes both the dialog and this popup.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(mContext.getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        builder.setMessage(mContext.getResources().getString(R.string.reminder_release_text));
        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, EditResourceActivity.class);
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
                dialog.dismiss();
                dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 余额不足
     */
    private void showNotSufficientFunds(HasFreeTimeEntity.Data data) {
        // data must be non-null, because its user_left_hd value fills the format string; for
        // example, a balance of 5 appears as "5" in the message.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("余额不足");
        builder.setTitleTvColor(mContext.getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        builder.setMessage(String.format(mContext.getResources().getString(R.string.reminder_notSufficient_funds_text), "" + data.getUser_left_hd()));
        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only the dialog closes here, so the popup stays open behind the recharge screen.
        builder.setRightButton("确定充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(mContext, RechargeActivity.class));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 获取免费发布资源的次数
     */
    private void getFreeTime() {
        // The value "1" matches the type extra passed to the resource editor on success.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/has_free_time"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int tip) {
                LogUtil.e("ReleasePopupWindow", "免费发布资源的次数：" + result);
                // A null parse result, a code not listed below or an error response leaves the
                // popup open with no feedback.
                HasFreeTimeEntity hasFreeTimeEntity = JsonManager.parseJson(result, HasFreeTimeEntity.class);
                if (hasFreeTimeEntity != null) {
                    // 200 opens the resource editor and closes the popup; 400 shows the server's
                    // message; 400502 asks for confirmation first; 400503 shows the balance dialog
                    // with the returned data.
                    if (hasFreeTimeEntity.getCode() == 200) {
                        Intent intent = new Intent(mContext, EditResourceActivity.class);
                        intent.putExtra("type", "1");
                        mContext.startActivity(intent);
                        dismiss();
                    } else if (hasFreeTimeEntity.getCode() == 400) {
                        ToastUtils.makeShortMessage(hasFreeTimeEntity.getMsg());
                    } else if (hasFreeTimeEntity.getCode() == 400502) {
                        showReminder();
                    } else if (hasFreeTimeEntity.getCode() == 400503) {
                        showNotSufficientFunds(hasFreeTimeEntity.getData());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int tip) {
            }
        }, 228);
    }
}
