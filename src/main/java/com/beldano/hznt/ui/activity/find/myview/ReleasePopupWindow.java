/*
 * A full-screen, animated publish menu with three choices: resource, requirement and advertorial.
 * Requirement and advertorial open their editor screens at once and close the menu. Resource first
 * posts a free-publish check, and the server's response code decides whether to open the editor,
 * show a toast, ask for confirmation or warn of a low balance. Dialogs raised by that check sit on
 * top of the still-open menu until one of their paths closes it.
 */
package com.beldano.hznt.ui.activity.find.myview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.find.activity.EditAdvertorialActivity;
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

public class ReleasePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Held as a plain Context, but setBackgroundAlpha casts it to Activity, so callers of that
     * method must pass an Activity.
     */
    private Context mContext;
    private LinearLayout lin_rootView, lin_buttom, lin_cancel;
    private TextView tv_release_resource, tv_release_requirement, tv_release_advertorial;
    private ImageView img_cancel;

    /**
     * init runs in the constructor, so the menu is fully wired once it is built.
     */
    public ReleasePopupWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        init();
    }

    /**
     * 这里对Popupwindow进行初始化
     */
    private void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        //设置弹出动画
        setAnimationStyle(R.style.Animation);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(null);
        View view = LayoutInflater.from(mContext).inflate(R.layout.find_release_layout, null);
        setContentView(view);
        lin_rootView = (LinearLayout) view.findViewById(R.id.lin_rootView);
        // A value of 0.98 keeps the panels almost opaque while letting a trace of the content
        // behind show through.
        lin_rootView.setAlpha(0.98f);// 设置为半透明效果
        lin_buttom = (LinearLayout) view.findViewById(R.id.lin_buttom);
        lin_buttom.setAlpha(0.98f);

        tv_release_resource = (TextView) view.findViewById(R.id.tv_release_resource);
        tv_release_requirement = (TextView) view.findViewById(R.id.tv_release_requirement);
        tv_release_advertorial = (TextView) view.findViewById(R.id.tv_release_advertorial);
        img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
        lin_cancel = (LinearLayout) view.findViewById(R.id.lin_cancel);
        tv_release_resource.setOnClickListener(this);
        tv_release_requirement.setOnClickListener(this);
        tv_release_advertorial.setOnClickListener(this);
        // Cancel is handled on the lin_cancel container; img_cancel is looked up but gets no
        // listener of its own.
        lin_cancel.setOnClickListener(this);


    }

    /**
     * 设置所在窗口的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha goes on the host activity's window, e.g. 0.7f shows everything behind the menu
        // at 70% opacity; restoring 1.0f is left to the caller.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The resource choice does not dismiss here, because getFreeTime closes the menu only on
        // some response codes; the other two choices dismiss right after starting their screen.
        switch (v.getId()) {
            case R.id.tv_release_resource:
                getFreeTime();
                break;
            case R.id.tv_release_requirement:
                Intent in_requirement = new Intent(mContext, EditResourceActivity.class);
                // The same editor serves both routes; the type extra, "2" here and "1" on the
                // resource path, tells them apart.
                in_requirement.putExtra("type", "2");
                mContext.startActivity(in_requirement);
                dismiss();
                break;
            case R.id.tv_release_advertorial:
                Intent in_advertorial = new Intent(mContext, EditAdvertorialActivity.class);
                mContext.startActivity(in_advertorial);
                dismiss();
                break;
            case R.id.lin_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 温馨提示
     */
    private void showReminder() {
        // Confirm opens the resource editor with type "1" and closes both the dialog and the menu;
        // cancel closes only the dialog and leaves the menu up.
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
        // example, 12 is passed as the text "12".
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
        builder.setRightButton("确定充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the dialog closes, so the menu is still there when the user comes back from
                // recharge.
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
        // Posts type "1"; the answer arrives through the callback, so the menu stays open while
        // the request is in flight.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/has_free_time"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int tip) {
                LogUtil.e("ReleasePopupWindow", "免费发布资源的次数：" + result);
                HasFreeTimeEntity hasFreeTimeEntity = JsonManager.parseJson(result, HasFreeTimeEntity.class);
                // A null parse result, a code outside the four below, or a network error in
                // onErrorResponse leaves the menu as it is, with no feedback.
                if (hasFreeTimeEntity != null) {
                    // 200 goes straight to the editor and closes the menu; 400 toasts the server
                    // message; 400502 and 400503 open the confirmation dialog and the low-balance
                    // dialog.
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
