/*
 * Binds search-result videos into rows and sends a row tap either into the live room or through a
 * payment step first. convert fills in the title, column, click count, cover image and a paid
 * badge, and the tap handler picks one of two dialogs for priced items the user has not bought.
 * Confirming payment goes through goActionCharge, which stores the item in chargeLiveBean before
 * it posts the purchase request. The shared responses callback reads that field back when the
 * reply tagged 369 arrives. On success it enters the room and marks the item as bought, and the
 * progress overlay shown before the request is hidden on both reply paths.
 */
package com.beldano.hznt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.SearchObj;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.utils.EnterLiveHelper;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.List;
import java.util.Map;

public class SearchVideoListAdapter extends CommonExtendAdapter<SearchObj.ListBean> {
    /**
     * Item whose purchase is in flight. goActionCharge sets it and the success branch of responses
     * reads it, so it holds the last item the user confirmed.
     */
    private SearchObj.ListBean chargeLiveBean;

    /**
     * Every row is inflated from search_video_item, and data is the list handed to the base
     * adapter.
     */
    public SearchVideoListAdapter(Context context, List<SearchObj.ListBean> data) {
        super(context, R.layout.search_video_item, data);
    }

    @Override
    public void convert(ViewHolder holder, final SearchObj.ListBean listBean) {
        holder.setText(R.id.tv_title, StringUtil.getNotNullString(listBean.getTitle()));
        //设置栏目
        holder.setText(R.id.tv_cate, listBean.getPosition());
        //总点击
        holder.setText(R.id.tv_total_click, String.valueOf(listBean.getTotal_click()));
        // Appending "" turns a null picture value into the text "null" instead of passing null to
        // the loader.
        HttpManager.loaderImage((ImageView) holder.getView(R.id.img_head), listBean.getPic() + "", 200, 200);

        // The badge appears only for priced items. It shows the purchased icon when user_buyed is
        // 1 and the charge icon otherwise, and it is hidden for free items so a recycled row never
        // keeps a stale badge.
        if (listBean.getPay_money() > 0) {
            //付费可见
            holder.setVisible(R.id.video_change, true);
            holder.setImageResource(R.id.video_change, listBean.getUser_buyed() == 1 ? R.drawable.icon_video_purchased : R.drawable.icon_charge);
        } else {
            holder.setVisible(R.id.video_change, false);
        }
        holder.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free items and items already bought (user_buyed == 1) go straight into the room
                // by id. A priced, unbought item needs a dialog, chosen by is_full_money: 1 offers
                // payment and any other value offers a recharge.
                if (listBean.getPay_money() > 0 && listBean.getUser_buyed() != 1) {
                    if (listBean.getIs_full_money() == 1) {//可以支付
                        showChargeDialog(listBean);
                    } else {//余额不足请充值
                        showRechargeDialog(listBean);
                    }
                } else {
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity context.
                    EnterLiveHelper helper = new EnterLiveHelper((Activity) mContext);
                    helper.enterRoom(String.valueOf(listBean.getId()));
                }
            }
        });
    }

    /**
     * 付费观看的提示框
     *
     * @param chargeLive
     */
    private void showChargeDialog(final SearchObj.ListBean chargeLive) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(mContext.getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        // The price is divided by 100 before it is formatted into video_charge. The span then
        // colours the text strictly between the first "付" and the first "汇", so the template has
        // to contain both characters in that order.
        String s = String.format(mContext.getResources().getString(R.string.video_charge), chargeLive.getPay_money() / 100);
        int start = s.indexOf("付");
        int end = s.indexOf("汇");
        SpannableStringBuilder message = new SpannableStringBuilder(s);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_febc41));
        message.setSpan(redSpan, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(message);
        builder.setLeftButtonColor(mContext.getResources().getColor(R.color.c_999999));
        builder.setRightButtonColor(mContext.getResources().getColor(R.color.c_0099ff));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("支付观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Payment starts only from here. The dialog is passed along so it can stay open
                // when there is no network.
                goActionCharge(dialog, chargeLive);
            }
        });

        builder.create().show();
    }

    /**
     * 支付观看的请求
     *
     * @param di
     */
    private void goActionCharge(DialogInterface di, SearchObj.ListBean chargeLiveBean) {
        // With no network the method returns before dismissing the dialog, so the user can retry
        // from the same dialog.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        di.dismiss();
        showProgressLayout();
        // The item is remembered for the response callback, because that callback only receives
        // the reply text and a tag.
        this.chargeLiveBean = chargeLiveBean;
        Map<String, String> map = HttpManager.getMap("article_id", String.valueOf(chargeLiveBean.getId()));
        // Tag 369 lets responses recognise this reply, and article_id carries the item id.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/hyb_buy_video"), map, responses, 369);
    }


    /**
     * Builds the same message and highlight as showChargeDialog, but the right button leads to
     * RechargeActivity instead of paying. Only that button's colour and label differ.
     */
    private void showRechargeDialog(SearchObj.ListBean bean) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(mContext.getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        String s = String.format(mContext.getResources().getString(R.string.video_charge), bean.getPay_money() / 100);
        int start = s.indexOf("付");
        int end = s.indexOf("汇");
        SpannableStringBuilder message = new SpannableStringBuilder(s);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.c_febc41));
        message.setSpan(redSpan, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(message);
        builder.setLeftButtonColor(mContext.getResources().getColor(R.color.c_999999));
        builder.setRightButtonColor(mContext.getResources().getColor(R.color.c_febd3f));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("余额不足请充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the recharge screen without waiting for a result. The item stays unbought
                // until a later tap goes through the charge path.
                Intent intent = new Intent(mContext, RechargeActivity.class);
                mContext.startActivity(intent);
            }
        });

        builder.create().show();
    }

    /**
     * Shared callback for the requests this adapter posts. Only tag 369 is handled, and other tags
     * just hide the progress overlay.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            hideProgress();
            switch (tag) {
                case 369:
                    try {
                        // Success means code 200: the room is entered with the stored item's id,
                        // and user_buyed is set to 1 so later taps and rebinds treat the item as
                        // bought. Any other code shows the server message as a long toast.
                        // Exceptions are printed and swallowed, which leaves the screen unchanged
                        // apart from the hidden overlay.
                        ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                        if (parentDoamin != null && parentDoamin.getCode() == 200) {
                            EnterLiveHelper helper = new EnterLiveHelper((Activity) mContext);
                            helper.enterRoom(String.valueOf(chargeLiveBean.getId()));
                            chargeLiveBean.setUser_buyed(1L);
                        } else {
                            ToastUtils.makeLongMessage(parentDoamin.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {
            // A failure only hides the progress overlay and shows no message.
            hideProgress();
        }
    };

    /**
     * Both progress helpers act only when the context is a BaseActivity. With any other context
     * they do nothing.
     */
    private void showProgressLayout() {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showProgressLayout();
        }
    }

    private void hideProgress() {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgress();
        }
    }
}
