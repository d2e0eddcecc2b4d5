/*
 * Runs the anchor's side of a live room. It hosts the AlivcLivePusher that LiveShowActivity passes
 * in and wires up that pusher's preview, push, error and network callbacks. It also drives the
 * room's chat, gift animations, audience list and member moderation. Startup runs in two steps:
 * onCreate reads the arguments, registers the pusher listeners and starts a 15-minute system-tip
 * timer; onViewCreated binds views, requests colour settings (a 200 reply joins the chat room),
 * starts audience polling and loads the gift list. Every HTTP reply comes back through one
 * `responses` callback, which switches on the request code. Chat events arrive on `handler`, while
 * polling results, timer ticks and the record clock arrive on `mHandler`. A pre-booked live stays
 * behind an order panel until start_live_prebook succeeds, which clears isOrderLive and starts the
 * preview.
 */
package com.beldano.liveshow.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePusher;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.beldano.liveshow.CloseIconStatus;
import com.beldano.liveshow.R;
import com.beldano.liveshow.RoomChatKit;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.liveshow.animation.GiftAnimationHelper;
import com.beldano.liveshow.animation.GiftAnimationNew;
import com.beldano.liveshow.animation.HeartLayout;
import com.beldano.liveshow.animation.gift.GiftInfoNew;
import com.beldano.liveshow.controller.ChatListAdapter;
import com.beldano.liveshow.controller.RoomTopAdapter;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.liveshow.model.entity.ShowGiftListEntity;
import com.beldano.liveshow.ui.activity.LiveShowActivity;
import com.beldano.liveshow.ui.entity.AllAudienceInfo;
import com.beldano.liveshow.ui.entity.FollowResponseEntity;
import com.beldano.liveshow.ui.entity.GiftListResponseEntity;
import com.beldano.liveshow.ui.entity.LiveColorSettingsEntity;
import com.beldano.liveshow.ui.entity.LiveMsg;
import com.beldano.liveshow.ui.entity.LiveUserInfo;
import com.beldano.liveshow.ui.entity.OnLineEntity;
import com.beldano.liveshow.ui.entity.SystemMsgEntity;
import com.beldano.liveshow.ui.message.GiftMessage;
import com.beldano.liveshow.ui.request.FrequencyHttpRequest;
import com.beldano.liveshow.ui.request.HttpRequest;
import com.beldano.liveshow.ui.widget.ChatListView;
import com.beldano.liveshow.ui.widget.InputPanel;
import com.beldano.liveshow.ui.widget.LiveShareDialogFragment;
import com.beldano.liveshow.ui.widget.PushBeautyDialog;
import com.beldano.liveshow.utils.CircleImageView;
import com.beldano.liveshow.utils.SharedPreferenceUtils;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.softkeyboardlistener.SoftKeyBoard.OnSoftKeyBoardShowListener;
import com.beldano.myutil.softkeyboardlistener.SoftKeyBoard.SoftKeyBoard;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.DensityUtil;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.ossutils.ParentDoamin;
import com.beldano.myutil.util.GlideUtils;
import com.beldano.myutil.util.NetUtils;
import com.beldano.myutil.util.TimeUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Handler.Callback so the fragment itself can be registered with RoomChatKit as the
 * chat event sink. View.OnClickListener serves the order-panel buttons, the ranking icon and the
 * anchor portrait. ItemClickListener receives picks from the share dialog.
 */
public class LivePushFragment extends Fragment implements Handler.Callback, View.OnClickListener, ItemClickListener {

    /**
     * Argument keys: newInstance writes the Bundle with them and onCreate reads it back with the
     * same keys, so renaming one side alone loses that value.
     */
    private static final String ROOM_ID = "roomId";
    private static final String AUTHOR_PROFILE = "profile";
    private static final String IMAGE_URL = "imageUrl";
    private static final String IS_COURSE_LIVE = "isCourseLive";
    private static final String IS_ORDER_LIVE = "isOrderLive";
    private static final String IS_RECORD_LIVE = "isRecordLive";
    public static final String LIVE_DESC = "desc";
    public static final String LIVE_TITLE = "title";
    public static final String LIVE_URL = "live_url";
    private static final String NICK_NAME = "nickName";
    private static final String PRE_BOOK_TIME = "prebookTime";
    /**
     * `what` code of the record-live clock on mHandler. onPushStarted sends it once for record
     * lives, and each tick reposts it one second later.
     */
    public static final int RECORD_LIVE_HANDLE_STATUS = 1000;
    /**
     * Sent 5000 ms after a system tip is shown, to hide tv_system_message again.
     */
    public static final int REMOVE_SYSTEM_MSG = 10002;

    /**
     * Filled from the URL_KEY argument and handed to startPushAysnc once the preview has started.
     */
    private String mPushUrl = null;
    /**
     * Supplied by the host through setSurfaceView. Only startPreviewAysnc reads it.
     */
    private SurfaceView mSurfaceView = null;
    /**
     * Either injected by setAlivcLivePusher or taken from LiveShowActivity in onCreate. onDestroy
     * stops and destroys it, then sets it to null.
     */
    private AlivcLivePusher mAlivcLivePusher = null;
    /**
     * Told updateState(false) once a pre-booked live has been started on the server.
     */
    private LiveShowActivity.OrderState mStateListener = null;
    /**
     * Snapshot of mAlivcLivePusher.isPushing() taken in onCreate.
     */
    private boolean isPushing = false;

    private Context mContext;
    private View liveShowView;

    private ImageView set_button;//美颜设置按钮
    private ImageView iv_camera;//镜头切换按钮
    private LinearLayout record_live_llyt;
    private TextView record_live_tv;
    public static final String TAG = "LivePushFragment";
    private HeartLayout liveshow_heart_layout;//点赞图片动画
    private Random random = new Random();

    private InputPanel inputPanel;
    private EditText editText;


    private RecyclerView rlv_userinfo;
    private LinearLayoutManager linearLayoutManager;
    private RoomTopAdapter roomTopAdapter;
    private RequestQueue mQueue;
    private String currentUserId = "";//进入个人资料界面时，记录当前要进入资料的人的id 。
    private String currentUserName = "";//记录当前用户名字，添加小助手时，需要user_name参数
    /**
     * Nickname of the member whose card is open. It is inserted into the confirmation text built
     * by showDialog.
     */
    private String currentUserNick = "";

    private ChatListView chatListView;//聊天列表
    private TextView ll_live_kitout, ll_live_mute, ll_live_help, tv_chat;
    private CircleImageView civ_user_portrait;
    private ImageView iv_user_part, iv_user_gender, iv_share;
    private TextView tv_user_nick, tv_user_concern, tv_system_message;
    private RelativeLayout rl_user_info_container, rl_liveshow_chat_content;
    private TextView tv_fans, tv_livetotal;

    /**
     * Uses this fragment's handleMessage. onViewCreated registers it with RoomChatKit, and
     * onDestroy removes it once quitting the room succeeds or fails.
     */
    private Handler handler = new Handler(this);
    private ChatListAdapter chatListAdapter;
    /**
     * Handed to RoomTopAdapter when the adapter is first created. setAdapter appends to it, and a
     * polling result clears it first.
     */
    private List<AllAudienceInfo.UserInfo> userEntityList = new ArrayList<>();
    private List<AllAudienceInfo.NumCalc> numCalcList = new ArrayList<>();
    /**
     * True from scroll_update_member until a 219 reply arrives. While it is set, the scroll
     * listener asks for no further page.
     */
    private boolean isTouchUpdate = false;//是否上拉加载更多。
    /**
     * Each flag allows one repeat of its request (217 gift list, 226 author info) after a non-200
     * code.
     */
    private boolean mGiftListRetried = false;
    private boolean mAuthorInfoRetried = false;
    /**
     * Y positions used by mOnTouchListener: a drop of more than 300 px between down and up opens
     * the keyboard.
     */
    private double downY = 0, upY = 0;//按下和抬起屏幕时的y坐标值。
    private TextView tv_net_speed;
    /**
     * Audience poller built once by update_member. It posts REQUEST_SUCCESS or REQUEST_ERROR to
     * mHandler, and it also holds the page counter and the line_sum total that the top list's
     * paging reads.
     */
    private FrequencyHttpRequest frequencyHttpRequest;
    private static final String ARTICLE_ID = "article_id";
    private static final String URL_KEY = "url_key";
    /**
     * chatOldDy is recorded from getTop() each time the keyboard shows and is written back with
     * setY when it hides.
     */
    private int chatOldDy;//编辑框收起来时rl_liveshow_chat_content
    private int chatNewDy;//编辑框打开时rl_liveshow_chat_content
    /**
     * Sent by the Timer every 15 minutes, and handled by calling getSystemMsg.
     */
    public static final int SYSTEM_MSG = 10001;

