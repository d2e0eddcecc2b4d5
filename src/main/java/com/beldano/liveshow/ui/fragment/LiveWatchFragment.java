/*
 * Drives the viewer side of a live broadcast screen. It reads room, author and share arguments,
 * reports the viewer online, and that reply starts a chain of requests: effect and colour settings
 * (whose reply joins the chat room), author info, periodic audience polling, the gift list and the
 * balance. Server replies come back through one shared callback keyed by integer request codes.
 * Chat-room events arrive through handleMessage, which feeds the chat list, gift animations and
 * moderation outcomes. Click handlers read the state these callbacks write, and onDestroy reports
 * the viewer offline, leaves the room and stops timers and animation threads.
 */
package com.beldano.liveshow.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.beldano.liveshow.controller.GiftListAdapter;
import com.beldano.liveshow.controller.RoomTopAdapter;
import com.beldano.liveshow.model.entity.ShowGiftListEntity;
import com.beldano.liveshow.ui.activity.LiveShowActivity;
import com.beldano.liveshow.ui.activity.WebviewActivity;
import com.beldano.liveshow.ui.entity.AllAudienceInfo;
import com.beldano.liveshow.ui.entity.ApplyFriend;
import com.beldano.liveshow.ui.entity.BalanceEntity;
import com.beldano.liveshow.ui.entity.DefinitionEvent;
import com.beldano.liveshow.ui.entity.FollowResponseEntity;
import com.beldano.liveshow.ui.entity.GiftListResponseEntity;
import com.beldano.liveshow.ui.entity.LiveColorSettingsEntity;
import com.beldano.liveshow.ui.entity.LiveMsg;
import com.beldano.liveshow.ui.entity.LiveOnLineEntity;
import com.beldano.liveshow.ui.entity.LiveUserInfo;
import com.beldano.liveshow.ui.entity.OnLineEntity;
import com.beldano.liveshow.ui.entity.RongLiveMsg;
import com.beldano.liveshow.ui.entity.SendGiftResponseEntity;
import com.beldano.liveshow.ui.entity.SystemMsgEntity;
import com.beldano.liveshow.ui.message.GiftMessage;
import com.beldano.liveshow.ui.request.FrequencyHttpRequest;
import com.beldano.liveshow.ui.request.HttpRequest;
import com.beldano.liveshow.ui.widget.ChatListView;
import com.beldano.liveshow.ui.widget.DefinitionPopupWindow;
import com.beldano.liveshow.ui.widget.InputPanel;
import com.beldano.liveshow.ui.widget.LiveShareDialogFragment;
import com.beldano.liveshow.ui.widget.RechargeView;
import com.beldano.liveshow.utils.CircleImageView;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.entity.LiveBrushLiver;
import com.beldano.myutil.entity.PayRespEvent;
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
import com.beldano.myutil.util.GlideUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 观看直播
 */
