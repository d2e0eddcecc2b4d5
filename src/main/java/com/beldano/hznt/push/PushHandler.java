/*
 * Turns a push payload map into navigation inside MainActivity. deliver reads the code and id
 * entries and either builds an Intent that it starts at the end, or acts directly by switching a
 * main tab or entering a live room. For the free-resource code it first asks the server for the
 * user's free publishing quota, and the reply decides between opening the editor, a toast, a
 * reminder dialog or an insufficient-balance dialog. It is a stateless singleton, so the
 * MainActivity passed in is the only context used.
 */
package com.beldano.hznt.push;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.MainActivity;
import com.beldano.hznt.ui.activity.card.CardActivity;
import com.beldano.hznt.ui.activity.card.CardManage;
import com.beldano.hznt.ui.activity.card.CompileCardActivity;
import com.beldano.hznt.ui.activity.card.FriendActivity;
import com.beldano.hznt.ui.activity.card.MyBookActivity;
import com.beldano.hznt.ui.activity.card.MyGroupConversation;
import com.beldano.hznt.ui.activity.card.StartGroupChat;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.center.activity.VIPActivity;
import com.beldano.hznt.ui.activity.find.activity.AdvertorialDetailActivity;
import com.beldano.hznt.ui.activity.find.activity.EditResourceActivity;
import com.beldano.hznt.ui.activity.find.entity.HasFreeTimeEntity;
import com.beldano.hznt.ui.activity.voip.VOIPTopUp;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.utils.EnterLiveHelper;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.HashMap;
import java.util.Map;

public class PushHandler {
    public static final String TAG = PushNotifyAction.class.getSimpleName();

    private PushHandler(){}

    /**
     * Holder class defers creating the instance until getInstance first touches it, with class
     * initialization making the creation happen once.
     */
    private static class PushHandlerHolder{
        static final PushHandler INSTANCE = new PushHandler();
    }

    public static PushHandler getInstance(){
        return  PushHandlerHolder.INSTANCE;
    }