    public static LivePushFragment newInstance(
            String article_id,
            String roomId,
            String url_key,
            String imageUrl,
            boolean isOrderlive,
            boolean isRecordLive,
            String prebook_time,
            String nickName,
            String title,
            String desc,
            String live_url,
            boolean isCourseLive, String profile) {

        // onCreate later parses article_id with Integer.parseInt, so callers must pass a decimal
        // integer string. A null or non-numeric value throws there.
        LivePushFragment fragment = new LivePushFragment();

        Bundle bundle = new Bundle();

        bundle.putString(ARTICLE_ID, article_id);
        bundle.putString(ROOM_ID, roomId);
        bundle.putString(URL_KEY, url_key);
        bundle.putString(IMAGE_URL, imageUrl);
        bundle.putBoolean(IS_ORDER_LIVE, isOrderlive);
        bundle.putBoolean(IS_RECORD_LIVE, isRecordLive);
        bundle.putString(PRE_BOOK_TIME, prebook_time);
        bundle.putString(AUTHOR_PROFILE, profile);
        bundle.putString(NICK_NAME, nickName);
        bundle.putString(LIVE_TITLE, title);
        bundle.putString(LIVE_DESC, desc);
        bundle.putString(LIVE_URL, live_url);
        bundle.putBoolean(IS_COURSE_LIVE, isCourseLive);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Single reply sink for every volleyPost in this class, so each request code must be unique
     * here. A code with no case, such as 218 from stopLive, is only logged. onErrorResponse is
     * empty, so a failed request leaves the UI as it was and starts no retry.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {// 成功的返回
            LogUtil.e(TAG, "author requestCode:" + requestCode + "------response:" + response);
            switch (requestCode) {
                // Reply to requestEffectAndColor. getLiveColorInfo stores level, effect switch and
                // chat colour, and on a 200 code it joins the chat room.
                case 337:
                    getLiveColorInfo(response);
                    break;
                case 217://礼物列表
                    GiftListResponseEntity giftListResponseEntity = JsonManager.parseJson(response, GiftListResponseEntity.class);
                    if (giftListResponseEntity != null) {
                        if (giftListResponseEntity.getCode() == 200) {
                            List<GiftListResponseEntity.ResultEntity.GiftEntity> goods_list = giftListResponseEntity.getData().getGoods_list();
                            if (goods_list != null) {
                                // Both animators get the server gift list. GiftAnimationHelper
                                // keeps it to look up the gifts it later plays.
                                GiftAnimationNew.startAnimationThread(goods_list, liveShowView);
                                GiftAnimationHelper.getInstance().setGiftEntityList(goods_list);
                            }
                        } else if (!mGiftListRetried) {
                            // A non-200 code re-sends the same request once. A null parse stops it.
                            mGiftListRetried = true;
                            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_goods/goods_list"), HttpManager.getMap(), responses, 217);
                        }
                    }
                    break;
                case 203:
                    FollowResponseEntity followResponseEntity = JsonManager.parseJson(response, FollowResponseEntity.class);
                    if (followResponseEntity != null) {
                        // A rela of "1" shows the concern label on the un-concern background. Any
                        // other value, including null, shows the no-concern label, so the button
                        // text always mirrors the server's answer.
                        if (followResponseEntity.getCode() == 200 && followResponseEntity.getData() != null) {
                            String rela = followResponseEntity.getData().getRela();
                            if (rela != null && rela.equals("1")) {
                                tv_user_concern.setText(getResources().getString(R.string.concern));
                                tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
                            } else {
                                tv_user_concern.setText(getResources().getString(R.string.no_concern));
                                tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_concern_bg));
                            }
                        } else {
                            // Also reached on a 200 code whose data is null, in which case the
                            // server's msg is shown.
                            ToastUtils.makeCanCloseShortMessage(followResponseEntity.getMsg());
                        }
                    }
                    break;
                case 219://直播受众列表翻页
                    AllAudienceInfo allAudienceInfo = JsonManager.parseJson(response, AllAudienceInfo.class);
                    // Page reply from scroll_update_member. Its users are appended without
                    // clearing, and setAdapter skips any user already in the list.
                    if (allAudienceInfo != null && allAudienceInfo.getCode() == 200 && allAudienceInfo.getData() != null) {
                        setAdapter(allAudienceInfo.getData().list);
                    }
                    // Cleared whenever a parsed or unparsed reply arrives, which lets the next
                    // idle scroll ask for a page again.
                    isTouchUpdate = false;
                    break;
                case 220:
                    // Reply to showDialog's audience_action request. is_leave comes back as "3"
                    // for the kick or "4" for the mute that was sent. Any other value changes
                    // nothing on screen.
                    OnLineEntity onLineEntity = JsonManager.parseJson(response, OnLineEntity.class);
                    if (onLineEntity != null) {
                        if (onLineEntity.getData() != null) {
                            String is_leave = onLineEntity.getData().getIs_leave();
                            if (is_leave.equals("3")) {
                                ToastUtils.makeShortMessage(getResources().getString(R.string.live_kitout_success));
                                rl_user_info_container.setVisibility(View.GONE);
                                if (mCloseIconStatus != null) {
                                    mCloseIconStatus.updateCloseIconStatus(true);
                                }
                                // After the server confirms the kick, the card is closed and a
                                // GiftMessage of type "23409" carrying the target's user id is
                                // sent to the room.
                                GiftMessage giftMessage = new GiftMessage("23409", currentUserId, "");
                                RoomChatKit.sendMessage(giftMessage, false);
                            } else if (is_leave.equals("4")) {
                                ToastUtils.makeShortMessage(getResources().getString(R.string.live_mute_success));
                                rl_user_info_container.setVisibility(View.GONE);
                                if (mCloseIconStatus != null) {
                                    mCloseIconStatus.updateCloseIconStatus(true);
                                }
                                // Broadcasts the mute to the room with the target user id after
                                // the server confirms, as the kick above.
                                GiftMessage giftMessage = new GiftMessage("23408", currentUserId, "");
                                RoomChatKit.sendMessage(giftMessage, false);
                            }
                        } else {
                            ToastUtils.makeCanCloseShortMessage(onLineEntity.getMsg());
                        }
                    }
                    break;
                case 222://直播间点击跳转个人资料界面返回
                    // Card data for a user tapped in the chat list or the top avatar list. Code
                    // 200 fills and shows the card, 400 shows the server text, and other codes are
                    // ignored.
                    LiveUserInfo liveUserInfo = JsonManager.parseJson(response, LiveUserInfo.class);
                    if (liveUserInfo != null) {
                        int code = liveUserInfo.getCode();
                        if (code == 200) {
                            showMemberInfo(liveUserInfo);
                        } else if (code == 400) {
                            ToastUtils.makeCanCloseShortMessage(liveUserInfo.getMsg());
                        }
                    }
                    break;
                case 120://添加小助手返回成功
                    // The server msg is toasted and the "23500" message with currentUserId is
                    // broadcast whatever code the reply carries.
                    NormalResponseEntity normalResponseEntity = JsonManager.parseJson(response, NormalResponseEntity.class);
                    if (normalResponseEntity != null) {
                        ToastUtils.makeShortMessage(normalResponseEntity.getMsg());
                        GiftMessage giftMessage = new GiftMessage("23500", currentUserId, "");
                        RoomChatKit.sendMessage(giftMessage, false);
                    }
                    break;

                case 329:
                    LogUtil.w(TAG, "START_ORDER_LIVE:" + response);
                    // Start of a pre-booked live. isOrderLive must become false before
                    // startPreviewAysnc, because that method does nothing while the flag is set.
                    // The host is then told, the order panel is hidden, and a "1002" message with
                    // article_id goes to the room.
                    ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                    if (parentDoamin != null) {
                        if (parentDoamin.getCode() == 200) {
                            isOrderLive = false;
                            if (mStateListener != null) {
                                mStateListener.updateState(isOrderLive);
                            }
                            startPreviewAysnc();
                            order_live_container.setVisibility(View.GONE);
                            GiftMessage giftMessage = new GiftMessage("1002", article_id, "");
                            RoomChatKit.sendMessage(giftMessage, false);
                        } else {
                            ToastUtils.makeShortMessage(parentDoamin.getMsg());
                        }
                    }
                    break;

                case 331:
                    // Cancelling a pre-booked live finishes the host activity only on a 200 code;
                    // other codes just show the server text.
                    ParentDoamin cancelStatus = JsonManager.parseJson(response, ParentDoamin.class);
                    if (cancelStatus != null) {
                        ToastUtils.makeShortMessage(cancelStatus.getMsg());
                        if (cancelStatus.getCode() == 200) {
                            ((Activity) mContext).finish();
                        }
                    }
                    break;

                case 226:
                    // Author info for the order panel, requested only when isOrderLive is true.
                    LiveUserInfo authorInfo = JsonManager.parseJson(response, LiveUserInfo.class);
                    if (authorInfo != null) {
                        if (authorInfo.getCode() == 200) {
                            showAuthorInfo(authorInfo);
                        } else if (!mAuthorInfoRetried) {
                            mAuthorInfoRetried = true;
                            Map<String, String> map = new HashMap<>();
                            map.put("user_id", MyAPP.getUserInfo().getUser_id());
                            // Same single retry for the author info, used only for pre-booked
                            // lives.
                            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_info"), map, responses, 226);
                        }
                    }
                    break;

                case 370:
                    // Shows the system tip, then schedules REMOVE_SYSTEM_MSG so the tip disappears
                    // 5 seconds later.
                    SystemMsgEntity systemMsgEntity = JsonManager.parseJson(response, SystemMsgEntity.class);
                    if (systemMsgEntity != null) {
                        if (systemMsgEntity.getCode() == 200) {
                            tv_system_message.setVisibility(View.VISIBLE);
                            tv_system_message.setText(systemMsgEntity.getData().getMessage());
                            mHandler.sendEmptyMessageDelayed(REMOVE_SYSTEM_MSG, 5000);
                        } else {
                            ToastUtils.makeShortMessage(systemMsgEntity.getMsg());
                        }
                    }
                    break;
            }

        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    /**
     * Separate from `handler`: it receives the audience poller's results, the net-speed message,
     * the record clock and the Timer's system-tip ticks. Callbacks return false. onDestroy clears
     * it and sets it to null.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            int arg1 = msg.arg1;
            int arg2 = msg.arg2;
            // A successful poll replaces the whole avatar list. line_sum takes the server total,
            // the fans and online labels are updated, and the list is cleared before setAdapter
            // refills it with the returned page.
            if (msg.what == FrequencyHttpRequest.REQUEST_SUCCESS) {
                if (arg1 == HttpRequest.REQUEST_CODE_UPDATA_USER) {// 直播间成员轮询结果
                    if (arg2 == 0) {// 成功
                        String result = String.valueOf(msg.obj);
                        AllAudienceInfo audienceInfo = JsonManager.parseJson(result, AllAudienceInfo.class);
                        if (audienceInfo != null && audienceInfo.getCode() == 200 && audienceInfo.getData() != null) {
                            if (audienceInfo.getData() != null) {
                                frequencyHttpRequest.line_sum = audienceInfo.getData().total;
                                int fans_total = audienceInfo.getData().fans_total;

                                tv_fans.setText("粉丝：" + fans_total);
                                tv_livetotal.setText(frequencyHttpRequest.line_sum + "人");

                                userEntityList.clear();
                                setAdapter(audienceInfo.getData().list);
                            } else {
                                tv_fans.setText("粉丝：" + 0);
                                tv_livetotal.setText("0人");
                                setAdapter(null);
                            }
                        }
                    }
                    // setUpdate(true) is called after every result for this request code, success
                    // or error, just as update_member does before starting the poller.
                    frequencyHttpRequest.setUpdate(true);
                }
            } else if (msg.what == FrequencyHttpRequest.REQUEST_ERROR) {
                if (arg1 == HttpRequest.REQUEST_CODE_UPDATA_USER) {
                    frequencyHttpRequest.setUpdate(true);
                }

            } else if (msg.what == 3090) { // 网速
                // arg1 carries the download speed and arg2 the upload speed, both printed as KiB/s
                // on two lines.
                int download_speed_bytes_per_second = msg.arg1;
                int upload_speed_bytes_per_second = msg.arg2;
                tv_net_speed.setText("下行速度：" + download_speed_bytes_per_second + "KiB/s" + "\n上行速度：" + upload_speed_bytes_per_second + "KiB/s");

            } else if (msg.what == RECORD_LIVE_HANDLE_STATUS) {
                // Counts elapsed seconds. For example, after 75 ticks formatSecond(75) is shown.
                // Each tick reposts itself, so the clock runs until onDestroy removes mHandler's
                // messages.
                mIntRecordLiveTime++;
                record_live_tv.setText(TimeUtil.formatSecond(mIntRecordLiveTime));
                mHandler.sendEmptyMessageDelayed(RECORD_LIVE_HANDLE_STATUS, 1000);
            } else if (msg.what == SYSTEM_MSG) {
                getSystemMsg();
            } else if (msg.what == REMOVE_SYSTEM_MSG) {
                tv_system_message.setVisibility(View.GONE);
            }
            return false;
        }
    });

    // 获取系统消息
    private void getSystemMsg() {
        // Asks video_tips for the current system tip. The reply arrives as request code 370.
        LogUtil.e("==========getSystemMsg()=======", "getSystemMsg()");
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_tips"), HttpManager.getMap(), responses, 370);
    }

    /**
     * Chat events from RoomChatKit. A message appended while the user drags the chat list is shown
     * after the next event that arrives once dragging has stopped, because the refresh below is
     * skipped during a drag.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RoomChatKit.MESSAGE_CHATROOM:
                try {
                    GiftMessage giftMessage = (GiftMessage) msg.obj;
                    if (giftMessage.getType().equals("0")) {//道具礼物
                        // Type "0" carries a gift id in its content, shown with count 1. Type "2"
                        // carries a reward amount, shown as the reward gift. A non-numeric content
                        // throws and is caught below.
                        ShowGiftListEntity showGiftListEntity = new ShowGiftListEntity(1, giftMessage.getUserInfo().getName(), false, Integer.valueOf(giftMessage.getContent()));
                        GiftInfoNew.addShowGiftEntity(showGiftListEntity);
                        int giftId = Integer.valueOf(giftMessage.getContent());
                        // All type "0" gifts reach GiftInfoNew, but one joins
                        // GiftAnimationHelper's queue only when giftAnimationMap has an entry for
                        // its id.
                        if (GiftAnimationHelper.giftAnimationMap.indexOfKey(giftId) >= 0) {
                            GiftAnimationHelper.getInstance().addShowGiftEntity(showGiftListEntity);
                        }
                    } else if (giftMessage.getType().equals("2")) {//打赏
                        int money = Integer.valueOf(giftMessage.getContent());
                        GiftInfoNew.addShowGiftEntity(new ShowGiftListEntity(money, giftMessage.getUserInfo().getName(), false, GiftInfoNew.REWARD_GIFT_ID));
                    } else if (giftMessage.getType().equals("1")) {//点赞
                        // Like: a heart with a random colour is added on the heart layout's
                        // thread. Each channel is nextInt(255), so 0 to 254.
                        liveshow_heart_layout.post(new Runnable() {
                            @Override
                            public void run() {
                                int color = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
                                liveshow_heart_layout.addHeart(color);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1001:
                LogUtil.w(TAG, "MESSAGE_STOP_LIVE_SHOW");
                // Only InformationNotificationMessage content is handled here. The close-chat-room
                // text from sender "1000" opens the ban dialog. An entry notice is added only when
                // the chat list is not being dragged, so entry notices arriving during a drag are
                // dropped, not queued.
                io.rong.imlib.model.Message data = (io.rong.imlib.model.Message) msg.obj;
                if (data.getContent() instanceof InformationNotificationMessage) {// 服务器推送过来的消息
                    InformationNotificationMessage notificationMessage = (InformationNotificationMessage) data.getContent();
                    LogUtil.w(TAG, "MESSAGE_STOP_LIVE_SHOW content:" + notificationMessage.getMessage());
                    if (data.getSenderUserId().equals("1000") && notificationMessage.getMessage().equals("关闭聊天室")) {
                        showForbidDialog();
                    } else if (notificationMessage.getMessage().equals(getString(R.string.enter_live_room)) && !isFingerTouchChatList) {// 受众进场消息
                        chatListAdapter.addMessage(notificationMessage);
                    }
                }

                break;
            case 23501:
                LogUtil.w(TAG, "MESSAGE_LIVE_FIRE_WORKS_SPECIAL_EFFECT ");
                GiftMessage content = (GiftMessage) msg.obj;
                // Always shows one fireworks gift, whatever the message carries.
                ShowGiftListEntity showGiftListEntity = new ShowGiftListEntity(1, content.getUserInfo().getName(), false, GiftAnimationHelper.FIREWORKS_GIFT_ID);
                GiftAnimationHelper.getInstance().addShowGiftEntity(showGiftListEntity);
                break;
            // Messages this client sent and messages that arrived are both appended whatever the
            // drag state; only the refresh below depends on it.
            case RoomChatKit.MESSAGE_SENT:
                MessageContent messageContent = (MessageContent) msg.obj;

                chatListAdapter.addMessage(messageContent);
                break;
            case RoomChatKit.MESSAGE_ARRIVED: {
                MessageContent content0 = (MessageContent) msg.obj;
                chatListAdapter.addMessage(content0);
            }
            break;
            default:
                break;
        }


        // Refreshing during a drag would move the list under the user's finger, so it waits.
        if (!isFingerTouchChatList) {
            chatListAdapter.notifyDataSetChanged();
        }
        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.e(TAG, "横竖屏LivePushFragment onAttach");
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "横竖屏onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

        if (getArguments() != null) {
            article_id = getArguments().getString(ARTICLE_ID);
            roomId = getArguments().getString(ROOM_ID);
            mPushUrl = getArguments().getString(URL_KEY);
            mStrLiveImageUrl = getArguments().getString(IMAGE_URL);
            isOrderLive = getArguments().getBoolean(IS_ORDER_LIVE);
            mIsCourseLive = getArguments().getBoolean(IS_COURSE_LIVE);
            isRecordLive = getArguments().getBoolean(IS_RECORD_LIVE);
            prebook_time = getArguments().getString(PRE_BOOK_TIME);
            author_profile = getArguments().getString(AUTHOR_PROFILE);
            mNickName = getArguments().getString(NICK_NAME);
            title = getArguments().getString(LIVE_TITLE);
            desc = getArguments().getString(LIVE_DESC);
            liveUrl = getArguments().getString(LIVE_URL);

            // Built before mNickName is reformatted below, so the description uses the raw
            // nickname, for example "【Ann】直播中：" plus desc.
            liveMsg = new LiveMsg(Integer.parseInt(article_id), mStrLiveImageUrl, title, "【" + mNickName + "】直播中：" + desc);
        }

        // Appends uid and share_uid, both set to the current user's id, to the base share address.
        SHARE_LIVE_URL = SHARE_LIVE_URL + "uid=" + SharePreferenceUtil.getMyUserId(mContext) + "&share_uid=" + SharePreferenceUtil.getMyUserId(mContext);
        // 主播昵称
        if (!TextUtils.isEmpty(mNickName)) {
            // From here on mNickName holds the formatted share title, not the raw name. A missing
            // nickname becomes "".
            mNickName = String.format(getString(R.string.live_share_title), mNickName);
        } else {
            mNickName = "";
        }


        // A pusher set through setAlivcLivePusher takes precedence over the activity's field.
        if (mAlivcLivePusher == null) {
            mAlivcLivePusher = ((LiveShowActivity) getActivity()).mAlivcLivePusher;
        }

        if (mAlivcLivePusher != null) {
            // The info listener is what starts pushing after the preview comes up, so preview must
            // start after this registration to push.
            mAlivcLivePusher.setLivePushInfoListener(mPushInfoListener);
            mAlivcLivePusher.setLivePushErrorListener(mPushErrorListener);
            mAlivcLivePusher.setLivePushNetworkListener(mPushNetworkListener);
            mAlivcLivePusher.setLivePushBGMListener(mPushBGMListener);
            isPushing = mAlivcLivePusher.isPushing();
        }

        // The first tick comes after 1 s, then one every 15 minutes. TimerTask runs on the Timer's
        // own thread, so it only posts SYSTEM_MSG. It checks mHandler because onDestroy sets that
        // field to null.
        timer = new Timer();

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = SYSTEM_MSG;
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
            }
        }, 1000, 15 * 60 * 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e(TAG, "横竖屏onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // Kept in liveShowView: initView passes it to the gift animators, and the touch listener
        // compares touches against it.
        liveShowView = inflater.inflate(R.layout.fragment_live_show, container, false);


        return liveShowView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "横屏LivePushFragment onViewCreated");

        // initView must run before addListener, since the listeners are attached to the views it
        // finds.
        initView(view);
        addListener();

        // The chat room is joined only from this request's 200 reply, so chat starts after the
        // colour settings arrive.
        requestEffectAndColor();

        // Fetched before update_member, because FrequencyHttpRequest receives mQueue in its
        // constructor.
        mQueue = SMGLiveConst.getmQueue(mContext);

        // Registered before any message can be sent, so this fragment sees MESSAGE_SENT for the
        // entry notice sent after joining.
        RoomChatKit.addEventHandler(handler);
        update_member("1");
        //礼物初始化
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_goods/goods_list"), HttpManager.getMap(), responses, 217);

        if (isOrderLive) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", MyAPP.getUserInfo().getUser_id());
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_info"), map, responses, 226);
        }
    }

    /**
     * Fetches user level, special-effect switch and chat colour; the reply comes back as code 337.
     */
    private void requestEffectAndColor() {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live_other/effects_color_get"), HttpManager.getMap(), responses, 337);
    }