public class LiveWatchFragment extends BackHandledFragment implements Handler.Callback, View.OnClickListener, ItemClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate. Both sides must use the same
     * constants, or the values arrive as null or false.
     */
    private static final String ARTICLE_ID = "article_id";
    private static final String ROOM_ID = "roomId";
    private static final String AUTHOR_ID = "author_id";
    private static final String IS_ORDER_LIVE = "isOrderLive";
    private static final String NICK_NAME = "nickName";
    private static final String PRE_BOOK_TIME = "prebookTime";
    public static final String LIVE_URL = "live_url";
    public static final String LIVE_HELPER = "live_helper";
    public static final String LIVE_TITLE = "title";
    public static final String LIVE_DESC = "desc";
    private static final String IMAGE_URL = "imageUrl";
    private static final String IS_COURSE_LIVE = "isCourseLive";
    private static final String AUTHOR_PROFILE = "profile";

    public static final String TAG = "LiveWatchFragment";
    /**
     * Message codes for mHandler. The repeating timer started in onCreate posts SYSTEM_MSG, which
     * requests a system tip. REMOVE_SYSTEM_MSG is posted five seconds after a tip is shown and
     * hides it again.
     */
    public static final int SYSTEM_MSG = 10001;
    public static final int REMOVE_SYSTEM_MSG = 10002;

    /**
     * 动画底部点击按钮布局
     */
    private Random random = new Random();
    private View livePlayerView;
    private TextView tv_definition;
    private RelativeLayout rl_input_panel;
    private TextView tv_chat;
    private HeartLayout heartLayout;
    private ImageView ivHeart, ivGift, ivShare;
    private InputMethodManager mInputMethodManager;
    private Context mContext;
    private ImageView ranking_list_iv;

    /**
     * 顶部相关
     */
    private CircleImageView ivLiveAuthorIcon;
    private TextView tvLiveAuthorName;
    private RecyclerView rlv_userinfo;
    private TextView tvLiveAuthorID;
    private TextView tvAuthorConcern;
    private TextView tvTotal;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Balance in server units. Every display divides it by 10 with integer division, so 125 is
     * shown as 12 and the remainder never appears. Balance (221), red-packet (223) and gift (225)
     * replies overwrite it.
     */
    private int balance = 0;//用户的余额

    private RequestQueue mQueue;

    /**
     * 输入框
     */
    private EditText editText;
    private InputPanel inputPanel;
    /**
     * 软键盘监听
     */
    private SoftKeyBoard softKeyBoard;
    /**
     * 软键盘显示和隐藏时聊天列表的位置
     */
    private int chatOldDy, chatNewDy;

    /**
     * 礼物列表
     */
    private LinearLayout ll_gift_list;
    private GridView gv_gift_list;
    /**
     * Selected gift grid position, starting at -1. Position 0 opens the red-packet dialog and is
     * never stored here, and the send-gift click ignores any value of 0 or below.
     */
    private int gift_postion = -1;
    private TextView tv_send_gift, tv_statement;

    /**
     * 聊天列表
     */
    private ChatListView chatListView;
    private ChatListAdapter chatListAdapter;
    private RelativeLayout rl_chat_content;

    /**
     * 余额
     */
    private LinearLayout ll_live_player_balance_container;
    private TextView tv_live_player_balance;

    /**
     * 个人信息容器 / 用户 / 昵称 用户ID / 关注主播
     */
    private RelativeLayout rl_user_info;
    private TextView tvUserNick;
    /**
     * 关注
     */
    private TextView tv_user_concern;
    private CircleImageView civ_user_portrait;
    /**
     * 性别 / vip
     */
    private ImageView iv_user_gender, iv_user_part;
    /**
     * 踢出等
     */
    private TextView ll_live_kitout, ll_live_mute, ll_live_help;
    /**
     * Identity of the audience member whose card showMemberInfo last filled. Follow, kick and mute
     * requests use currentUserId, and so do the broadcast messages sent after a kick or mute
     * succeeds. The confirmation dialog shows currentUserNick.
     */
    private String currentUserNick = "";
    private String currentUserId = "";
    /**
     * 加好友
     */
    private TextView tv_add_friend;

    /**
     * 系统消息
     */
    private TextView tv_system_message;

    /**
     * 充值界面 提示
     */
    private RelativeLayout rl_recharge_toast_bg;
    private TextView tv_to_recharge, tv_canlce_recharge;
    private RechargeView rv_live_play;

    /**
     * Receives chat-room events through this fragment's handleMessage. It is registered with
     * RoomChatKit in onViewCreated and removed in onDestroy, both directly and again in the quit
     * callbacks.
     */
    private Handler handler = new Handler(this);
    private String author_id;
    private String article_id = "";
    private String roomId;


    /**
     * 观众列表
     */
    private List<AllAudienceInfo.UserInfo> userEntityList = new ArrayList<>();
    private List<AllAudienceInfo.NumCalc> numCalcList = new ArrayList<>();
    private RoomTopAdapter roomTopAdapter;
    /**
     * True while a scroll-triggered audience page request (219) is in flight. The RecyclerView
     * listener checks it so it does not request the same next page twice, and the 219 reply clears
     * it whatever the result.
     */
    private boolean isTouchUpdate = false;
    /**
     * Y positions of the last touch down and up on the player view. The touch listener compares
     * them to detect an upward swipe.
     */
    private double downY = 0, upY = 0;
    /**
     * Created once by update_member and reused afterwards. Its line_sum holds the latest audience
     * total, which drives the header count and tells the scroll listener whether more pages exist.
     */
    private FrequencyHttpRequest frequencyHttpRequest;
    //红包支付
    private RelativeLayout rl_red_package_dialog;
    private EditText et_money;
    private String reward_money;
    private TextView tv_send_package;

    /**
     * Base share address. onCreate appends the uid and share_uid query parameters to it once per
     * fragment instance.
     */
    private String SHARE_LIVE_URL = "https://api.service.example/rm/index/live?";

    /**
     * 直播预约
     */
    private RelativeLayout order_live_container;
    private ImageView order_big_head;
    private CircleImageView civ_order_anchor_portrait;
    private TextView tv_order_anchor_desc, tv_order_anchor_name, tv_order_desc_content, tv_order_anchor_concern, order_live_tips;
    private String prebook_time, author_profile;
    private boolean isOrderLive = false;
    private String desc, title, mNickName;
    /**
     * Helper user ids passed in the arguments. isLiveHelperPower looks for the logged-in user here
     * before deciding whether kick and mute are offered.
     */
    private ArrayList<String> mLiveHelperList;
    private boolean mIsCourseLive;
    private String liveUrl;
    /**
     * Share payload built in onCreate from the article id, image, title, nickname and description.
     * The contacts share path serialises it to JSON.
     */
    private LiveMsg liveMsg;

    private LiveShowActivity.OrderState mStateListener = null;
    private CloseIconStatus mCloseIconStatus = null;

    private LiveShareDialogFragment mShareDialog;

    private Timer timer;

    /**
     * One-shot retry flags. The first non-200 author-info (226) or gift-list (217) reply sends the
     * request once more, and any later failure is left alone.
     */
    private boolean mAuthorInfoRetried = false;
    private boolean mGiftListRetried = false;

    /**
     * True while the user drags the chat list. Arriving chat messages are then not appended, so
     * the list does not move under the finger. Those messages are dropped rather than queued.
     */
    private boolean isFingerTouchChatList = false;
    /**
     * Like-button throttle. A tap clears isAddHeart, and runnable sets it again one second later
     * through heartHandler, so taps within that second send nothing.
     */
    private boolean isAddHeart = true;
    private Handler heartHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isAddHeart = true;
        }
    };

    //用户的直播弹幕颜色
    private String mStrCurrentColor = "#ffffff";

    //用户等级
    private int mIntCurrentLevel;

    //是否可以播放直播特效
    private boolean mIsOpenSpecialEffect;

    //直播助手
    private String mMyLiveHelperId = null;

    private String mStrLiveImageUrl;

    private RankingListPopup rankingListPopup;

    /**
     * Main-thread handler for FrequencyHttpRequest results and the system-tip timer. For results,
     * arg1 carries the request code and arg2 the payload kind: 0 is an audience page with total
     * and list, and 1 is only the online count.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == FrequencyHttpRequest.REQUEST_SUCCESS) {

                int arg2 = msg.arg2;
                if (msg.arg1 == HttpRequest.REQUEST_CODE_UPDATA_USER) {
                    if (arg2 == 0) {//观众列表
                        AllAudienceInfo liveMember = JsonManager.parseJson(String.valueOf(msg.obj), AllAudienceInfo.class);
                        if (liveMember != null) {
                            if (liveMember.getCode() == 200 && liveMember.getData() != null) {
                                // line_sum is overwritten with the server total, so the header
                                // text and the scroll paging check both see the same figure.
                                frequencyHttpRequest.line_sum = liveMember.getData().total;//获取最新的观众总数及列表
                                tvTotal.setText(frequencyHttpRequest.line_sum + "人");//总人数
                                // The list is cleared before merging, so a periodic refresh
                                // replaces the header contents instead of growing them. setAdapter
                                // then appends only the entries that are not already present.
                                userEntityList.clear();
                                setAdapter(liveMember.getData().list);//当前的观众列表
                            } else {
                                // With null, setAdapter adds nothing but still creates the adapter
                                // on first use and refreshes it, which leaves the list empty after
                                // the clear.
                                setAdapter(null);
                                ToastUtils.makeCanCloseShortMessage(liveMember.getMsg());
                            }
                        }
                    } else if (arg2 == 1) {//在线人数
                        LiveOnLineEntity liveOnLineEntity = JsonManager.parseJson(String.valueOf(msg.obj), LiveOnLineEntity.class);
                        if (liveOnLineEntity != null && liveOnLineEntity.getCode() == 200 && liveOnLineEntity.getData() != null) {
                            frequencyHttpRequest.line_sum = liveOnLineEntity.getData().getLine_sum();
                            tvTotal.setText(frequencyHttpRequest.line_sum + "人");//总人数
                        }
                    }
                    // setUpdate(true) runs after every handled success for this request code, and
                    // the error branch below does the same. The requester's update flag is
                    // therefore set whichever way a poll ends.
                    frequencyHttpRequest.setUpdate(true);
                }
            } else if (msg.what == FrequencyHttpRequest.REQUEST_ERROR) {
                if (msg.arg1 == HttpRequest.REQUEST_CODE_UPDATA_USER) {
                    frequencyHttpRequest.setUpdate(true);
                }
            } else if (msg.what == SYSTEM_MSG) {
                getSystemMsg();
            } else if (msg.what == REMOVE_SYSTEM_MSG) {
                tv_system_message.setVisibility(View.GONE);
            }
            return false;
        }
    });

    /**
     * Shared reply callback for nearly every HttpManager request in this fragment. The integer
     * passed as the last argument of volleyPost selects the branch, so a new request needs a code
     * that is not already handled here.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {//数据回调


        @Override
        public void onResponse(String response, int requestCode) {

            // The colour and effects reply also triggers the chat-room join, inside
            // getLiveColorInfo, but only when its code is 200.
            if (requestCode == 337) {//色调特效
                getLiveColorInfo(response);
            } else if (requestCode == 221) {//余额

                BalanceEntity entity = JsonManager.parseJson(response, BalanceEntity.class);
                if (entity != null) {
                    int code = entity.getCode();
                    if (code == 200 && entity.getData() != null) {
                        balance = entity.getData().getBalance();
                        // The server balance is shown in tenths with integer division. For
                        // example, 125 is shown as 12.
                        tv_live_player_balance.setText(balance / 10 + "汇豆");
                    }
                }
            } else if (requestCode == 222) {//观众信息
                LiveUserInfo liveUserInfo = JsonManager.parseJson(response, LiveUserInfo.class);
                if (liveUserInfo != null) {
                    int code = liveUserInfo.getCode();
                    if (code == 200) {//用户的信息
                        showMemberInfo(liveUserInfo);//个人信息
                    } else if (code == 400) {
                        ToastUtils.makeCanCloseShortMessage(liveUserInfo.getMsg());
                    }
                }
            } else if (requestCode == 223) {//红包
                // The button is re-enabled before parsing, so it comes back even if the body does
                // not parse. onErrorResponse re-enables it after network failures.
                tv_send_package.setEnabled(true);

                SendGiftResponseEntity sendGiftResponseEntity = JsonManager.parseJson(response, SendGiftResponseEntity.class);
                if (sendGiftResponseEntity != null) {
                    int code = sendGiftResponseEntity.getCode();
                    if (code == 200) {
                        SendGiftResponseEntity.Data data = sendGiftResponseEntity.getData();
                        if (data != null) {
                            rl_red_package_dialog.setVisibility(View.GONE);
                            et_money.setText("");
                            hideKeyboard(et_money);
                            // Only rewards of at least 10 server units are broadcast, and the
                            // message carries the value divided by ten. A reward of 57 broadcasts
                            // "5", and a reward of 9 broadcasts nothing.
                            int rewardMoney = data.getMoney_reward();
                            balance = data.getMoney();
                            tv_live_player_balance.setText(balance / 10 + "汇豆");
                            if (rewardMoney >= 10) {
                                GiftMessage giftMessage = new GiftMessage("2", String.valueOf(rewardMoney / 10), null);
                                RoomChatKit.sendMessage(giftMessage, true);

                            }
                        }

                    } else if (code == 401) {//余额不足
                        rl_recharge_toast_bg.setVisibility(View.VISIBLE);
                        ToastUtils.makeShortMessage(sendGiftResponseEntity.getMsg());
                    } else if (code == 400300) {
                        rl_recharge_toast_bg.setVisibility(View.VISIBLE);
                        ToastUtils.makeShortMessage(sendGiftResponseEntity.getMsg());
                    } else {
                        ToastUtils.makeShortMessage(sendGiftResponseEntity.getMsg());
                    }
                }
            } else if (requestCode == 224) {//关注主播
                FollowResponseEntity followResponseEntity = JsonManager.parseJson(response, FollowResponseEntity.class);
                if (followResponseEntity != null) {
                    int code = followResponseEntity.getCode();
                    if (code == 200 && followResponseEntity.getData() != null) {
                        // A rela of "1" puts the concern label on both the top bar and the booking
                        // panel. Any other value, including null, puts the no_concern label. The
                        // click handler reads this label back to choose the next request.
                        String rela = followResponseEntity.getData().getRela();
                        if (rela != null && rela.equals("1")) {
                            tvAuthorConcern.setText(getResources().getString(R.string.concern));
                            tv_order_anchor_concern.setText(getResources().getString(R.string.concern));

                        } else {
                            tvAuthorConcern.setText(getResources().getString(R.string.no_concern));
                            tv_order_anchor_concern.setText(getResources().getString(R.string.no_concern));
                        }

                    }
                }
            } else if (requestCode == 203) {//关注观众
                // Following an audience member updates the member card and also rewrites both
                // author labels. This keeps the pair consistent when the card being viewed belongs
                // to the author.
                FollowResponseEntity followResponseEntity = JsonManager.parseJson(response, FollowResponseEntity.class);
                if (followResponseEntity != null) {
                    int code = followResponseEntity.getCode();
                    if (code == 200 && followResponseEntity.getData() != null) {
                        String rela = followResponseEntity.getData().getRela();
                        if (rela != null && rela.equals("1")) {
                            tv_user_concern.setText(getResources().getString(R.string.concern));
                            tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
                            tvAuthorConcern.setText(getResources().getString(R.string.concern));
                            tv_order_anchor_concern.setText(getResources().getString(R.string.concern));


                        } else {
                            tv_user_concern.setText(getResources().getString(R.string.no_concern));
                            tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_concern_bg));
                            tvAuthorConcern.setText(getResources().getString(R.string.no_concern));
                            tv_order_anchor_concern.setText(getResources().getString(R.string.no_concern));
                        }

                    } else {
                        ToastUtils.makeCanCloseShortMessage(followResponseEntity.getMsg());
                    }
                }
            } else if (requestCode == 225) {//赠送礼物
                // Re-enabled first, as for the red packet, so that one reply of any kind releases
                // the send button.
                tv_send_gift.setEnabled(true);
                SendGiftResponseEntity sendGiftResponseEntity = JsonManager.parseJson(response, SendGiftResponseEntity.class);
                if (sendGiftResponseEntity != null) {

                    int code = sendGiftResponseEntity.getCode();
                    if (code == 200) {
                        SendGiftResponseEntity.Data data = sendGiftResponseEntity.getData();
                        if (data != null) {
                            // The goods id is trimmed and broadcast as a type "0" gift message.
                            // Receivers parse this content as an integer to choose the gift
                            // animation.
                            String giftCode = data.getGoods_id();
                            if (giftCode != null) {
                                giftCode = giftCode.trim();
                            }
                            balance = data.getMoney();
                            tv_live_player_balance.setText(balance / 10 + "汇豆");
                            RoomChatKit.sendMessage(new GiftMessage("0", String.valueOf(giftCode), null), true);
                        }
                    } else if (code == 400300) {
                        rl_recharge_toast_bg.setVisibility(View.VISIBLE);
                        ToastUtils.makeShortMessage(sendGiftResponseEntity.getMsg());
                    } else {
                        ToastUtils.makeShortMessage(sendGiftResponseEntity.getMsg());
                    }

                }
            } else if (requestCode == 226) {//主播信息
                LiveUserInfo liveUserInfo = JsonManager.parseJson(response, LiveUserInfo.class);
                if (liveUserInfo != null) {
                    int code = liveUserInfo.getCode();
                    if (code == 200) {//主播的信息
                        showAuthorInfo(liveUserInfo);
                    } else if (!mAuthorInfoRetried) {
                        mAuthorInfoRetried = true;
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", author_id);
                        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_info"), map, responses, 226);
                    }
                }
            } else if (requestCode == 219) {//更新观众列表

                AllAudienceInfo liveMember = JsonManager.parseJson(response, AllAudienceInfo.class);
                if (liveMember != null) {
                    if (liveMember.getCode() == 200 && liveMember.getData() != null) {
                        setAdapter(liveMember.getData().list);
                    }
                }
                // Cleared whatever the reply says, so the next scroll to the end may request
                // another page.
                isTouchUpdate = false;

            } else if (requestCode == 220) {//观众来了去了
                LogUtil.i("LiveWatchFragment", "REQUEST_CODE_MEMBER_MANAGER");
                OnLineEntity onLineEntity = JsonManager.parseJson(response, OnLineEntity.class);
                if (onLineEntity != null) {
                    int code = onLineEntity.getCode();
                    if (code == 200 && onLineEntity.getData() != null) {
                        // The reply's is_leave value tells which audience_action request this is.
                        // "1" answers setOnlineStatus, "2" answers stop_update_member, "3" and "4"
                        // answer the kick and mute confirmations from showDialog. All of them
                        // share code 220.
                        String is_leave = onLineEntity.getData().getIs_leave();
                        LogUtil.i("LiveWatchFragment", "is_leave:" + is_leave);
                        // Coming online successfully starts the rest of the session. It requests
                        // colours and effects (which then join the chat room), author info,
                        // audience polling, the gift list and the balance. None of these are sent
                        // before the online confirmation.
                        if (is_leave.equals("1")) {//上线后
                            LogUtil.i("LiveWatchFragment", "MEMBER_MANAGER_TYPE_ON_LINE:");
                            //获取色调特效
                            requestEffectAndColor();
                            //获取主播信息
                            Map<String, String> map = new HashMap<>();
                            map.put("user_id", author_id);
                            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_info"), map, responses, 226);
                            //更新观众
                            update_member("1");
                            //礼物列表
                            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_goods/goods_list"), HttpManager.getMap(), responses, 217);
                            //余额
                            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_user_center/balance"), HttpManager.getMap(), responses, 221);
                        } else if (is_leave.equals("2")) { //下线后不做处理
                        } else if (is_leave.equals("3")) {
                            // A successful kick closes the member card and broadcasts a 23409
                            // message naming the kicked user. The client of that user then
                            // finishes its own activity in handleMessage.
                            ToastUtils.makeShortMessage(getResources().getString(R.string.live_kitout_success));
                            rl_user_info.setVisibility(View.GONE);
                            if (mCloseIconStatus != null) {
                                mCloseIconStatus.updateCloseIconStatus(true);
                            }
                            GiftMessage userKickOut = new GiftMessage("23409", currentUserId, "");
                            RoomChatKit.sendMessage(userKickOut, false);
                        } else if (is_leave.equals("4")) {
                            // A successful mute broadcasts a 23408 message with the muted user's
                            // id. Only the client whose stored id matches shows the muted toast.
                            ToastUtils.makeShortMessage(getResources().getString(R.string.live_mute_success));
                            rl_user_info.setVisibility(View.GONE);
                            if (mCloseIconStatus != null) {
                                mCloseIconStatus.updateCloseIconStatus(true);
                            }
                            GiftMessage giftMessage = new GiftMessage("23408", currentUserId, "");
                            RoomChatKit.sendMessage(giftMessage, false);
                        }
                    } else if (code == 400 && onLineEntity.getData() != null) {
                        // A 400 reply to the online request means the viewer may not enter. The
                        // server message is shown and the hosting activity is closed.
                        if(onLineEntity.getData().getIs_leave().equals("1")) {
                            ToastUtils.makeShortMessage(onLineEntity.getMsg());
                            ((Activity) mContext).finish();
                        }
                    } else {
                        ToastUtils.makeCanCloseShortMessage(onLineEntity.getMsg());
                    }
                }
            } else if (requestCode == 217) {//礼物列表
                GiftListResponseEntity giftList = JsonManager.parseJson(response, GiftListResponseEntity.class);
                if (giftList != null) {
                    int code = giftList.getCode();
                    if (code == 200) {
                        // On success the goods list feeds both animation helpers, and then the
                        // grid adapter is built from GiftInfoNew's list. Grid positions must
                        // therefore match that list when a gift is sent.
                        List<GiftListResponseEntity.ResultEntity.GiftEntity> goods = giftList.getData().getGoods_list();
                        if (goods != null) {
                            GiftAnimationNew.startAnimationThread(goods, livePlayerView);
                            GiftAnimationHelper.getInstance().setGiftEntityList(goods);
                            mGiftListAdapter = new GiftListAdapter(mContext, GiftInfoNew.getGiftEntityList(), mQueue);
                            gv_gift_list.setAdapter(mGiftListAdapter);
                        }
                    } else if (!mGiftListRetried) {
                        mGiftListRetried = true;
                        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_goods/goods_list"), HttpManager.getMap(), responses, 217);
                    }
                }
            } else if (requestCode == 370) {//系统消息
                // A tip is shown only on code 200 and is hidden five seconds later through
                // REMOVE_SYSTEM_MSG. The timer then asks for the next tip 15 minutes after the
                // previous request.
                SystemMsgEntity ret=JsonManager.parseJson(response,SystemMsgEntity.class);
                if(ret!=null){
                    if(ret.getCode()==200){
                        tv_system_message.setVisibility(View.VISIBLE);
                        tv_system_message.setText(ret.getData().getMessage());
                        mHandler.sendEmptyMessageDelayed(REMOVE_SYSTEM_MSG,5000);
                    }else{
                        ToastUtils.makeShortMessage(ret.getMsg());
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // Only the gift (225) and red-packet (223) requests react to network errors, by
            // re-enabling their send buttons. Errors for every other request code are ignored.
            if (requestCode == 225) {
                tv_send_gift.setEnabled(true);
                if (error.networkResponse != null) {
                    LogUtil.e("LiveWatchFragment", "code:" + error.networkResponse.statusCode);
                    LogUtil.e("LiveWatchFragment", "code:" + error.networkResponse.data.toString());
                }
            } else if (requestCode == 223) {
                tv_send_package.setEnabled(true);
            }
        }
    };

    /**
     * Called from mHandler on each SYSTEM_MSG. The reply comes back as request code 370 in the
     * shared callback.
     */
    private void getSystemMsg() {
        LogUtil.e("==========getSystemMsg()=======","getSystemMsg()");
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_tips"),
                HttpManager.getMap(),responses,370);
    }



    /**
     * Touches on the player background are handled in priority order. It first closes the member
     * card and the red-packet dialog. Then it closes the gift list and stops, or closes an open
     * input panel and stops. Only when none of these were open does it track a swipe.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == livePlayerView) {
                if (rl_user_info.getVisibility() == View.VISIBLE) {
                    rl_user_info.setVisibility(View.GONE);
                    if (mCloseIconStatus != null) {
                        mCloseIconStatus.updateCloseIconStatus(true);
                    }
                }
                if (rl_red_package_dialog != null && rl_red_package_dialog.getVisibility() == View.VISIBLE) {
                    rl_red_package_dialog.setVisibility(View.GONE);
                }

                if (ll_gift_list != null && ll_gift_list.getVisibility() == View.VISIBLE) {
                    ll_gift_list.setVisibility(View.INVISIBLE);
                    if (mCloseIconStatus != null) {
                        mCloseIconStatus.updateCloseIconStatus(true);
                    }
                    // Returning false here lets the rest of the touch stream reach the view's
                    // normal handling after the gift list closes.
                    return false;
                }

                if (inputPanel.getVisibility() == View.VISIBLE) {
                    hideKeyboard(editText);
                    return true;
                }

                //上滑打开输入键盘
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                    upY = downY;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upY = event.getY();
                    // An upward swipe of more than 360 pixels opens the keyboard. For example, a
                    // press at y=1200 released at y=800 gives 400 and opens it, while a release at
                    // y=900 gives 300 and does not.
                    if (downY - upY > 360) {
                        showSoftKeyboard(editText);
                        downY = upY;
                        return false;
                    }
                }
                // Reached after a press or a short swipe. Hiding the keyboard here also copies the
                // draft text into tv_chat.
                hideKeyboard(editText);
            }

            return true;
        }
    };

    /**
     * Hides the recharge view when it is showing and returns false in that case. It returns true
     * otherwise.
     */
    @Override
    public boolean onBackPressed() {
        if (rv_live_play.getVisibility() == View.VISIBLE) {
            rv_live_play.setVisibility(View.GONE);
            return false;
        }

        return true;
    }

    /**
     * The values are packed into the arguments Bundle instead of fields, so they are restored when
     * the framework recreates the fragment. onCreate reads them back with the same keys.
     */
    public static LiveWatchFragment newInstance(String article_id, String roomId, String author_id, String imageUrl, boolean isOrderLive,
                                                String prebook_time, String nickName, String title, String desc, String liveUrl, ArrayList<String> liveHelperList, boolean isCourseLive, String profile) {
        LiveWatchFragment fragment = new LiveWatchFragment();
        Bundle args = new Bundle();
        args.putString(ARTICLE_ID, article_id);
        args.putString(ROOM_ID, roomId);
        args.putString(AUTHOR_ID, author_id);
        args.putString(IMAGE_URL, imageUrl);
        args.putBoolean(IS_ORDER_LIVE, isOrderLive);
        args.putString(PRE_BOOK_TIME, prebook_time);
        args.putString(AUTHOR_PROFILE, profile);
        args.putString(NICK_NAME, nickName);
        args.putString(LIVE_TITLE, title);
        args.putString(LIVE_DESC, desc);
        args.putString(LIVE_URL, liveUrl);
        args.putStringArrayList(LIVE_HELPER, liveHelperList);
        args.putBoolean(IS_COURSE_LIVE, isCourseLive);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The context is kept for views, requests and resources. Several handlers cast it to Activity
     * to finish the screen, so the host must be an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "LivePushFragment onAttach");
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "LivePushFragment onCreate");
        // Registration lets the two onEventMainThread methods receive payment and definition
        // events. onDestroy unregisters the fragment.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            article_id = getArguments().getString(ARTICLE_ID);
            roomId = getArguments().getString(ROOM_ID);
            author_id = getArguments().getString(AUTHOR_ID);
            mStrLiveImageUrl = getArguments().getString(IMAGE_URL);
            isOrderLive = getArguments().getBoolean(IS_ORDER_LIVE);
            mIsCourseLive = getArguments().getBoolean(IS_COURSE_LIVE);
            prebook_time = getArguments().getString(PRE_BOOK_TIME);
            author_profile = getArguments().getString(AUTHOR_PROFILE);
            mNickName = getArguments().getString(NICK_NAME);
            title = getArguments().getString(LIVE_TITLE);
            desc = getArguments().getString(LIVE_DESC);
            mLiveHelperList = getArguments().getStringArrayList(LIVE_HELPER);
            liveUrl = getArguments().getString(LIVE_URL);

            // article_id must be a decimal integer string here, because Integer.parseInt throws
            // otherwise. The description is prefixed with the nickname before the nickname is
            // reformatted below.
            liveMsg = new LiveMsg(Integer.parseInt(article_id), mStrLiveImageUrl, title, "【" + mNickName + "】直播中：" + desc);
        }

        // The author id and the local user id are appended as query parameters. This runs once in
        // onCreate, so the base string gains them only once.
        SHARE_LIVE_URL += ("uid=" + author_id + "&share_uid=" + SharePreferenceUtil.getMyUserId(mContext));

        //格式化分享标题
        if (!TextUtils.isEmpty(mNickName)) {
            // The nickname is reused as the formatted share title. An empty or null nickname
            // becomes an empty string, so later uses never see null.
            mNickName = String.format(getString(R.string.live_share_title), mNickName);
        } else {
            mNickName = "";
        }
        // The Timer runs on a background thread, so it only posts SYSTEM_MSG to mHandler and the
        // request and view work happen on the main thread. The first tip is requested after 1
        // second and then every 900000 ms, which is 15 minutes.
        timer = new Timer();
        //间隔循环执行，定时获取系统消息
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = SYSTEM_MSG;
                mHandler.sendMessage(message);
            }
        },1000,900000L);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "LivePushFragment onCreateView");
        // The root view is also the touch target for the swipe and close logic, and the anchor for
        // popups and the animation threads.
        livePlayerView = inflater.inflate(R.layout.fragment_live_watch, container, false);
        return livePlayerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "LivePushFragment onViewCreated");
        // The order matters. Views must exist before setListener and setupOrderLive attach to
        // them, the chat handler is registered before the online request can lead to joining the
        // room, and mQueue is set before that reply starts audience polling.
        initView(view);
        //获取mQueue
        mQueue = SMGLiveConst.getmQueue(mContext);
        RoomChatKit.addEventHandler(handler);
        setListener();
        setOnlineStatus();

        checkUserRelated();
    }

    /**
     * The reply arrives as code 337 in the shared callback, and getLiveColorInfo joins the chat
     * room from there.
     */
    private void requestEffectAndColor() {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live_other/effects_color_get"), HttpManager.getMap(), responses, 337);
    }

    /**
     * The gift animation thread starts before the remaining views are looked up. The chat input
     * EditText comes from SMGLiveConst rather than from this layout.
     */
    private void initView(View view) {
        heartLayout = (HeartLayout) view.findViewById(R.id.heart_layout);
        //礼物动画
        GiftAnimationHelper.getInstance().startAnimationThread(getActivity(), livePlayerView);

        heartLayout = (HeartLayout) view.findViewById(R.id.heart_layout);
        tv_definition = (TextView) view.findViewById(R.id.tv_definition);
        rl_input_panel = (RelativeLayout) view.findViewById(R.id.rl_input_panel);
        tv_chat = (TextView) view.findViewById(R.id.tv_chat);
        ivHeart = (ImageView) view.findViewById(R.id.iv_heart);
        ivGift = (ImageView) view.findViewById(R.id.iv_gift);
        ivShare = (ImageView) view.findViewById(R.id.iv_share);
        tv_add_friend = (TextView) view.findViewById(R.id.tv_add_friend);
        editText = SMGLiveConst.getTextEditor();
        ranking_list_iv = (ImageView) view.findViewById(R.id.ranking_list_iv);
        ranking_list_iv.setOnClickListener(this);

        initTop(view);
        initChatListView(view);
        initInputView(view);
        initGiftListView(view);
        initRecharge(view);
        initUserInfo(view);
        initSendRedPackageDialog(view);
        initOrderInfo(view);

        //预约处理
        setupOrderLive();
    }

    /**
     * Used only for a booked broadcast that has not started. It shows the booking panel, the
     * optional start-time tip and the author description. The 23410 chat event hides the panel
     * again when the author goes live.
     */
    private void setupOrderLive() {
        if (isOrderLive) {
            order_live_container.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(prebook_time)) {
                order_live_tips.setVisibility(View.VISIBLE);
                order_live_tips.setText(String.format(getString(R.string.live_room_order_tips), prebook_time));
            }
            tv_order_desc_content.setText(desc);
            tv_order_anchor_desc.setText(author_profile);
            civ_order_anchor_portrait.setOnClickListener(listener);
            tv_order_anchor_concern.setOnClickListener(listener);
            tv_add_friend.setOnClickListener(listener);
        }
    }

    /**
     * Announces this user as present (is_leave "1"). The 220 reply either starts the session
     * request chain or, with code 400, closes the screen.
     */
    private void setOnlineStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("article_id", article_id);
        map.put("user_id", SharePreferenceUtil.getMyUserId(mContext));
        map.put("is_leave", "1");

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_action"), map, responses, 220);
        LogUtil.e(TAG, "article_id:" + article_id);
    }

    private void initOrderInfo(View view) {
        order_live_tips = (TextView) view.findViewById(R.id.order_live_tips);
        order_live_container = (RelativeLayout) view.findViewById(R.id.order_live_container);
        civ_order_anchor_portrait = (CircleImageView) view.findViewById(R.id.civ_order_anchor_portrait);
        tv_order_anchor_desc = (TextView) view.findViewById(R.id.tv_order_anchor_desc);
        tv_order_desc_content = (TextView) view.findViewById(R.id.tv_order_desc_content);
        tv_order_anchor_name = (TextView) view.findViewById(R.id.tv_order_anchor_name);
        tv_order_anchor_concern = (TextView) view.findViewById(R.id.tv_order_anchor_concern);
    }

    /**
     * Sets up the horizontal audience strip in the header. Its scroll listener pages in more
     * audience members when the last item becomes visible.
     */
    private void initTop(View view) {
        order_big_head = (ImageView) view.findViewById(R.id.order_big_head);
        ivLiveAuthorIcon = (CircleImageView) view.findViewById(R.id.iv_liveauthorIcon);
        tvLiveAuthorName = (TextView) view.findViewById(R.id.tv_liveauthorname);
        tvLiveAuthorID = (TextView) view.findViewById(R.id.tv_id);
        tvAuthorConcern = (TextView) view.findViewById(R.id.tv_concern_anchor);
        tvTotal = (TextView) view.findViewById(R.id.tv_livetotal);
        rlv_userinfo = (RecyclerView) view.findViewById(R.id.rlv_userinfo);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_userinfo.setLayoutManager(linearLayoutManager);
        rlv_userinfo.addOnScrollListener(new RecyclerView.OnScrollListener() {//监听mRecyclerView的移动状态变化

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition;
                // When scrolling stops, the periodic requester's counters are adjusted first. A
                // next page is fetched only when the last loaded item is visible, the server total
                // is larger than the loaded count and no page request is in flight. For example,
                // with 20 loaded, line_sum 35 and index 19 visible, page currentPage+1 is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//在停止滑动的状态下
                    //获取最后一个可见的itemPosition
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (frequencyHttpRequest != null) {
                        frequencyHttpRequest.isScroll = true;
                        frequencyHttpRequest.initCount = frequencyHttpRequest.maxCount;
                        if (lastVisibleItemPosition == roomTopAdapter.getItemCount() - 1 && frequencyHttpRequest.line_sum > roomTopAdapter.getItemCount() && !isTouchUpdate) {
                            int current_page = frequencyHttpRequest.getCurrentPage() + 1;
                            frequencyHttpRequest.setCurrentPage(current_page);
                            scroll_update_member(String.valueOf(current_page));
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
     * 初始化充值界面
     *
     * @param view
     */
    private void initRecharge(View view) {
        tv_statement = (TextView) view.findViewById(R.id.tv_statement);
        rl_recharge_toast_bg = (RelativeLayout) view.findViewById(R.id.rl_recharge_toast_bg);
        tv_to_recharge = (TextView) view.findViewById(R.id.tv_to_recharge);
        tv_canlce_recharge = (TextView) view.findViewById(R.id.tv_canlce_recharge);
        rv_live_play = (RechargeView) view.findViewById(R.id.rv_live_play);

        rl_recharge_toast_bg.setOnClickListener(listener);
        tv_canlce_recharge.setOnClickListener(listener);
        tv_to_recharge.setOnClickListener(listener);

        // After a successful recharge the balance is requested again, so the display picks up the
        // new amount through reply 221.
        rv_live_play.setOnRechargeListener(new RechargeView.OnRechargeListener() {
            @Override
            public void onSuccess() {
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_user_center/balance"), HttpManager.getMap(), responses, 221);
            }

            @Override
            public void onFail() {

            }
        });
        tv_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("path", WebviewActivity.RECHARGE_STATEMENT);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化输入框
     *
     * @param view
     */
    private void initInputView(View view) {
        inputPanel = (InputPanel) view.findViewById(R.id.input_panel);
        inputPanel.setVisibility(View.GONE);
        // Whitespace-only text is rejected with a toast. Otherwise the trimmed text is sent with
        // the current colour as its extra, and the keyboard is hidden first, which also leaves the
        // draft text in tv_chat.
        inputPanel.setPanelListener(new InputPanel.InputPanelListener() {
            @Override
            public void onSendClick(String text) {
                if (text.trim().length() > 0) {
                    hideKeyboard(editText);
                    TextMessage content = TextMessage.obtain(text.trim());
                    content.setExtra(mStrCurrentColor);
                    RoomChatKit.sendMessage(content, true);
                } else {
                    ToastUtils.makeShortMessage("消息不能为空");
                }
            }
        });
    }

    private GiftListAdapter mGiftListAdapter;

    /**
     * 初始化礼物列表
     *
     * @param view
     */
    private void initGiftListView(View view) {
        ll_gift_list = (LinearLayout) view.findViewById(R.id.ll_gift_list_container);
        ll_live_player_balance_container = (LinearLayout) view.findViewById(R.id.ll_live_player_balance_container);
        tv_live_player_balance = (TextView) view.findViewById(R.id.tv_live_player_balance);
        gv_gift_list = (GridView) view.findViewById(R.id.gv_gift_list);
        tv_send_gift = (TextView) view.findViewById(R.id.tv_send_gift);
        tv_send_gift.setOnClickListener(listener);
        ll_live_player_balance_container.setOnClickListener(listener);
        gv_gift_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter highlights the tapped cell first. Position 0 is the red packet: it
                // opens the amount dialog and keyboard and closes the grid. Any other position is
                // remembered as the gift to send.
                if (mGiftListAdapter != null) {
                    mGiftListAdapter.changeState(position);
                }
                //第一项为红包
                if (position == 0) {
                    rl_red_package_dialog.setVisibility(View.VISIBLE);
                    tv_send_package.setEnabled(true);
                    showSoftKeyboard(et_money);
                    ll_gift_list.setVisibility(View.GONE);
                    if (mCloseIconStatus != null) {
                        mCloseIconStatus.updateCloseIconStatus(true);
                    }
                } else {
                    gift_postion = position;
                }
            }
        });
    }

    /**
     * 初始化聊天列表
     *
     * @param view
     */
    private void initChatListView(View view) {
        rl_chat_content = (RelativeLayout) view.findViewById(R.id.chat_content);
        chatListView = (ChatListView) view.findViewById(R.id.chat_listview);
        chatListAdapter = new ChatListAdapter(chatListView);
        chatListView.setAdapter(chatListAdapter);
        tv_system_message = (TextView) view.findViewById(R.id.tv_system_message);
    }

    /**
     * 初始化用户信息
     *
     * @param view
     */
    private void initUserInfo(View view) {
        rl_user_info = (RelativeLayout) view.findViewById(R.id.rl_user_info_container);
        tvUserNick = (TextView) view.findViewById(R.id.tv_user_nick);//用户昵称
        tv_user_concern = (TextView) view.findViewById(R.id.tv_user_concern);
        civ_user_portrait = (CircleImageView) view.findViewById(R.id.civ_user_portrait);
        iv_user_gender = (ImageView) view.findViewById(R.id.iv_user_gender);
        iv_user_part = (ImageView) view.findViewById(R.id.iv_user_part);

        ll_live_kitout = (TextView) view.findViewById(R.id.ll_live_kitout);
        ll_live_mute = (TextView) view.findViewById(R.id.ll_live_mute);
        ll_live_help = (TextView) view.findViewById(R.id.ll_live_help);

        tv_user_concern.setOnClickListener(listener);
        rl_user_info.setOnClickListener(listener);

        ll_live_kitout.setOnClickListener(listener);
        ll_live_mute.setOnClickListener(listener);
        ll_live_help.setOnClickListener(listener);
        ivLiveAuthorIcon.setOnClickListener(listener);
    }

    /**
     * 初始化发红包窗口
     *
     * @param view
     */
    private void initSendRedPackageDialog(View view) {
        rl_red_package_dialog = (RelativeLayout) view.findViewById(R.id.rl_red_package_dialog);
        et_money = (EditText) view.findViewById(R.id.et_send_package_money);
        tv_send_package = (TextView) view.findViewById(R.id.tv_send_red_package);
        // Any amount that starts with "0" after trimming is cleared at once, so neither zero nor a
        // leading zero can be entered.
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().startsWith("0")) {
                    et_money.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tv_send_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until a reply or error arrives. The typed amount is
                // multiplied by ten into server units, so typing 5 sends money=50. The amount must
                // parse as a long.
                tv_send_package.setEnabled(false);
                reward_money = et_money.getText().toString().trim();
                if (reward_money != null && !reward_money.equals("")) {
                    long MoneyHuiDou = Long.parseLong(reward_money) * 10;
                    Map<String, String> map = new HashMap<>();
                    map.put("money", String.valueOf(MoneyHuiDou));
                    map.put("user_id_live", author_id);
                    map.put("article_id", article_id);
                    HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/reward"), map, responses, 223);

                } else {
                    ToastUtils.makeShortMessage(getResources().getString(R.string.red_pakeget_money));
                    tv_send_package.setEnabled(true);
                }
            }
        });
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Both click listeners meet here. View.OnClickListener on this fragment handles the bottom
        // icons and the ranking icon, and the listener field handles the panels and cards.
        tvAuthorConcern.setOnClickListener(listener);
        tv_chat.setOnClickListener(listener);
        ll_gift_list.setOnClickListener(listener);
        livePlayerView.setOnTouchListener(onTouchListener);
        ivHeart.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tv_definition.setOnClickListener(this);
        onSoftKeyboardStatusChangeListener();
        // Tapping a nickname in the chat list closes the input panel and requests that user's card
        // with code 222, which showMemberInfo then fills.
        chatListAdapter.setOnTvNickViewListener(new ChatListAdapter.OnTvNickViewListener() {
            @Override
            public void onTvNickViewListener(String userId) {

                if (inputPanel.getVisibility() == View.VISIBLE) {
                    hideKeyboard(editText);
                }

                Map<String, String> map = new HashMap<>();
                map.put("user_id", userId);

                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_info"), map, responses, 222);
            }
        });

        // Tracks whether the user is dragging the chat list, so that incoming messages are held
        // off while the finger is on it.
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {//手指触摸
                    isFingerTouchChatList = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isFingerTouchChatList = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Stores the level, the effects flag and the chat colour, then joins the chat room. A null
     * body or a non-200 code leaves the defaults in place and skips the join.
     */
    private void getLiveColorInfo(String response) {

        LiveColorSettingsEntity liveColorSettingsEntity = JsonManager.parseJson(response, LiveColorSettingsEntity.class);
        if (liveColorSettingsEntity != null && liveColorSettingsEntity.getCode() == 200) {

            LiveColorSettingsEntity.DataBean data = liveColorSettingsEntity.getData();

            if (data != null) {
                mIntCurrentLevel = data.getUser_lv();

                mIsOpenSpecialEffect = data.getOpen_effects() == 1;

                if (data.getColor() != null) {

                    // The chosen colour is the first entry whose numeric value equals color_id. If
                    // none matches, the previous colour, white at first, is kept.
                    for (LiveColorSettingsEntity.DataBean.ColorBean colorBean : data.getColor()) {
                        if (colorBean.getValue() == data.getColor_id()) {

                            mStrCurrentColor = colorBean.getName();
                            LogUtil.i(TAG, "mStrCurrentColor：" + mStrCurrentColor );
                            break;
                        }
                    }
                }
            }
            joinChatRoom(roomId);
        }

    }

    /**
     * 更新人数
     *
     * @param page
     */
    private void update_member(String page) {
        Map<String, String> map = new HashMap<>();
        map.put("article_id", article_id);
        map.put("is_anchor", "0");
        map.put("page", page);
        if (frequencyHttpRequest == null) {
            frequencyHttpRequest = new FrequencyHttpRequest(map, HttpRequest.REQUEST_CODE_UPDATA_USER, mQueue, mHandler, roomId);

        }
        frequencyHttpRequest.setUpdate(true);
        frequencyHttpRequest.startFrequencyThread();
    }

    /**
     * 滑动刷新
     *
     * @param page
     */
    private void scroll_update_member(String page) {

        //获取观众信息
        Map<String, String> map = new HashMap<>();
        map.put("article_id", article_id);
        map.put("is_anchor", "0");
        map.put("page", page);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/live_audience"), map, responses, 219);
        isTouchUpdate = true;
    }

    /**
     * 关闭频率请求
     */
    private void stop_update_member() {
        if (frequencyHttpRequest != null) {
            frequencyHttpRequest.stopFrequencyThread();
        }
        Map<String, String> map = new HashMap<>();
        map.put("article_id", article_id);
        map.put("user_id", SharePreferenceUtil.getMyUserId(mContext));
        map.put("is_leave", "2");
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_action"), map, responses, 220);
        LogUtil.e(TAG, "01article_id:" + article_id);
    }


    /**
     * 显示直播间的观众信息
     *
     * @param liveUserInfo
     */
    public void showMemberInfo(LiveUserInfo liveUserInfo) {

        if (liveUserInfo != null) {
            LiveUserInfo.UserInfo userBean = liveUserInfo.getData().userinfo;
            if (userBean != null) {

                if (userBean != null) {
                    currentUserId = String.valueOf(userBean.user_id);
                    currentUserNick = userBean.username;
                    LogUtil.i(TAG, "showMemberInfo:" + userBean.username);
                    int sex = userBean.sex;
                    tvUserNick.setText("" + currentUserNick);//昵称
                    String userheadurl = userBean.head_pic_path;
                    GlideUtils.loadCircleImageView(mContext, civ_user_portrait, userheadurl);
                    if (sex == 2) {
                        iv_user_gender.setImageResource(R.mipmap.gender_women);
                    } else if (sex == 1) {
                        iv_user_gender.setImageResource(R.mipmap.gender_man);
                    }
                    setVIP(userBean.vip_level);

                    // Which actions the card offers depends on the member. For yourself it shows
                    // none. For the author it shows only follow. For anyone else it shows follow,
                    // plus mute and kick when isLiveHelperPower is true. The helper-settings item
                    // is hidden in the first two cases and left unchanged in the third.
                    if (currentUserId.equals(SharePreferenceUtil.getMyUserId(mContext))) {
                        tv_user_concern.setVisibility(View.GONE);
                        ll_live_mute.setVisibility(View.GONE);
                        ll_live_kitout.setVisibility(View.GONE);
                        ll_live_help.setVisibility(View.GONE);
                    } else if (currentUserId.equals(author_id)) {
                        tv_user_concern.setVisibility(View.VISIBLE);
                        ll_live_mute.setVisibility(View.GONE);
                        ll_live_kitout.setVisibility(View.GONE);
                        ll_live_help.setVisibility(View.GONE);
                    } else {
                        tv_user_concern.setVisibility(View.VISIBLE);
                        if (isLiveHelperPower()) {
                            ll_live_mute.setVisibility(View.VISIBLE);
                            ll_live_kitout.setVisibility(View.VISIBLE);
                        }
                    }
                    rl_user_info.setVisibility(View.VISIBLE);

                    if (mCloseIconStatus != null) {
                        mCloseIconStatus.updateCloseIconStatus(false);
                    }
                }
                // is_fans 1 gives the concern label and the un-concern background. Any other value
                // gives the opposite pair, which the follow click reads back to choose rela.
                int isFans = userBean.is_fans;
                LogUtil.e(TAG, "rela:" + isFans);
                if (isFans == 1) {

                    tv_user_concern.setText(getResources().getString(R.string.concern));
                    tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
                } else {
                    tv_user_concern.setText(getResources().getString(R.string.no_concern));
                    tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_concern_bg));
                }
            }
        }

    }

    /**
     * 判断是不是直播助手
     */
    private boolean isLiveHelperPower() {
        if (mLiveHelperList == null || TextUtils.isEmpty(MyAPP.getUserInfo().getUser_id())) {
            if (mMyLiveHelperId == null) {
                return false;
            } else {
                return true;
            }
        }

        for (String liveUserId : mLiveHelperList) {
            if (liveUserId.equals(MyAPP.getUserInfo().getUser_id())) {
                return true;
            }
        }

        if (mMyLiveHelperId == null) {
            return false;
        }

        return true;
    }

    /**
     * vip等级
     *
     * @param userLevel vip等级
     */
    private void setVIP(int userLevel) {
        if (userLevel == 0) {
            iv_user_part.setImageResource(R.mipmap.user_part_normal);
        } else if (userLevel == 1) {
            iv_user_part.setImageResource(R.drawable.vip_1);
        } else if (userLevel == 2) {
            iv_user_part.setImageResource(R.drawable.vip_2);
        } else if (userLevel == 3) {
            iv_user_part.setImageResource(R.drawable.vip_3);
        }
    }


    /**
     * 显示主播信息
     *
     * @param liveUserInfo
     */
    public void showAuthorInfo(LiveUserInfo liveUserInfo) {

        if (liveUserInfo != null && liveUserInfo.getData() != null) {
            LiveUserInfo.UserInfo userBean = liveUserInfo.getData().userinfo;
            if (userBean != null) {
                String member_id = String.valueOf(userBean.user_id);
                String userheadurl = userBean.head_pic_path;
                tvLiveAuthorName.setText(StringUtil.getString(userBean.nickname));//昵称
                tvLiveAuthorID.setVisibility(View.INVISIBLE);
                tvLiveAuthorID.setText("ID:" + member_id);
                GlideUtils.loadCircleImageView(mContext, ivLiveAuthorIcon, userheadurl);
                GlideUtils.loadNoErrorImage(mContext, order_big_head, userheadurl);
                int isFans = userBean.is_fans;
                if (isFans == 0) {
                    tvAuthorConcern.setText(getResources().getString(R.string.no_concern));
                } else {
                    tvAuthorConcern.setText(getResources().getString(R.string.concern));
                }

                if (isOrderLive) {
                    tv_order_anchor_name.setText(StringUtil.getString(userBean.nickname));
                    GlideUtils.loadCircleImageView(mContext, civ_order_anchor_portrait, userheadurl);
                    if (isFans == 0) {
                        tv_order_anchor_concern.setText(getResources().getString(R.string.no_concern));
                    } else {
                        tv_order_anchor_concern.setText(getResources().getString(R.string.concern));
                    }
                }


            }
        }

    }


    /**
     * The adapter is created on first use around userEntityList itself, so changes to this list
     * show after notifyDataSetChanged. Entries are skipped when contains() finds an equal one, so
     * duplicates depend on the UserInfo equality.
     */
    private void setAdapter(List<AllAudienceInfo.UserInfo> list) {
        if (roomTopAdapter == null) {
            roomTopAdapter = new RoomTopAdapter(mContext, userEntityList);
            roomTopAdapter.setOnItemClickListener(new RoomTopAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(RoomTopAdapter.ViewHolder holder, int position) {
                    if (inputPanel.getVisibility() == View.VISIBLE) {
                        hideKeyboard(editText);
                    }

                    String id = String.valueOf(roomTopAdapter.userEntityList.get(position).user_id);
                    Map<String, String> map = new HashMap<>();
                    map.put("user_id", id);
                    HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_info"), map, responses, 222);
                }
            });
            rlv_userinfo.setAdapter(roomTopAdapter);
        }
        if (list != null) {
            for (AllAudienceInfo.UserInfo live : list) {
                if (!userEntityList.contains(live)) {
                    userEntityList.add(live);
                }
            }
        }
        roomTopAdapter.notifyDataSetChanged();
    }

    /**
     * The confirmation text puts the nickname and the action label between three fixed resource
     * strings. Confirming the kick label posts is_leave "3". Any other label, including the
     * helper-settings label, posts "4". Both replies return as code 220.
     */
    private void showDialog(String strMessage) {
        String message_content = getResources().getString(R.string.dialog_message_content1) + " " + currentUserNick + " "
                + getResources().getString(R.string.dialog_message_content2) + strMessage + getResources().getString(R.string.dialog_message_content3);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(getResources().getString(R.string.dialog_title)).setMessage(message_content)
                .setNegativeButton(getResources().getString(R.string.dialog_btn_cance), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(getResources().getString(R.string.dialog_btn_confirmation), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (strMessage.equals(getResources().getString(R.string.live_kitout))) {
                    Map<String, String> map = new HashMap<>();
                    map.put("article_id", article_id);
                    map.put("user_id", currentUserId);
                    map.put("is_leave", "3");
                    HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_action"), map, responses, 220);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("article_id", article_id);
                    map.put("user_id", currentUserId);
                    map.put("is_leave", "4");
                    HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/audience_action"), map, responses, 220);

                }
            }
        }).create();
        alertDialog.show();
    }

    /**
     * Click handler for panels and cards, told apart by view identity. A view not listed here, or
     * the card and gift-list containers, does nothing, so taps on those panels do not fall through
     * to the player's touch handling.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view == tvAuthorConcern || view == tv_order_anchor_concern) {
                rl_user_info.setVisibility(View.INVISIBLE);
                if (mCloseIconStatus != null) {
                    mCloseIconStatus.updateCloseIconStatus(true);
                }
                //关注
                Map<String, String> map = new HashMap<>();
                // The follow direction comes from the label now shown. The no_concern label sends
                // rela "1" and anything else sends "0", and the 224 reply rewrites the labels from
                // the server's answer.
                String currentRela = tvAuthorConcern.getText().toString().trim();
                if (currentRela.equals(getResources().getString(R.string.no_concern))) {
                    map.put("rela", "1");
                } else {
                    map.put("rela", "0");
                }
                map.put("user_id_b", author_id);
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_fans/follow1"), map, responses, 224);
            } else if (view == tv_user_concern) {
                //关注时传递参数rela是相反的值
                Map<String, String> map = new HashMap<>();
                map.put("user_id_b", currentUserId);
                if (tv_user_concern.getText().toString().trim().equals(getResources().getString(R.string.concern))) {
                    map.put("rela", "0");
                } else {
                    map.put("rela", "1");
                }
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_fans/follow1"), map, responses, 203);
            } else if (view == tv_chat) {
                showSoftKeyboard(editText);
            } else if (view == ll_live_kitout) {
                //踢出
                showDialog(getResources().getString(R.string.live_kitout));
            } else if (view == ll_live_mute) {
                //禁言
                showDialog(getResources().getString(R.string.live_mute));
            } else if (view == ll_live_help) {
                //直播助手
                showDialog(getResources().getString(R.string.live_helper_settings));
            } else if (view == ll_live_player_balance_container) {
                //余额
                rl_recharge_toast_bg.setVisibility(View.GONE);
                recharge();
            } else if (view == tv_canlce_recharge) {//取消
                rl_recharge_toast_bg.setVisibility(View.GONE);
            } else if (view == tv_to_recharge) {//充值
                recharge();
                rl_recharge_toast_bg.setVisibility(View.GONE);
            } else if (view == tv_send_gift) {//赠送礼物
                // Position 0 is the red packet and -1 means nothing was picked, so both send
                // nothing. The button is disabled until reply 225 or an error re-enables it.
                if (gift_postion <= 0) {
                    return;
                }
                tv_send_gift.setEnabled(false);

                Map<String, String> map = new HashMap<>();
                // The goods id is taken from GiftInfoNew's list at the grid position. This is the
                // same list the grid adapter was built from, so position and gift stay aligned.
                map.put("goods_id", String.valueOf(((GiftListResponseEntity.ResultEntity.GiftEntity) GiftInfoNew.getGiftEntityList().get(gift_postion)).getGoods_id()));
                map.put("user_id_live", author_id);
                map.put("article_id", article_id);
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/reward"), map, responses, 225);
            } else if (view == rl_user_info || view == ll_gift_list) {

            } else if (view == ivLiveAuthorIcon || view == civ_order_anchor_portrait) {//跳转主播信息页
                // Opens the author's detail screen in another package by explicit component. If
                // that activity is missing, the exception is caught and only logged.
                Intent intent = new Intent();
                LiveBrushLiver.Liver liver = new LiveBrushLiver.Liver();
                liver.article_id = article_id;
                liver.user_id = author_id;
                intent.putExtra("live_video", liver);
                intent.setComponent(new ComponentName("com.beldano.hznt", "com.beldano.hznt.ui.activity.find.LiveBroadcastInfo"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }else if (view == tv_add_friend) {
                try {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.beldano.hznt",
                            "com.beldano.hznt.ui.activity.card.ActChaAddFriendVerification");
                    intent.putExtra("searchFriendInfoId", author_id);
                    intent.setComponent(componentName);
                    startActivity(intent);
                }catch (Exception e){

                }

            }
        }
    };

    /**
     * The dialog cannot be cancelled. Its only button dismisses it and finishes the hosting
     * activity, so the viewer must leave the room.
     */
    private void showForbidDialog() {
        new AlertDialog.Builder(mContext).setMessage("直播内容违规已被禁播直播内容违规已被禁播！").setCancelable(false).setPositiveButton("确认并退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((Activity) mContext).finish();
            }
        }).show();
    }

    /**
     * 显示软键盘
     */
    private void showSoftKeyboard(EditText editText) {
        editText.requestFocus();
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏软键盘
     *
     * @param editText
     */
    private void hideKeyboard(EditText editText) {
        tv_chat.setText(editText.getText().toString().trim());
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        mInputMethodManager.getShortcutInputMethodsAndSubtypes();
    }

    /**
     * 监听软键盘的收起和显示
     */
    private void onSoftKeyboardStatusChangeListener() {
        if (softKeyBoard == null) {
            softKeyBoard = new SoftKeyBoard((Activity) mContext);
            softKeyBoard.setKeyShowListener(true);
        }
        softKeyBoard.setSoftKeyBoardShowListener(inputPanel, new OnSoftKeyBoardShowListener() {
            @Override
            public void onShowSoftKeyboard(int bottom, int rootviewOldBottom) {
                inputPanel.setX(0);
                inputPanel.setY(bottom);
                chatOldDy = rl_chat_content.getTop();
                // The new chat top is the keyboard line minus the chat height. For example, a
                // bottom of 900 with a chat height of 300 places the chat block at y=600. The old
                // top is saved so onHideSoftKeyboard can restore it.
                chatNewDy = bottom - rl_chat_content.getHeight();
                // The input panel is not shown while the red-packet dialog is visible, because in
                // that case the keyboard belongs to the amount field.
                if (rl_red_package_dialog != null && rl_red_package_dialog.getVisibility() != View.VISIBLE) {
                    inputPanel.setVisibility(View.VISIBLE);
                }
                rl_chat_content.setX(0);
                rl_chat_content.setY(chatNewDy);
                rl_chat_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideSoftKeyboard(int rootViewbottom) {
                rl_chat_content.setX(0);
                rl_chat_content.setY(chatOldDy);
                inputPanel.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 重新为聊天消息定位
     */
    private void recoverRl_chat_contentPos() {
        rl_chat_content.setX(0);
        rl_chat_content.setY(rl_input_panel.getTop() - rl_chat_content.getHeight() - DensityUtil.dip2px(mContext, 5));
        inputPanel.setVisibility(View.INVISIBLE);
    }

    private int is_friend;

    /**
     * Uses its own callback instead of the shared one, so request code 158 is handled only here.
     * The add-friend button is shown unless the relation is 1, and failed requests leave it as the
     * layout set it.
     */
    private void checkUserRelated() {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/check_user_rela"), HttpManager.getMap("user_id", author_id), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                ApplyFriend applyFriend = JsonManager.parseJson(response, ApplyFriend.class);
                if (applyFriend != null && applyFriend.code == 200) {
                    is_friend = applyFriend.data.rela;
                    if (is_friend == 1) {
                        tv_add_friend.setVisibility(View.GONE);
                    } else {
                        tv_add_friend.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {

            }
        }, 158);
    }


    /**
     * Opens the recharge screen of another package by explicit component. A missing activity is
     * caught and only logged.
     */
    private void recharge() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.beldano.hznt",
                "com.beldano.hznt.ui.activity.center.activity.RechargeActivity");
        intent.setComponent(componentName);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 加入聊天室
     */
    private void joinChatRoom(String roomId) {
        RoomChatKit.joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "joinChatRoom onSuccess");
                RoomChatKit.sendMessage(InformationNotificationMessage.obtain(getString(R.string.enter_live_room)), true);
                if (mIntCurrentLevel >= Constant.SHOW_FIRE_WORKS_LEVEL && mIsOpenSpecialEffect) {
                    GiftMessage giftMessage = new GiftMessage("23501", currentUserId, "");
                    RoomChatKit.sendMessage(giftMessage, false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.i(TAG, "joinChatRoom onError：" + errorCode);
                if (errorCode.getValue() == RongIMClient.ErrorCode.NOT_IN_CHATROOM.getValue()) {
                    ToastUtils.makeShortMessage("您不在聊天室中，请退出重新加入");
                } else if (errorCode.getValue() == RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM.getValue()) {
                    ToastUtils.makeShortMessage(getString(R.string.dialog_scan_live_shut_up));
                } else if (errorCode.getValue() == RongIMClient.ErrorCode.KICKED_FROM_CHATROOM.getValue()) {
                    EventBus.getDefault().post(Constant.EventBusType.KICK_LIVE_ROOM);
                    ((Activity) mContext).finish();
                } else if (errorCode.getValue() == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID.getValue()) {
                    ToastUtils.makeShortMessage("无法连接到聊天室，请稍候。。。");
                    ((Activity) mContext).finish();
                }
            }
        });
    }


    /**
     * 微信支付结果回调
     */
    public void onEventMainThread(PayRespEvent payRespEvent) {
        LogUtil.e("LiveWatchFragment", "weChatPayEvent");
        if (payRespEvent.what == 1) {//微信支付
            LogUtil.e("LiveWatchFragment", "微信支付回调");
            BaseResp baseResp = (BaseResp) payRespEvent.obj;
            if (baseResp != null) {
                switch (baseResp.errCode) {
                    case 0:
                        ToastUtils.makeShortMessage("支付成功");
                        //余额
                        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_user_center/balance"), HttpManager.getMap(), responses, 221);
                        break;
                    case -1:
                        ToastUtils.makeShortMessage(baseResp.errStr);
                        break;
                    case -2:
                        ToastUtils.makeShortMessage("支付已取消");
                        break;
                }
            }
        }
    }


    /**
     * Updates the definition button label for types 1 to 3. Any other type leaves the label
     * unchanged.
     */
    public void onEventMainThread(DefinitionEvent definitionEvent) {
        if (definitionEvent.getType() == 1) {
            tv_definition.setText("标清");
        } else if (definitionEvent.getType() == 2) {
            tv_definition.setText("高清");
        } else if (definitionEvent.getType() == 3) {
            tv_definition.setText("超清");
        }

    }


    /**
     * Teardown order: stop events, report offline and stop polling, detach and leave the chat
     * room, then cancel the like throttle, the tip timer, queued handler messages and both gift
     * animation threads. heartHandler and timer are set to null so they are not used again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "LivePushFragment onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stop_update_member();
        RoomChatKit.removeEventHandler(handler);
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
        if (heartHandler != null) {
            heartHandler.removeCallbacks(runnable);
            heartHandler = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeCallbacksAndMessages(null);

        GiftAnimationNew.stopAnimationThread();
        GiftAnimationHelper.getInstance().stopAnimationThread();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "LivePushFragment onDestroyView");

    }

    /**
     * Handles the bottom icons and the ranking icon. The ranking popup opens when it is missing or
     * hidden and is dismissed when it is showing, with the current orientation passed in for its
     * layout.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ranking_list_iv) {
            if (rankingListPopup == null || !rankingListPopup.isShowing()) {
                if (rankingListPopup == null) {
                    rankingListPopup = new RankingListPopup(getActivity());
                }

                rankingListPopup.showPopup(livePlayerView, article_id, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            } else {
                rankingListPopup.dismiss();
            }
        } else if (v.getId() == R.id.iv_heart) {

            if (isAddHeart) {
                heartLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each channel comes from nextInt(255), which gives 0 to 254, so every
                        // heart gets a random colour that is never pure white.
                        int color = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
                        heartLayout.addHeart(color);
                    }
                });
                // The like is broadcast as a type "1" gift message. Receivers turn it into a
                // heart, and handleMessage keeps it out of the chat list.
                GiftMessage giftMessage = new GiftMessage("1", "送出了一个点赞", null);
                RoomChatKit.sendMessage(giftMessage, true);

                isAddHeart = false;
                heartHandler.postDelayed(runnable, 1000);
            }

        } else if (v.getId() == R.id.iv_gift) {
            ll_gift_list.setVisibility(View.VISIBLE);
            tv_send_gift.setEnabled(true);
            if (mCloseIconStatus != null) {
                mCloseIconStatus.updateCloseIconStatus(false);
            }

        } else if (v.getId() == R.id.iv_share) {

            if (!mIsCourseLive) {

                mShareDialog = LiveShareDialogFragment.newInstance(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                mShareDialog.setmItemClickListener(this);
                mShareDialog.show(getFragmentManager(), "liveShareDialog");
            } else {

                ToastUtils.makeLongMessage(getResources().getString(R.string.course_live_share_disable_tip));
            }

        } else if (v.getId() == R.id.tv_definition) {
            DefinitionPopupWindow definitionPopupWindow = new DefinitionPopupWindow(getContext());
            definitionPopupWindow.setClippingEnabled(false);
            definitionPopupWindow.showAtLocation((View) livePlayerView.findViewById(R.id.relativeLayout), Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Called by the share dialog with the label of the chosen target. Three of the labels do
     * nothing here. The contacts label forwards the JSON live card as a private chat message to
     * another package's screen, and the circle label opens its share screen.
     */
    @Override
    public void onItemClick(Object data) {
        String shareType = (String) data;
        LogUtil.i(TAG, "分享:" + shareType);
        if (shareType.equals(getString(R.string.weixin)) || shareType.equals(getString(R.string.weixin_circle)) || shareType.equals(getString(R.string.qq))) {

        } else if (shareType.equals(getString(R.string.my_contacts))) {
            String json = JsonManager.toJson(liveMsg);
            LogUtil.e("======11=============json", json);
            RongLiveMsg rongLiveMsg = new RongLiveMsg(json);
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain("102008", Conversation.ConversationType.PRIVATE, rongLiveMsg);

            Intent intent = new Intent();
            intent.putExtra("message", message);
            intent.setComponent(new ComponentName("com.beldano.hznt", "com.beldano.hznt.ui.rong.TranspondMsg"));
            intent.putExtra("type", "share");
            startActivity(intent);
        } else if (shareType.trim().equals("商友圈")) {
            shareCircle();
        }
    }

    private void shareCircle() {
        LogUtil.e("==========shareCircle=====","shareCircle");
        Intent intent = new Intent();
        intent.putExtra("type", "7");
        intent.putExtra("share_id", article_id);
        intent.setComponent(new ComponentName("com.beldano.hznt", "com.beldano.hznt.ui.activity.card.ShareBlog"));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles chat-room events from RoomChatKit. Send errors show toasts or close the room, and
     * sent or arrived content is added to the chat list. Gift messages feed the animation queues,
     * and numbered custom events carry helper, fireworks, mute, kick and booking-start notices. It
     * returns false for every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RoomChatKit.MESSAGE_SEND_ERROR: {//聊天室错误
                int errCode = msg.arg1;
                if (errCode == RongIMClient.ErrorCode.NOT_IN_CHATROOM.getValue()) {
                    ToastUtils.makeShortMessage("您不在聊天室中，请退出重新加入");
                } else if (errCode == RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM.getValue()) {
                    ToastUtils.makeShortMessage(getString(R.string.dialog_scan_live_shut_up));
                } else if (errCode == RongIMClient.ErrorCode.KICKED_FROM_CHATROOM.getValue()) {
                    EventBus.getDefault().post(Constant.EventBusType.KICK_LIVE_ROOM);
                    ((Activity) mContext).finish();
                }
                break;
            }
            case RoomChatKit.MESSAGE_SENT: {//消息发送
                MessageContent content = (MessageContent) msg.obj;
                if (content instanceof InformationNotificationMessage) {
                    InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) content;
                    if (informationNotificationMessage.getMessage().equals("关闭聊天室")) {

                    }
                }
                chatListAdapter.addMessage(content);
                break;
            }
            case RoomChatKit.MESSAGE_ARRIVED: {//收到消息
                MessageContent content = (MessageContent) msg.obj;
                if (content instanceof GiftMessage) {
                    try {
                        GiftMessage giftMessage = (GiftMessage) content;
                        // Gift type "0" queues a one-count gift display and also the full
                        // animation when an animation exists for that code. Type "2" queues a
                        // reward with the amount as count. Type "1" returns before the chat list,
                        // so likes never appear as chat lines.
                        if (giftMessage.getType().equals("0")) {
                            ShowGiftListEntity entity = new ShowGiftListEntity(1, giftMessage.getUserInfo().getName(), false, Integer.valueOf(giftMessage.getContent()));
                            GiftInfoNew.addShowGiftEntity(entity);
                            int giftCode = Integer.valueOf(giftMessage.getContent());
                            if (GiftAnimationHelper.giftAnimationMap.indexOfKey(giftCode) >= 0) {
                                GiftAnimationHelper.getInstance().addShowGiftEntity(entity);
                            }
                        } else if (giftMessage.getType().equals("2")) {
                            int money = Integer.valueOf(giftMessage.getContent());
                            ShowGiftListEntity showGiftListEntity = new ShowGiftListEntity(money, giftMessage.getUserInfo().getName(), false, GiftInfoNew.REWARD_GIFT_ID);

                            GiftInfoNew.addShowGiftEntity(showGiftListEntity);
                        } else if (giftMessage.getType().equals("1")) {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // A message that arrives while the user is dragging the list is not added at all,
                // including gift and reward lines.
                if (!isFingerTouchChatList) {
                    chatListAdapter.addMessage(content);
                }
                break;
            }
            case RoomChatKit.MESSAGE_CHATROOM: {//收到聊天室消息
                io.rong.imlib.model.Message receiverMsg = (io.rong.imlib.model.Message) msg.obj;
                if (receiverMsg.getContent() instanceof InformationNotificationMessage) {
                    InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) receiverMsg.getContent();
                    // A close notice from sender "1000" opens the ban dialog that ends the
                    // session. Entry notices are added to the chat list unless the user is
                    // dragging it.
                    if (receiverMsg.getSenderUserId().equals("1000") && informationNotificationMessage.getMessage().equals("关闭聊天室")) {
                        showForbidDialog();
                    } else if (informationNotificationMessage.getMessage().equals("进入直播室") && !isFingerTouchChatList) {
                        chatListAdapter.addMessage(informationNotificationMessage);
                    }
                }
                // A type "1001" gift message from the room means the author stopped, so the
                // viewer's screen closes.
                if (receiverMsg.getContent() instanceof GiftMessage
                        && ((GiftMessage) receiverMsg.getContent()).getType().equals("1001")) {
                    Toast.makeText(mContext, "主播停止直播", Toast.LENGTH_SHORT).show();
                    ((Activity) mContext).finish();
                }
                break;
            }
            case 1000://开始直播
                Toast.makeText(mContext, "开始直播了", Toast.LENGTH_SHORT).show();
                break;
            // Same gift handling as for arrived messages, except that type "1" adds a heart
            // instead of returning. Bad content is caught by the try block and logged.
            case 1001: {//播放礼物动画
                try {
                    GiftMessage giftMessage = (GiftMessage) msg.obj;
                    if (giftMessage.getType().equals("0")) {
                        ShowGiftListEntity entity = new ShowGiftListEntity(1, giftMessage.getUserInfo().getName(), false, Integer.valueOf(giftMessage.getContent()));
                        GiftInfoNew.addShowGiftEntity(entity);
                        int giftCode = Integer.valueOf(giftMessage.getContent());
                        if (GiftAnimationHelper.giftAnimationMap.indexOfKey(giftCode) >= 0) {
                            GiftAnimationHelper.getInstance().addShowGiftEntity(entity);
                        }
                    } else if (giftMessage.getType().equals("2")) {
                        int money = Integer.valueOf(giftMessage.getContent());
                        ShowGiftListEntity showGiftListEntity = new ShowGiftListEntity(money, giftMessage.getUserInfo().getName(), false, GiftInfoNew.REWARD_GIFT_ID);

                        GiftInfoNew.addShowGiftEntity(showGiftListEntity);
                    } else if (giftMessage.getType().equals("1")) {
                        heartLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                int color = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
                                heartLayout.addHeart(color);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // The content is the helper's user id. It is stored only when it equals the local id,
            // which turns on kick and mute for this user.
            case 23500: {//直播助手
                LogUtil.i(TAG, "MESSAGE_LIVE_FIRE_WORKS_SPECIAL_EFFECT:");
                GiftMessage liveHelperMsg = (GiftMessage) msg.obj;
                String userId = liveHelperMsg.getContent();
                if (userId.equals(SharePreferenceUtil.getMyUserId(mContext))) {
                    mMyLiveHelperId = userId;
                }
                break;
            }
            // Queues the fireworks animation under the sender's name. This message is sent from
            // joinChatRoom by users who qualify.
            case 23501: {//烟花特效
                LogUtil.i(TAG, "MESSAGE_LIVE_FIRE_WORKS_SPECIAL_EFFECT:");
                GiftMessage giftMessage = (GiftMessage) msg.obj;
                ShowGiftListEntity entity = new ShowGiftListEntity(1, giftMessage.getUserInfo().getName(), false, GiftAnimationHelper.FIREWORKS_GIFT_ID);
                GiftAnimationHelper.getInstance().addShowGiftEntity(entity);
                break;
            }
            // Everyone receives the broadcast, but only the muted user, matched by stored id, sees
            // the muted toast.
            case 23408: {
                //禁言
                GiftMessage giftMessage = (GiftMessage) msg.obj;
                String mutedUserId = giftMessage.getContent();
                LogUtil.e(TAG, "我的ID是：" + SharePreferenceUtil.getMyUserId(mContext) + "\n被禁言ID是：" + mutedUserId);
                if (SharePreferenceUtil.getMyUserId(mContext).equals(mutedUserId)) {
                    ToastUtils.makeShortMessage(getString(R.string.dialog_scan_live_shut_up));
                }
                break;
            }
            // Only the kicked user reacts. It posts the kick event and finishes its own activity.
            case 23409: {
                //被踢出
                GiftMessage userKickOut = (GiftMessage) msg.obj;
                String kickedUserId = userKickOut.getContent();
                LogUtil.e("TAG", "我的ID是：" + SharePreferenceUtil.getMyUserId(mContext) + "\n被踢出ID是：" + kickedUserId);
                if (SharePreferenceUtil.getMyUserId(mContext).equals(kickedUserId)) {
                    EventBus.getDefault().post(Constant.EventBusType.KICK_LIVE_ROOM);
                    ((Activity) mContext).finish();
                }

                break;
            }
            // Reacts only when the content equals this room's article id. It then leaves booking
            // mode, hides the booking panel and tells the registered listener.
            case 23410: {//预约直播开始
                GiftMessage giftMessage = (GiftMessage) msg.obj;
                String giftMessageContent =  giftMessage.getContent();
                String giftMessageType =  giftMessage.getType();
                LogUtil.i(TAG,"MESSAGE_START_ORDER_LIVE 1:" + giftMessageContent);
                LogUtil.i(TAG,"MESSAGE_START_ORDER_LIVE 2:" + giftMessageType);
                LogUtil.i(TAG,"MESSAGE_START_ORDER_LIVE 3:" + article_id);

                if (giftMessageContent.equals(article_id)) {
                    ToastUtils.makeShortMessage("主播开始直播");
                    isOrderLive = false;
                    order_live_container.setVisibility(View.GONE);
                    if (mStateListener != null) {
                        mStateListener.updateState(isOrderLive);
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Registers the host's listener for booking-state changes. It may be null, and callers check
     * for that.
     */
    public void setStateListener(LiveShowActivity.OrderState mStateListener) {
        this.mStateListener = mStateListener;
    }

    /**
     * Registers the host's close-icon callback. Panels call it with false when they open and with
     * true when they close.
     */
    public void setCloseIconStatus(CloseIconStatus mCloseIconStatus) {
        this.mCloseIconStatus = mCloseIconStatus;
    }

    /**
     * Landscape layout: a wider chat button, larger icon margins and a red-packet dialog 50 dp
     * from the top. The share dialog and the ranking popup are closed because they were laid out
     * for the old orientation.
     */
    public void onChangeLand() {
        changeViewWidth(tv_chat, 350);
        changeMarginRight(ivGift, 20);
        changeMarginRight(ivHeart, 20);
        changeMarginRight(ivShare, 20);
        if (null != mShareDialog) {
            closeDialogFramgent(mShareDialog);
            mShareDialog = null;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_red_package_dialog.getLayoutParams();
        params.topMargin = DensityUtil.dip2px(mContext, 50);
        rl_red_package_dialog.setLayoutParams(params);

        if (null != rankingListPopup && rankingListPopup.isShowing()) {
            rankingListPopup.dismiss();
        }

        hideKeyboard(editText);
    }

    /**
     * Portrait counterpart of onChangeLand. It uses a 144 dp chat button, 10 dp margins and a 180
     * dp top margin for the red-packet dialog, and it closes the same overlays.
     */
    public void onChangePortrait() {
        changeViewWidth(tv_chat, 144);
        changeMarginRight(ivGift, 10);
        changeMarginRight(ivHeart, 10);
        changeMarginRight(ivShare, 10);
        if (null != mShareDialog) {
            closeDialogFramgent(mShareDialog);
            mShareDialog = null;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_red_package_dialog.getLayoutParams();
        params.topMargin = DensityUtil.dip2px(mContext, 180);
        rl_red_package_dialog.setLayoutParams(params);

        if (null != rankingListPopup && rankingListPopup.isShowing()) {
            rankingListPopup.dismiss();
        }

        hideKeyboard(editText);
    }

    /**
     * Converts the width from dp to pixels for the current screen density. Only width is changed,
     * and the other layout values are kept.
     */
    private void changeViewWidth(View view, float with) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(mContext, with);
        view.setLayoutParams(layoutParams);
    }

    /**
     * The view's layout params must be RelativeLayout.LayoutParams, or the cast fails. The right
     * margin is converted from dp before it is applied.
     */
    private void changeMarginRight(View view, float marginRight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.rightMargin = DensityUtil.dip2px(mContext, marginRight);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Dismisses the dialog only while its dialog exists and is showing, so calling this on a
     * closed share dialog does nothing.
     */
    private void closeDialogFramgent(DialogFragment dialogFragment) {
        if (null != dialogFragment.getDialog() && dialogFragment.getDialog().isShowing()) {
            dialogFragment.dismiss();
        }
    }
}