    public void deliver(MainActivity mainActivity, Map<String, String> params){
        if(params==null){
            return;
        }
        String code = params.get(PushConstants.CODE);
        String contentId = params.get(PushConstants.CONTENT_ID);
        // Stays null for codes handled by a direct action or not matched at all, and then nothing
        // is started at the end.
        Intent intent = null;
        switch (code){
            case PushConstants.card://名片
                intent = new Intent(mainActivity, CardActivity.class);
                break;
            case PushConstants.livestart://开始直播
                // Live start, live preview and video codes all go through EnterLiveHelper with the
                // id entry instead of an Intent.
                new EnterLiveHelper(mainActivity).enterRoom(contentId);
                break;
            case PushConstants.prebooklive://直播预约
                new EnterLiveHelper(mainActivity).enterRoom(contentId);
                break;
            case PushConstants.video:
                new EnterLiveHelper(mainActivity).enterRoom(contentId);
                break;
            case PushConstants.articleinfo:
                intent = new Intent(mainActivity, AdvertorialDetailActivity.class);
                intent.putExtra("article_id",contentId);
                break;
            case PushConstants.chatindex:
                // Tab indexes used here: 0 chat, 1 contacts, 2 for resousindex ("12") and 3 for
                // findindex ("11").
                mainActivity.changeTab(0);
                break;
            case PushConstants.friends:
                intent = new Intent(mainActivity, FriendActivity.class);
                break;
            case PushConstants.groups:
                intent = new Intent(mainActivity, MyGroupConversation.class);
                break;
            case PushConstants.contacts:
                mainActivity.changeTab(1);
                break;
            case PushConstants.mycard:
                // With a card already on file the user goes to card management; otherwise the card
                // editor opens with extras for creating a new card, such as card_id 0 and isCreate
                // "1".
                if (MyApplication.have_card){
                    intent = new Intent(mainActivity,CardManage.class);
                }else {
                    intent = new Intent(mainActivity,CompileCardActivity.class);
                    intent.putExtra("card_id",0);
                    intent.putExtra("is_my_card",2);
                    intent.putExtra("video_size","0");
                    intent.putExtra("isCreate","1");
                }
                break;
            case PushConstants.findindex:
                mainActivity.changeTab(3);
                break;
            case PushConstants.resousindex:
                mainActivity.changeTab(2);
                break;
            case PushConstants.voipexpire://voip中心
                intent = new Intent(mainActivity, VOIPTopUp.class);
                break;
            case PushConstants.vipcharge://vip中心
                intent = new Intent(mainActivity, VIPActivity.class);
                // Reads the level from the current user info at delivery time.
                intent.putExtra("level", MyApplication.getUserInfo().getLevel());
                break;
            case PushConstants.voipindex:
                intent = new Intent(mainActivity, MyBookActivity.class);
                break;
            case PushConstants.creategroup:
                intent = new Intent(mainActivity, StartGroupChat.class);
                break;
            case PushConstants.addresous:
                // Navigation here waits for the asynchronous quota check, so deliver returns
                // before anything opens.
                getFreeTime(mainActivity);
                break;
            case PushConstants.url:
                intent = new Intent(mainActivity, WebActivity.class);
                // The target page comes from the jumpurl entry, not from the id entry.
                intent.putExtra("url",params.get(PushConstants.URL));
                break;
        }
        if(intent!=null){
            mainActivity.startActivity(intent);
        }
    }
    //查询免费次数
    private void getFreeTime(final Context mContext) {
        // Asks the quota endpoint with type "1", the same type later passed to
        // EditResourceActivity; 228 is the request tag handed to HttpManager.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/has_free_time"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int tag) {
                LogUtil.e("ReleasePopupWindow", "免费发布资源的次数：" + result);
                HasFreeTimeEntity hasFreeTimeEntity = JsonManager.parseJson(result, HasFreeTimeEntity.class);
                // An unparsable reply or a code not listed below leaves the screen unchanged.
                if (hasFreeTimeEntity != null) {
                    int code = hasFreeTimeEntity.getCode();
                    switch (code) {
                        // 200 opens the resource editor directly; 400 shows the server message as
                        // a toast; 400502 asks for confirmation first; 400503 reports an
                        // insufficient balance.
                        case 200:
                            Intent intent = new Intent(mContext, EditResourceActivity.class);
                            intent.putExtra("type", "1");
                            mContext.startActivity(intent);
                            break;
                        case 400:
                            ToastUtils.makeShortMessage(hasFreeTimeEntity.getMsg());
                            break;
                        case 400502:
                            showReminder(mContext);
                            break;
                        case 400503:
                            showNotSufficientFunds(hasFreeTimeEntity.getData(), mContext);
                            break;
                    }
                }
            }
            // Network failures are ignored, so the user sees no feedback.
            @Override
            public void onErrorResponse(VolleyError error, int tag) {

            }
        }, 228);
    }
    //注意事项
    private void showReminder(final Context mContext) {
        // Confirmation dialog: cancel only closes it, while confirm opens the same editor with
        // type "1" as the 200 path.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(mContext.getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        builder.setMessage(mContext.getResources().getString(R.string.reminder_release_text));
        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, EditResourceActivity.class);
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    //余额不足提示
    private void showNotSufficientFunds(HasFreeTimeEntity.Data data, final Context mContext) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("余额不足");
        builder.setTitleTvColor(mContext.getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        // The remaining balance from the reply is turned into a string and substituted into the
        // string resource's format placeholder.
        builder.setMessage(String.format(mContext.getResources().getString(R.string.reminder_notSufficient_funds_text), data.getUser_left_hd() + ""));
        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("确定充值", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming leads to the recharge screen; the resource editor is not opened on
                // this path.
                mContext.startActivity(new Intent(mContext, RechargeActivity.class));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