    /**
     * 初始化部件
     */
    private void initView(View view) {
        // Relies on onCreateView having set liveShowView, which the gift helper draws into.
        GiftAnimationHelper.getInstance().startAnimationThread(getActivity(), liveShowView);
        inputPanel = (InputPanel) view.findViewById(R.id.input_panel);
        liveshow_heart_layout = (HeartLayout) view.findViewById(R.id.liveshow_heart_layout);//点赞动画
        tv_system_message = (TextView) view.findViewById(R.id.tv_system_message);
        chatListView = (ChatListView) view.findViewById(R.id.chat_listview);
        chatListAdapter = new ChatListAdapter(chatListView);
        chatListView.setAdapter(chatListAdapter);//聊天信息列表
        tv_chat = (TextView) view.findViewById(R.id.tv_chat);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        set_button = (ImageView) view.findViewById(R.id.set_button);//美颜设置按钮
        // Restores the saved beauty switch. Later changes come back through mBeautyListener.
        boolean beautyOn = SharedPreferenceUtils.isBeautyOn(getActivity().getApplicationContext());
        set_button.setSelected(beautyOn);

        iv_camera = (ImageView) view.findViewById(R.id.iv_camera);//镜头切换按钮

        rl_user_info_container = (RelativeLayout) view.findViewById(R.id.rl_user_info_container);//点击头像显示
        rl_liveshow_chat_content = (RelativeLayout) view.findViewById(R.id.rl_liveshow_chat_content);//输入框
        tv_fans = (TextView) view.findViewById(R.id.tv_liveshow_fans);//粉丝数
        tv_livetotal = (TextView) view.findViewById(R.id.tv_livetotal);//在线人数
        //top
        initTop(view);
        //userinfo
        tv_user_nick = (TextView) view.findViewById(R.id.tv_user_nick);
        iv_user_part = (ImageView) view.findViewById(R.id.iv_user_part);
        iv_user_gender = (ImageView) view.findViewById(R.id.iv_user_gender);
        tv_user_concern = (TextView) view.findViewById(R.id.tv_user_concern);
        ll_live_kitout = (TextView) view.findViewById(R.id.ll_live_kitout);//踢人
        ll_live_mute = (TextView) view.findViewById(R.id.ll_live_mute);//禁言
        ll_live_help = (TextView) view.findViewById(R.id.ll_live_help);//设置为助手
        record_live_llyt = view.findViewById(R.id.record_live_llyt);
        order_live_tips = view.findViewById(R.id.order_live_tips);
        record_live_tv = view.findViewById(R.id.record_live_tv);
        ranking_list_iv = view.findViewById(R.id.ranking_list_iv);
        ranking_list_iv.setOnClickListener(this);
        if (isRecordLive) {
            //如果是录播 显示录播的时间
            record_live_llyt.setVisibility(View.VISIBLE);
        }

        civ_user_portrait = (CircleImageView) view.findViewById(R.id.civ_user_portrait);

        // Not taken from this layout: the input editor is shared through SMGLiveConst, and
        // showSoftKeyboard reads its text length from there too.
        editText = SMGLiveConst.getTextEditor();
        tv_fans.setOnClickListener(this);

        // initOrderInfo must come first, because it assigns the views setupOrderLive writes to.
        initOrderInfo(view);

        setupOrderLive();
    }

    /**
     * setup order live ui
     */
    private void setupOrderLive() {
        if (isOrderLive) {
            order_live_container.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(prebook_time)) {
                order_live_tips.setText(String.format(getString(R.string.live_room_order_tips), prebook_time));
            }

            tv_order_desc_content.setText(desc);
            tv_order_anchor_desc.setText(author_profile);

            civ_order_anchor_portrait.setOnClickListener(this);
            btn_cancel_order.setOnClickListener(this);
            btn_start_live.setOnClickListener(this);
        }
    }

    /**
     * init order live ui
     *
     * @param view
     */
    private void initOrderInfo(View view) {
        order_live_tips = (TextView) view.findViewById(R.id.order_live_tips);
        order_live_container = (RelativeLayout) view.findViewById(R.id.order_live_container);
        order_big_head = (ImageView) view.findViewById(R.id.order_big_head);
        civ_order_anchor_portrait = (CircleImageView) view.findViewById(R.id.civ_order_anchor_portrait);
        tv_order_anchor_desc = (TextView) view.findViewById(R.id.tv_order_anchor_desc);
        tv_order_desc_content = (TextView) view.findViewById(R.id.tv_order_desc_content);

        lly_order_manager_panel = (LinearLayout) view.findViewById(R.id.lly_order_manager_panel);
        tv_order_anchor_name = (TextView) view.findViewById(R.id.tv_order_anchor_name);
        tv_order_anchor_concern = (TextView) view.findViewById(R.id.tv_order_anchor_concern);
        btn_cancel_order = (Button) view.findViewById(R.id.btn_cancel_order);
        btn_start_live = (Button) view.findViewById(R.id.btn_start_live);
        tv_add_friend = (TextView) view.findViewById(R.id.tv_add_friend);
        lly_order_manager_panel.setVisibility(View.VISIBLE);
        tv_order_anchor_concern.setVisibility(View.GONE);
        tv_add_friend.setVisibility(View.GONE);
    }

    /**
     * 初始化顶部观众列表
     */
    private void initTop(View view) {
        //top
        rlv_userinfo = (RecyclerView) view.findViewById(R.id.rlv_userinfo);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //水平排列
        rlv_userinfo.setLayoutManager(linearLayoutManager);
        rlv_userinfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滚动后
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (frequencyHttpRequest != null) {
                        // Every idle state tells the poller a scroll happened and sets its
                        // initCount to maxCount, before the paging check.
                        frequencyHttpRequest.isScroll = true;
                        frequencyHttpRequest.initCount = frequencyHttpRequest.maxCount;
                        if ((lastVisiblePosition == roomTopAdapter.getItemCount() - 1) && (frequencyHttpRequest.line_sum > roomTopAdapter.getItemCount()) && !isTouchUpdate) {
                            int page = frequencyHttpRequest.getCurrentPage() + 1;
                            frequencyHttpRequest.setCurrentPage(page);
                            scroll_update_member(String.valueOf(page));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 添加所有的监听
     */

    private void addListener() {
        chatListAdapter.setOnTvNickViewListener(new ChatListAdapter.OnTvNickViewListener() {
            @Override
            public void onTvNickViewListener(String user_id) {
                // A tapped nickname closes the keyboard if it is open, then requests that user's
                // card (reply 222).
                if (inputPanel.getVisibility() == View.VISIBLE) {
                    hideKeyboard(editText);
                }
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("user_id", user_id);
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_info"), hashMap, responses, 222);
            }
        });
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Set while the finger drags the list and cleared at idle. A fling keeps the value
                // from the drag, so TOUCH_SCROLL, then FLING, then IDLE stays true until IDLE.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    isFingerTouchChatList = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    isFingerTouchChatList = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        tv_user_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("user_id_b", currentUserId);
                // The request asks for the opposite of what the label shows: rela "0" while it
                // shows the concern text, "1" otherwise. The 203 reply then sets the label.
                if (tv_user_concern.getText().toString().trim().equals(getResources().getString(R.string.concern))) {
                    map.put("rela", "0");
                } else {
                    map.put("rela", "1");
                }
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_fans/follow1"), map, responses, 203);
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Course lives cannot be shared. The dialog is built for the orientation current
                // at the moment of opening.
                if (!mIsCourseLive) {
                    mShareDialog = LiveShareDialogFragment.newInstance(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                    mShareDialog.setmItemClickListener(LivePushFragment.this);
                    mShareDialog.show(getFragmentManager(), "liveShareDialog");
                } else {
                    ToastUtils.makeLongMessage(getResources().getString(R.string.course_live_share_disable_tip));
                }
            }
        });
        set_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the pusher so it can apply beauty settings, and reports the
                // switch back through mBeautyListener.
                pushBeautyDialog = PushBeautyDialog.newInstance(set_button.isSelected(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                pushBeautyDialog.setAlivcLivePusher(mAlivcLivePusher);
                pushBeautyDialog.setBeautyListener(mBeautyListener);
                pushBeautyDialog.show(getFragmentManager(), "beautyDialog");
            }
        });

        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The pusher may throw IllegalStateException when it is in a state that cannot
                    // switch camera; the tap is then ignored.
                    mAlivcLivePusher.switchCamera();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftKeyboard(editText);
            }
        });
        inputPanel.setPanelListener(new InputPanel.InputPanelListener() {
            @Override
            public void onSendClick(String chatContent) {
                hideKeyboard(editText);
                // The current chat colour travels as the message's extra. It is "#ffffff" unless
                // the 337 reply matched another colour.
                TextMessage textMessage = TextMessage.obtain(chatContent);
                textMessage.setExtra(mStrCurrentColor);
                RoomChatKit.sendMessage(textMessage, true);
            }
        });


        // The three moderation buttons only open showDialog, which picks the action by comparing
        // its title string.
        ll_live_kitout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getResources().getString(R.string.live_kitout));
            }
        });
        ll_live_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getResources().getString(R.string.live_mute));
            }
        });
        ll_live_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(getResources().getString(R.string.live_helper_settings));
            }
        });
        // The empty listener makes the card clickable, so taps inside it are consumed there
        // instead of reaching liveShowView's touch listener, which would close the card.
        rl_user_info_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        liveShowView.setOnTouchListener(mOnTouchListener);

        onSoftKeyboardStatusChangeListener();

    }


    /**
     * Fills the order panel with the author's name and pictures. head_pic_path is kept for the
     * portrait viewer in onClick.
     */
    public void showAuthorInfo(LiveUserInfo authorInfo) {
        if (authorInfo != null && authorInfo.getData() != null) {
            LiveUserInfo.UserInfo user_info = authorInfo.getData().userinfo;
            if (user_info != null) {
                head_pic_path = user_info.head_pic_path;

                tv_order_anchor_name.setText(StringUtil.getString(user_info.nickname));
                GlideUtils.loadCircleImageView(mContext, civ_order_anchor_portrait, head_pic_path);
                GlideUtils.loadNoErrorImage(mContext, order_big_head, head_pic_path);
            }
        }
    }

    private String head_pic_path;

    /**
     * The chat colour is the name of the first colour whose value equals color_id. When none
     * matches, the colour stays as it was. The chat room is joined on any 200 code, even with null
     * data, and never otherwise.
     */
    private void getLiveColorInfo(String response) {
        LiveColorSettingsEntity liveColorSettingsEntity = JsonManager.parseJson(response, LiveColorSettingsEntity.class);
        if (liveColorSettingsEntity != null) {
            if (liveColorSettingsEntity.getCode() == 200) {
                LiveColorSettingsEntity.DataBean data = liveColorSettingsEntity.getData();
                if (data != null) {
                    mIntCurrentLevel = data.getUser_lv();
                    mIsOpenSpecialEffect = data.getOpen_effects() == 1;
                    if (data.getColor() != null) {
                        for (LiveColorSettingsEntity.DataBean.ColorBean color : data.getColor()) {
                            if (color.getValue() == data.getColor_id()) {
                                mStrCurrentColor = color.getName();
                                LogUtil.w(TAG, "mStrCurrentColor：" + mStrCurrentColor);
                                break;
                            }
                        }
                    }
                }
                joinChatRoom();
            }
        }
    }


    /**
     * Called by the host. For a live that is not pre-booked it posts end_live with code 218 and
     * broadcasts a "1001" message. For a pre-booked live it sends nothing.
     */
    public void stopLive() {
        LogUtil.e("===========stopLive()============", "stopLive()");
        if (!isOrderLive) {
            Map<String, String> map = new HashMap<>();
            map.put("article_id", article_id);
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/end_live"), map, responses, 218);

            GiftMessage giftMessage = new GiftMessage("1001", "停止直播", null);
            RoomChatKit.sendMessage(giftMessage, true);
        }
    }

    private SoftKeyBoard softKeyBoard;

    /**
     * 监听键盘弹出
     */
    private void onSoftKeyboardStatusChangeListener() {
        if (softKeyBoard == null) {
            softKeyBoard = new SoftKeyBoard((Activity) mContext);
            softKeyBoard.setKeyShowListener(true);
        }
        softKeyBoard.setSoftKeyBoardShowListener(inputPanel, new OnSoftKeyBoardShowListener() {
            @Override
            public void onShowSoftKeyboard(int y, int height) {
                inputPanel.setX(0);
                inputPanel.setY(y);
                chatOldDy = rl_liveshow_chat_content.getTop();
                chatNewDy = y - chatListView.getHeight();
                inputPanel.setVisibility(View.VISIBLE);

                rl_liveshow_chat_content.setX(0);
                rl_liveshow_chat_content.setY(chatNewDy);
                rl_liveshow_chat_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideSoftKeyboard(int y) {
                inputPanel.setVisibility(View.INVISIBLE);
                rl_liveshow_chat_content.setX(0);
                rl_liveshow_chat_content.setY(chatOldDy);

            }
        });
    }

    /**
     * 封面（头像显示）
     *
     * @param list
     */
    private void setAdapter(List<AllAudienceInfo.UserInfo> list) {
        if (roomTopAdapter == null) {
            //初始化
            roomTopAdapter = new RoomTopAdapter(mContext, userEntityList);
            //设置点击监听
            roomTopAdapter.setOnItemClickListener(new RoomTopAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(RoomTopAdapter.ViewHolder holder, int position) {
                    if (inputPanel.getVisibility() == View.VISIBLE) {
                        hideKeyboard(editText);
                    }
                    // Reads from the adapter's own list at the clicked position, then requests
                    // that user's card (reply 222).
                    String user_id = roomTopAdapter.userEntityList.get(position).user_id + "";
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("user_id", user_id);
                    HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_info"), hashMap, responses, 222);
                }
            });
            //设置适配器

            rlv_userinfo.setAdapter(roomTopAdapter);
        }

        if (list != null) {
            for (AllAudienceInfo.UserInfo userInfo : list
                    ) {
                if (!userEntityList.contains(userInfo)) {
                    userEntityList.add(userInfo);
                }
            }
        }
        roomTopAdapter.notifyDataSetChanged();

    }

    /**
     * 加入聊天室
     */
    private void joinChatRoom() {
        // On success an entry notice is sent into the room, and it also reaches this fragment's
        // chat list via MESSAGE_SENT. Failure only shows a toast.
        RoomChatKit.joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(
                        "进入直播室"
                );
                RoomChatKit.sendMessage(informationNotificationMessage, true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(mContext, "直播室加入失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置推流对象
     *
     * @param alivcLivePusher
     */
    public void setAlivcLivePusher(AlivcLivePusher alivcLivePusher) {
        // Takes precedence over the activity's pusher if called before onCreate.
        this.mAlivcLivePusher = alivcLivePusher;
    }

    public void setStateListener(LiveShowActivity.OrderState stateListener) {
        this.mStateListener = stateListener;
    }

    /**
     * 设置播放表面图像
     *
     * @param surfaceView
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        this.mSurfaceView = surfaceView;

    }

    /**
     * Does nothing while the live is still pre-booked or no pusher is set. An
     * IllegalArgumentException from the pusher is swallowed, so no preview starts and no push
     * follows.
     */
    private void startPreviewAysnc() {
        if (!isOrderLive) {
            if (mAlivcLivePusher != null) {
                try {
                    mAlivcLivePusher.startPreviewAysnc(mSurfaceView);
                } catch (IllegalArgumentException e) {
                    e.toString();
                }
            }
        }
    }

    private InputMethodManager imm;

    /**
     * 显示键盘
     *
     * @param mEditText
     */
    private void showSoftKeyboard(EditText mEditText) {
        mEditText.requestFocus();
        Selection.setSelection(mEditText.getText(), SMGLiveConst.getTextEditor().getText().length());
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏键盘
     *
     * @param mEditText
     */
    private void hideKeyboard(EditText mEditText) {
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        imm.getShortcutInputMethodsAndSubtypes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "横竖屏onDestroy() called");
        stop_update_member();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.stopCamera();
                mAlivcLivePusher.stopPush();
                mAlivcLivePusher.stopPreview();
                mAlivcLivePusher.destroy();
                // 清除监听器
                mAlivcLivePusher.setLivePushInfoListener(null);
                mAlivcLivePusher = null;
            } catch (Exception ignored) {
            }
        }


        RoomChatKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                RoomChatKit.removeEventHandler(handler);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                RoomChatKit.removeEventHandler(handler);
            }
        });
        RoomChatKit.isAnimation = false;
        GiftAnimationNew.stopAnimationThread();
        GiftAnimationHelper.getInstance().stopAnimationThread();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 直播推流的监听
     */
    AlivcLivePushInfoListener mPushInfoListener = new AlivcLivePushInfoListener() {
        @Override
        public void onPreviewStarted(AlivcLivePusher pusher) {
            if (mAlivcLivePusher != null) {
                try {
                    LogUtil.e(TAG, "当前为主线程: " + (Looper.getMainLooper().getThread() == Thread.currentThread()));
                    if (isRecordLive) {
                        //录播直播延迟3秒推流
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.e(TAG, "当前为主线程2: " + (Looper.getMainLooper().getThread() == Thread.currentThread()));
                                mAlivcLivePusher.startPushAysnc(mPushUrl);
                            }
                        }, 3000);
                    } else {
                        mAlivcLivePusher.startPushAysnc(mPushUrl);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {
            LogUtil.w(TAG, "onPreviewStoped");
        }

        // The record clock starts only once the push is really running, not at preview.
        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            LogUtil.w(TAG, "onPushStarted");
            if (isRecordLive) {
                mHandler.sendEmptyMessage(RECORD_LIVE_HANDLE_STATUS);

            }
        }

        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {
            LogUtil.w(TAG, "onPushPauesed");
        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
            LogUtil.w(TAG, "onPushResumed");
        }

        @Override
        public void onPushStoped(AlivcLivePusher pusher) {
            LogUtil.w(TAG, "onPushStoped");
        }

        @Override
        public void onPushRestarted(AlivcLivePusher pusher) {
            LogUtil.w(TAG, "onPushRestarted");
        }

        @Override
        public void onFirstFramePreviewed(AlivcLivePusher pusher) {
            LogUtil.w(TAG, "onFirstFramePreviewed");
        }

        @Override
        public void onDropFrame(AlivcLivePusher pusher, int i, int i1) {
        }

        @Override
        public void onAdjustBitRate(AlivcLivePusher pusher, int i, int i1) {
        }

        @Override
        public void onAdjustFps(AlivcLivePusher pusher, int i, int i1) {
        }

    };

    /**
     * 直播推流失败的监听
     */
    AlivcLivePushErrorListener mPushErrorListener = new AlivcLivePushErrorListener() {
        @Override
        public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
            if (error != null) {
                ToastUtils.makeLongMessage("系统错误：" + error.toString());
            }
        }

        @Override
        public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
            if (error != null) {
                ToastUtils.makeLongMessage("sdk错误：" + error.toString());
            }
        }
    };

    /**
     * 推流网络状态监听
     */
    AlivcLivePushNetworkListener mPushNetworkListener = new AlivcLivePushNetworkListener() {
        @Override
        public void onNetworkPoor(AlivcLivePusher pusher) {
            ToastUtils.makeShortMessage("当前网络较差，不适合直播");
        }

        @Override
        public void onNetworkRecovery(AlivcLivePusher pusher) {

            LogUtil.w(TAG, "onNetworkRecovery");
        }

        @Override
        public void onReconnectStart(AlivcLivePusher pusher) {

            LogUtil.w(TAG, "onReconnectStart");
        }

        // A failed reconnect warns the user, sets isNeedReconnect and starts the one-second
        // reconnect loop in reconnectRunnable.
        @Override
        public void onReconnectFail(AlivcLivePusher pusher) {
            ToastUtils.makeShortMessage("直播连接中断，正在重新连接");
            LogUtil.w(TAG, "onReconnectFail");
            isNeedReconnect = true;
            startReconnectTask();
        }

        // A successful reconnect clears the flag and removes any pending loop tick.
        @Override
        public void onReconnectSucceed(AlivcLivePusher pusher) {

            LogUtil.w(TAG, "onReconnectSucceed");
            isNeedReconnect = false;
            stopReconnectTask();
        }

        @Override
        public void onSendDataTimeout(AlivcLivePusher pusher) {
            LogUtil.w(TAG, "onSendDataTimeoutSucceed");
        }

        @Override
        public void onConnectFail(AlivcLivePusher pusher) {
            LogUtil.w(TAG, "onConnectFail");
        }

        @Override
        public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
            return null;
        }

        @Override
        public void onSendMessage(AlivcLivePusher pusher) {

        }
    };
    /*
     * BGM回调
     * */
    private AlivcLivePushBGMListener mPushBGMListener = new AlivcLivePushBGMListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onStoped() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onProgress(long curPosMs, long durationMs) {

        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onDownloadTimeout() {

        }

        @Override
        public void onOpenFailed() {

        }
    };


    private void showToast(final String message) {
        if (getActivity() != null && message != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }

    }

    private void showToastShort(final String message) {
        if (getActivity() != null && message != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }

    }

    /**
     * 显示提示框
     */
    private void showDialog(final String title) {

        String message = getResources().getString(R.string.dialog_message_content1) + " " + currentUserNick + " " + getResources().getString(R.string.dialog_message_content2) + title + getResources().getString(R.string.dialog_message_content3);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.dialog_title))
                .setMessage(message)
                .setNegativeButton(getResources().getString(R.string.dialog_btn_cance), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton(getResources().getString(R.string.dialog_btn_confirmation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (title.equals(getResources().getString(R.string.live_kitout))) {
                            Map<String, String> map = new HashMap<>();
                            map.put("article_id", article_id);
                            map.put("user_id", currentUserId);
                            map.put("is_leave", "3");
                            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_action"), map, responses, 220);
                        } else if (title.equals(getResources().getString(R.string.live_mute))) {
                            Map<String, String> map = new HashMap<>();
                            map.put("article_id", article_id);
                            map.put("user_id", currentUserId);
                            map.put("is_leave", "4");
                            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_action"), map, responses, 220);
                        } else if (title.equals(getResources().getString(R.string.live_helper_settings))) {
                            Map<String, String> map = new HashMap<>();
                            map.put("username", currentUserName);
                            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_liveaide/add_liveaide"), map, responses, 120);
                        }
                    }
                })
                .create();
        builder.show();
    }


    /**
     * 断线后尝试重连推流
     */
    private void reconnect() {
        if (mAlivcLivePusher != null) {
            try {
                isNeedReconnect = false;
                mAlivcLivePusher.reconnectPushAsync(null);

                LogUtil.e(TAG, "启动主播断线重连");
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Tries to reconnect only when the network is up, and reposts itself every 1000 ms while the
     * flag stays set. For example, offline at the first tick means a repost; online at the next
     * tick means reconnect clears the flag and the loop stops.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (NetUtils.isNetWorkConnected(mContext)) {
                reconnect();
            }

            if (isNeedReconnect) {
                reconnectHandler.postDelayed(this, 1000);
            }
        }
    };
    private boolean isNeedReconnect = false;
    private Handler reconnectHandler = new Handler();

    private void startReconnectTask() {
        reconnectHandler.postDelayed(reconnectRunnable, 1000);
    }

    private void stopReconnectTask() {
        try {
            reconnectHandler.removeCallbacks(reconnectRunnable);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "横屏LivePushFragment onResume");

        if (mAlivcLivePusher != null) {
            LogUtil.e("--------直播的状态", mAlivcLivePusher.getCurrentStatus().name());
            try {

                if (mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.PUSHED) {
                    mAlivcLivePusher.pause();
                }
                mAlivcLivePusher.resume();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (isNeedReconnect) {
            startReconnectTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "横屏LivePushFragment onPause");
        stopReconnectTask();
        if (mAlivcLivePusher != null) {
            try {
                if (mAlivcLivePusher.isPushing()) {
                    mAlivcLivePusher.pause();

                    LogUtil.e("-----------", " mAlivcLivePusher.pause()");
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "横竖屏onDestroyView() called");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start_live) {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/start_live_prebook"),
                    HttpManager.getMap("article_id", article_id), responses, 329);
        } else if (view.getId() == R.id.btn_cancel_order) {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/live_prebook_cancel"),
                    HttpManager.getMap("article_id", article_id), responses, 331);
        } else if (view.getId() == R.id.ranking_list_iv) {
            if (rankingListPopup != null && rankingListPopup.isShowing()) {
                rankingListPopup.dismiss();
            } else {
                if (rankingListPopup == null) {
                    rankingListPopup = new RankingListPopup(getActivity());
                }
                rankingListPopup.showPopup(liveShowView, article_id);
            }
        } else if (view == civ_order_anchor_portrait) {
            ArrayList<String> imageUrlList = new ArrayList<>();
            imageUrlList.add(head_pic_path);
            Intent intent = new Intent();
            intent.putExtra("image_urls", imageUrlList);
            intent.putExtra("image_index", 0);
            intent.setComponent(new ComponentName("com.beldano.hznt", "com.beldano.hznt.ui.imagelook.ImagePagerActivity"));
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(Object obj) {
        LogUtil.w(TAG, "分享:" + ((String) obj));
    }

    private void shareCircle() {
        LogUtil.e("==========shareCircle=====", "shareCircle");
        Intent intent = new Intent();
        intent.putExtra("type", "7");
        intent.putExtra("share_id", article_id);
        intent.setComponent(new ComponentName("com.beldano.hznt", "com.beldano.hznt.ui.activity.card.ShareBlog"));
        startActivity(intent);
    }


    private String getMD5(String val) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(val.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            if ((b & 255) < 16) {
                builder.append("0");
            }

            builder.append(Integer.toHexString(b & 255));
        }

        return builder.toString();
    }

    /**
     * 获取uri
     */
    private String getUri(String roomUrl) {
        String roomuuid = roomUrl.substring(7);
        String uri = "";
        if (roomuuid != null && !roomuuid.isEmpty()) {
            int i = roomuuid.indexOf("/");
            uri = roomuuid.substring(i);
        }
        return uri;
    }


    /**
     * 直播间内请求直播间成员数量的列表 滚动监听
     */
    private void scroll_update_member(String page) {
        Map<String, String> map = new HashMap<>();
        map.put("article_id", String.valueOf(article_id));
        map.put("is_anchor", "1");
        map.put("page", page);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/live_audience"), map, responses, 219);
        isTouchUpdate = true;
    }

    /**
     * 停止直播间成员上面显示的人数
     */
    private void stop_update_member() {
        if (frequencyHttpRequest != null) {
            frequencyHttpRequest.stopFrequencyThread();
        }
    }

    /**
     * 直播间成员上面显示的人数
     *
     * @param page 当前需要调用的是第几页  在第一次 是传1，这个主要和滑动监听一起使用的
     */
    private void update_member(String page) {
        Map<String, String> map = new HashMap<>();
        map.put("article_id", article_id);
        map.put("is_anchor", "1");
        map.put("page", page);
        LogUtil.e("LivePlayerActivity", "article_id:" + article_id);
        if (frequencyHttpRequest == null) {
            frequencyHttpRequest = new FrequencyHttpRequest(map,
                    HttpRequest.REQUEST_CODE_UPDATA_USER, mQueue, mHandler, roomId);
        }
        frequencyHttpRequest.setUpdate(true);
        frequencyHttpRequest.startFrequencyThread();
    }

    /**
     * 显示单个成员信息
     */
    public void showMemberInfo(LiveUserInfo liveUserInfo) {
        LiveUserInfo.Data data = liveUserInfo.getData();
        if (data != null) {
            LiveUserInfo.UserInfo userinfo = data.userinfo;
            if (userinfo != null) {
                currentUserId = userinfo.user_id + "";
                currentUserNick = userinfo.nickname;
                currentUserName = userinfo.username;
                int sex = userinfo.sex;

                tv_user_nick.setText(currentUserNick + "");
                //头像
                GlideUtils.loadCircleImageView(mContext, civ_user_portrait, userinfo.head_pic_path);
                if (sex == 2) {
                    iv_user_gender.setImageResource(R.mipmap.gender_women);
                } else if (sex == 1) {
                    iv_user_gender.setImageResource(R.mipmap.gender_man);
                }
                if (userinfo.vip_level == 1) {
                    iv_user_part.setImageResource(R.drawable.vip_1);
                } else if (userinfo.vip_level == 2) {
                    iv_user_part.setImageResource(R.drawable.vip_2);
                } else if (userinfo.vip_level == 3) {
                    iv_user_part.setImageResource(R.drawable.vip_3);
                }

                //如果是自己，则屏蔽关注等选项
                if (currentUserId.equals(SharePreferenceUtil.getMyUserId(mContext))) {
                    tv_user_concern.setVisibility(View.GONE);
                    ll_live_mute.setVisibility(View.GONE);
                    ll_live_kitout.setVisibility(View.GONE);
                    ll_live_help.setVisibility(View.GONE);
                } else {
                    tv_user_concern.setVisibility(View.VISIBLE);
                    ll_live_mute.setVisibility(View.VISIBLE);
                    ll_live_kitout.setVisibility(View.VISIBLE);
                    ll_live_help.setVisibility(View.VISIBLE);
                }
                rl_user_info_container.setVisibility(View.VISIBLE);
                if (mCloseIconStatus != null) {
                    mCloseIconStatus.updateCloseIconStatus(false);
                }
            }
            // is_fans == 1 shows the followed label. Any other value shows not-followed.
            if (userinfo != null && userinfo.is_fans == 1) {
                tv_user_concern.setText(getResources().getString(R.string.concern));
                tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
            } else if (userinfo != null) {
                tv_user_concern.setText(getResources().getString(R.string.no_concern));
                tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_concern_bg));
            }
        }
    }

    /**
     * 被禁播时，弹框提示用户，并且退出房间
     */
    private void showForbidDialog() {
        mAlivcLivePusher.stopPush();

        new AlertDialog.Builder(mContext)
                .setMessage("你的直播内容违规已被禁播！")
                .setCancelable(false)
                .setPositiveButton("确认并退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) mContext).finish();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Touch（用户主动回调）接口
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (v == liveShowView) {//点击任意地方隐藏用户资料
                if (rl_user_info_container.getVisibility() == View.VISIBLE) {
                    rl_user_info_container.setVisibility(View.GONE);
                    if (mCloseIconStatus != null) {
                        mCloseIconStatus.updateCloseIconStatus(true);
                    }
                }
                if (inputPanel.getVisibility() == View.VISIBLE) {

                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = event.getY();
                        upY = downY;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {// 获取抬起屏幕时的Y坐标。

                        upY = event.getY();
                        if ((downY - upY) > 300) {//向上滑动
                            showSoftKeyboard(editText);
                            downY = upY;
                            return false;
                        }

                    }

                }
                hideKeyboard(editText);
            }
            return true;
        }
    };

    /**
     * PushBeautyDialog reports the beauty switch through this interface, and set_button's selected
     * state mirrors it.
     */
    public interface BeautyListener {
        void onBeautySwitch(boolean isOn);
    }

    private BeautyListener mBeautyListener = new BeautyListener() {
        @Override
        public void onBeautySwitch(boolean isOn) {
            if (set_button != null) {
                set_button.setSelected(isOn);
            }
        }
    };
    /**
     * Seconds shown by the record-live clock. It only grows while RECORD_LIVE_HANDLE_STATUS ticks.
     */
    private int mIntRecordLiveTime;
    /**
     * Both are filled from the 337 settings reply.
     */
    private boolean mIsOpenSpecialEffect;
    private int mIntCurrentLevel;
    /**
     * Sent as the extra of every chat TextMessage. The 337 reply may replace the default with the
     * matched colour name.
     */
    private String mStrCurrentColor = "#ffffff";

    /**
     * Supplied by the host. It is told false when the member card opens and true when the card
     * closes.
     */
    private CloseIconStatus mCloseIconStatus = null;

    private String article_id = "";
    private String roomId, mStrLiveImageUrl, prebook_time, author_profile, mNickName, title, desc, liveUrl;
    private boolean isOrderLive = false;
    private boolean isRecordLive = false;
    private TextView order_live_tips, tv_order_desc_title, tv_order_desc_content, tv_order_anchor_desc, tv_order_anchor_name, tv_order_anchor_concern, tv_add_friend;
    private ImageView order_big_head;//背景图片
    private CircleImageView civ_order_anchor_portrait;//主播头像
    private LinearLayout lly_order_anchor, lly_order_manager_panel;
    private RelativeLayout order_live_container;
    private Button btn_cancel_order, btn_start_live;

    /**
     * True while a finger drags the chat list. It holds back chat refreshes and entry notices.
     */
    private boolean isFingerTouchChatList = false;
    /**
     * Base share address. onCreate appends the uid and share_uid query values.
     */
    private String SHARE_LIVE_URL = "https://api.liveshow.example/rm/index/live?";
    private PushBeautyDialog pushBeautyDialog;
    private LiveShareDialogFragment mShareDialog;
    private LiveMsg liveMsg;
    private Timer timer;

    private boolean mIsCourseLive;
    private RankingListPopup rankingListPopup;
    private ImageView ranking_list_iv;

    /**
     * Must be set before a member card opens to keep the host's close icon in step with the card.
     */
    public void setCloseIconStatus(CloseIconStatus closeIconStatus) {
        mCloseIconStatus = closeIconStatus;
    }

    /**
     * 横屏
     */
    public void onChangeLand() {
        changeViewWidth(tv_chat, 350);
        changeMarginRight(set_button, 20);
        changeMarginRight(iv_share, 20);
        if (pushBeautyDialog != null) {
            closeDialogFramgent(pushBeautyDialog);
            pushBeautyDialog = null;
        }
        if (mShareDialog != null) {
            closeDialogFramgent(mShareDialog);
            mShareDialog = null;
        }
    }

    /**
     * 竖屏
     */
    public void onChangePortrait() {
        changeViewWidth(tv_chat, 144);
        changeMarginRight(set_button, 10);
        changeMarginRight(iv_share, 10);
        if (pushBeautyDialog != null) {
            closeDialogFramgent(pushBeautyDialog);
            pushBeautyDialog = null;
        }
        if (mShareDialog != null) {
            closeDialogFramgent(mShareDialog);
            mShareDialog = null;
        }
    }

    /**
     * Converts the dp width to pixels with DensityUtil before setting it on the view.
     */
    private void changeViewWidth(View view, float width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(mContext, width);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the view's parent must be a RelativeLayout, or a
     * ClassCastException is thrown.
     */
    private void changeMarginRight(View view, float marginRight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.rightMargin = DensityUtil.dip2px(mContext, marginRight);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Dismisses only a dialog that exists and is showing, so a fragment that was never shown is
     * left alone.
     */
    private void closeDialogFramgent(DialogFragment fragment) {
        if (fragment.getDialog() != null && fragment.getDialog().isShowing()) {
            fragment.dismiss();
        }
    }
}
