/*
 * Runs the viewer side of a live room: it plays the stream in an AliPlayerView, joins a
 * RoomChatKit chat room, and lays chat, likes, gifts, red packets, a member strip and a recharge
 * panel over the video. Startup is a chain: onCreate registers the chat handler and reports the
 * viewer online, the reply in onSuccess joins the chat room, and the join callback then loads
 * author info, the gift list and the balance and starts member polling. HTTP calls go out by
 * request code through doInBackground and their replies are handled in onSuccess, chat events
 * arrive in handleMessage, and poll results arrive in mHandler. onDestroy undoes the chain: it
 * stops polling, reports the viewer as leaving, quits the room and tears down the player and
 * animations.
 */
package com.beldano.liveshow.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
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
import com.beldano.liveshow.R;
import com.beldano.liveshow.RoomChatKit;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.liveshow.animation.GiftAnimationNew;
import com.beldano.liveshow.animation.HeartLayout;
import com.beldano.liveshow.animation.gift.GiftInfoNew;
import com.beldano.liveshow.controller.ChatListAdapter;
import com.beldano.liveshow.controller.GiftListAdapter;
import com.beldano.liveshow.controller.RoomTopAdapter;
import com.beldano.liveshow.model.entity.NormalResponseEntity;
import com.beldano.liveshow.model.entity.ShowGiftListEntity;
import com.beldano.liveshow.ui.entity.BalanceEntity;
import com.beldano.liveshow.ui.entity.ChatRoomMemberInfoEntity;
import com.beldano.liveshow.ui.entity.GiftListResponseEntity;
import com.beldano.liveshow.ui.entity.LiveOnLineEntity;
import com.beldano.liveshow.ui.entity.MemberRequestEntity;
import com.beldano.liveshow.ui.entity.SendGiftResponseEntity;
import com.beldano.liveshow.ui.message.GiftMessage;
import com.beldano.liveshow.ui.request.FrequencyHttpRequest;
import com.beldano.liveshow.ui.request.HttpRequest;
import com.beldano.liveshow.ui.widget.AliPlayerView;
import com.beldano.liveshow.ui.widget.ChatListView;
import com.beldano.liveshow.ui.widget.InputPanel;
import com.beldano.liveshow.ui.widget.RechargeView;
import com.beldano.liveshow.utils.CircleImageView;
import com.beldano.myutil.request.AsyncTaskRequest;
import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.request.parse.ParseJsonEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.softkeyboardlistener.SoftKeyBoard.OnSoftKeyBoardShowListener;
import com.beldano.myutil.softkeyboardlistener.SoftKeyBoard.SoftKeyBoard;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.widget.DimImageView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements Handler.Callback so chat events from RoomChatKit are delivered to handleMessage.
 * Implements DialogInterface.OnClickListener so the exit dialog's two buttons are handled by
 * onClick.
 */
public class LivePlayerActivity2 extends LiveShowBaseActivity implements Handler.Callback, DialogInterface.OnClickListener {

    public static final String TAG = "LivePlayerActivity";

    /**
     * Intent extra keys read in onCreate. ROOM_ID, LIVE_URL and AUTHOR_ID are read as strings, and
     * ARTICLE_ID is read as an int that defaults to 0.
     */
    public static final String ROOM_ID = "room_id";
    public static final String LIVE_URL = "live_url";
    public static final String AUTHOR_ID = "author_id";
    public static final String ARTICLE_ID = "article_id";

    /**
     * This field is static, so every instance of the activity shares it. initSurfaceView empties
     * it and adds the current player view, and its touch listener handles the taps and swipes on
     * the video area.
     */
    private static RelativeLayout flContainer;
    private View livePlayerView;
    private TextView tv_live_toast;
    private Activity mContext;
    private ChatListView chatListView;
    /**
     * Holds the current player and is also static. It is set to null whenever a player is
     * destroyed, and the null checks in handleMessage and in the player callbacks rely on that.
     */
    private static AliPlayerView aliPlayerView;
    private ChatListAdapter chatListAdapter;
    private DimImageView rl_background;
    /**
     * True while a delayed rebuild is pending after a player error. It stops a second retry from
     * being queued until the runnable has built the new player.
     */
    private boolean isCreat = false;
    /**
     * Counts consecutive player errors. It is reset to 0 when a stream is prepared or completes.
     * Once it reaches maxCount, the next error closes the activity.
     */
    private int createCount = 0;
    private int maxCount = 5;
    /**
     * Runs the delayed player rebuilds. onDestroy clears it, so no player is created after the
     * activity is gone.
     */
    private Handler retryHandler = new Handler();
    private Random random = new Random();
    /**
     * Delivers chat events to handleMessage on this activity. It is registered with RoomChatKit in
     * onCreate and removed in both quitChatRoom callbacks.
     */
    private Handler handler = new Handler(this);
    private InputMethodManager imm;
    private TextView tv_chat;
    private ImageView ivHeart;
    private HeartLayout heartLayout;
    private InputPanel inputPanel;
    /**
     * Identifies the member whose card is shown and is filled by showMemberInfo. The follow, kick
     * and mute actions target currentUserId, and showDialog puts the nick into its message.
     */
    private String currentUserNick = "";
    private String currentUserId = "";
    private TextView tv_send_package;
    private TextView tv_to_recharge;
    private TextView tv_canlce_recharge;
    private TextView tv_live_player_balance;
    private AlertDialog exitDialog;
    private TextView tv_user_concern;
    private TextView tv_send_gift;
    private TextView tvLiveAuthorName;
    private TextView tvLiveAuthorID;
    private TextView tvAuthorConcern;
    private CircleImageView ivLiveAuthorIcon;
    private ImageView ivGift;
    private ImageView ivClose;
    private EditText editText;

    private RoomTopAdapter roomTopAdapter;
    private FrequencyHttpRequest frequencyHttpRequest;
    private GridView gv_gift_list;
    private String roomId;
    private static String liveUrl;
    /**
     * Room article id taken from the intent, or 0 if it is missing. It is sent with every
     * membership, member-info and member-list request.
     */
    private int article_id;
    private RequestQueue mQueue;
    private String author_id;
    private View currentGiftItemView;
    private EditText et_money;
    private CircleImageView civ_user_portrait;
    private ImageView iv_user_gender;
    private ImageView iv_user_part;
    private LinearLayout ll_live_kitout;
    private LinearLayout ll_live_mute;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rlv_userinfo;
    /**
     * True while a scroll-triggered page request is outstanding. doInBackground sets it and the
     * matching onSuccess branch clears it, so the scroll listener does not ask for another page in
     * the meantime.
     */
    private boolean isTouchUpdate = false;
    /**
     * Each of these flags allows exactly one re-request after a non-200 reply: this one for the
     * gift list, the next one for the author info.
     */
    private boolean giftListRetried = false;
    private boolean authorInfoRetried = false;
    private SoftKeyBoard softKeyBoard;
    private RelativeLayout rl_input_panel;
    private RelativeLayout rl_user_info;
    private RechargeView rv_live_play;
    private TextView tv_statement;

    /**
     * Reads the room, stream URL, author and article id from the intent, registers for chat
     * events, builds the views and then reports the viewer online. The chat room is joined only
     * when that report's reply reaches onSuccess, so the handler is always registered before any
     * join.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is kept because initGiftListView looks up views through it and the
        // gift animation thread is handed it once the gift list loads.
        livePlayerView = LayoutInflater.from(this).inflate(R.layout.activity_liveplayer, null);
        setContentView(livePlayerView);

        /**
         * 获取数据
         */
        mContext = this;

        Intent intent = getIntent();

        roomId = intent.getStringExtra(ROOM_ID);
        LogUtil.e("lurs", "roomId:" + roomId);

        liveUrl = intent.getStringExtra(LIVE_URL);
        author_id = intent.getStringExtra(AUTHOR_ID);
        article_id = intent.getIntExtra(ARTICLE_ID, 0);
        LogUtil.e("lurs", "接收到article_id:" + article_id);
        // The shared Volley queue is passed to the member poller and to the gift grid adapter.
        mQueue = SMGLiveConst.getmQueue();
        /**
         * 注册聊天室消息回调
         */

        RoomChatKit.addEventHandler(handler);

        /**
         * 初始化界面View和监听器
         */
        initView();
        setListener();

        // Called last, after every view exists, because its reply leads to joinChatRoom and to the
        // author, gift and balance calls that write into those views.
        setOnlineStatus();

    }

    /**
     * A new player is built on every resume. initSurfaceView clears the container before adding
     * the player, so only the newest player view stays on screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        /**
         * 初始化直播SurfaceView
         */
        initSurfaceView();

    }

    /**
     * Looks up the shared widgets and then runs each section initialiser. All of this happens
     * before setListener in onCreate, which attaches listeners to the views found here.
     */
    private void initView() {

        tv_live_toast = (TextView) findViewById(R.id.tv_live_toast);

        flContainer = (RelativeLayout) findViewById(R.id.fl_container);

        rl_background = (DimImageView) findViewById(R.id.rl_background);
        rl_background.setImageResource(R.drawable.beauty_girl, 60);

        heartLayout = (HeartLayout) findViewById(R.id.heart_layout);

        rl_input_panel = (RelativeLayout) findViewById(R.id.rl_input_panel);
        tv_chat = (TextView) findViewById(R.id.tv_chat);

        ivHeart = (ImageView) findViewById(R.id.iv_heart);
        ivGift = (ImageView) findViewById(R.id.iv_gift);
        ivClose = (ImageView) findViewById(R.id.iv_close);

        initTop();

        // The chat EditText comes from SMGLiveConst rather than from this layout. showSoftKeyboard
        // and hideKeyboard copy its text to and from tv_chat.
        editText = SMGLiveConst.getTextEditor();

        initChatListView();

        initInputView();

        initGiftListView();

        initRecharge();

        initUserInfo();

        initSendRedPackageDialog();

    }

    /**
     * Sets up the author header and the horizontal member strip. The strip's scroll listener loads
     * further member pages.
     */
    private void initTop() {

        ivLiveAuthorIcon = (CircleImageView) findViewById(R.id.iv_liveauthorIcon);
        tvLiveAuthorName = (TextView) findViewById(R.id.tv_liveauthorname);
        tvLiveAuthorID = (TextView) findViewById(R.id.tv_id);
        tvAuthorConcern = (TextView) findViewById(R.id.tv_concern_anchor);
        tvTotal = (TextView) findViewById(R.id.tv_livetotal);


        rlv_userinfo = (RecyclerView) findViewById(R.id.rlv_userinfo);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_userinfo.setLayoutManager(linearLayoutManager);

        rlv_userinfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging runs only once scrolling has stopped. Example: with 20 members loaded,
                // line_sum at 35 and the last visible position at 19, the end of the strip is
                // reached and more members exist, so the static page counter is incremented and
                // that page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

                    // Before paging, the poller's isScroll flag is set and its initCount is raised
                    // to its maxCount. These fields belong to the FrequencyHttpRequest that
                    // update_member creates.
                    frequencyHttpRequest.isScroll = true;

                    frequencyHttpRequest.initCount = frequencyHttpRequest.maxCount;

                    // While a page request is in flight, the next one is held back.
                    if (!isTouchUpdate) {
                        if ((lastPosition == roomTopAdapter.getItemCount() - 1) && frequencyHttpRequest.line_sum
                                > roomTopAdapter.getItemCount()) {
                            // Pre-increment, so the request asks for the page after the last one
                            // loaded. onSuccess decrements the counter again if that page fails.
                            scroll_update_member(String.valueOf(++FrequencyHttpRequest.currentPage));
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
     * Wires up the recharge prompt and the RechargeView. After a successful recharge, code 10013
     * is requested again; doInBackground routes it to the balance call, so the shown balance
     * refreshes.
     */
    private void initRecharge() {

        tv_statement = (TextView) findViewById(R.id.tv_statement);
        rl_recharge_toast_bg = (RelativeLayout) findViewById(R.id.rl_recharge_toast_bg);
        tv_to_recharge = (TextView) findViewById(R.id.tv_to_recharge);
        tv_canlce_recharge = (TextView) findViewById(R.id.tv_canlce_recharge);
        rv_live_play = (RechargeView) findViewById(R.id.rv_live_play);

        rl_recharge_toast_bg.setOnClickListener(listener);
        tv_canlce_recharge.setOnClickListener(listener);
        tv_to_recharge.setOnClickListener(listener);

        rv_live_play.setOnRechargeListener(new RechargeView.OnRechargeListener() {
            @Override
            public void onSuccess() {
                request(10013);
            }

            @Override
            public void onFail() {

            }
        });

        // The statement link opens WebviewActivity, passing RECHARGE_STATEMENT as the path extra.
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
     * The input panel starts GONE; the keyboard callbacks show and hide it. Its send button posts
     * the typed text to the room as a TextMessage.
     */
    private void initInputView() {

        inputPanel = (InputPanel) findViewById(R.id.input_panel);
        inputPanel.setVisibility(View.GONE);
        inputPanel.setPanelListener(new InputPanel.InputPanelListener() {
            @Override
            public void onSendClick(String text) {
                RoomChatKit.sendMessage(TextMessage.obtain(text), true);
            }
        });

    }

    private TextView tvTotal;
    private RelativeLayout rl_red_package_dialog;
    private LinearLayout ll_gift_list;
    private LinearLayout ll_live_player_balance_container;
    private RelativeLayout rl_chat_content;
    /**
     * Y positions for the chat area. chatOldDy is its top before the keyboard opened and is
     * restored on hide; chatNewDy places it just above the input panel.
     */
    private int chatNewDy;
    private int chatOldDy;

    /**
     * Builds the gift grid and the balance bar. Grid position 0 is the red packet entry and opens
     * the amount dialog; any other position becomes the selected gift that tv_send_gift sends.
     */
    private void initGiftListView() {


        ll_gift_list = (LinearLayout) livePlayerView.findViewById(R.id.ll_gift_list_container);

        ll_live_player_balance_container = (LinearLayout) livePlayerView.findViewById(R.id.ll_live_player_balance_container);
        tv_live_player_balance = (TextView) livePlayerView.findViewById(R.id.tv_live_player_balance);

        gv_gift_list = (GridView) findViewById(R.id.gv_gift_list);
        tv_send_gift = (TextView) findViewById(R.id.tv_send_gift);
        tv_send_gift.setOnClickListener(listener);

        ll_live_player_balance_container.setOnClickListener(listener);


        gv_gift_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one grid item is highlighted at a time, so the previous highlight is
                // cleared before the new choice is applied.
                if (currentGiftItemView != null) {
                    currentGiftItemView.setBackgroundColor(getResources().getColor(R.color.color_transparency));
                }
                // Position 0 never becomes the selection. gift_postion is therefore either above 0
                // or still at its initial -1, which the send handler checks.
                if (position == 0) {
                    rl_red_package_dialog.setVisibility(View.VISIBLE);
                    // The keyboard opens for the amount field. The keyboard callback leaves the
                    // chat input panel hidden while this dialog is visible.
                    showSoftKeyboard(et_money);
                    ll_gift_list.setVisibility(View.GONE);


                } else {
                    currentGiftItemView = view;
                    gift_postion = position;
                    view.setBackground(getResources().getDrawable(R.drawable.gift_bg));
                }
            }
        });

    }

    private RelativeLayout rl_recharge_toast_bg;

    /**
     * The adapter is given the list view itself. The item click in setListener reads the static
     * ChatListAdapter.msgList by position.
     */
    private void initChatListView() {

        rl_chat_content = (RelativeLayout) findViewById(R.id.chat_content);

        chatListView = (ChatListView) findViewById(R.id.chat_listview);

        chatListAdapter = new ChatListAdapter(chatListView);

        chatListView.setAdapter(chatListAdapter);
    }

    private TextView tvUserNick;

    /**
     * Builds the member card, with follow, kick and mute actions. Every one of its buttons is
     * routed through the shared click listener.
     */
    private void initUserInfo() {


        rl_user_info = (RelativeLayout) findViewById(R.id.rl_user_info_container);

        tvUserNick = (TextView) findViewById(R.id.tv_user_nick);

        tv_user_concern = (TextView) findViewById(R.id.tv_user_concern);
        civ_user_portrait = (CircleImageView) findViewById(R.id.civ_user_portrait);

        iv_user_gender = (ImageView) findViewById(R.id.iv_user_gender);
        iv_user_part = (ImageView) findViewById(R.id.iv_user_part);

        ll_live_kitout = (LinearLayout) findViewById(R.id.ll_live_kitout);
        ll_live_mute = (LinearLayout) findViewById(R.id.ll_live_mute);

        tv_user_concern.setOnClickListener(listener);
        rl_user_info.setOnClickListener(listener);

        ll_live_kitout.setOnClickListener(listener);
        ll_live_mute.setOnClickListener(listener);

    }

    /**
     * Builds the red packet dialog: an amount field and a send button that posts a reward request
     * to the author.
     */
    private void initSendRedPackageDialog() {

        rl_red_package_dialog = (RelativeLayout) findViewById(R.id.rl_red_package_dialog);
        et_money = (EditText) findViewById(R.id.et_send_package_money);

        tv_send_package = (TextView) findViewById(R.id.tv_send_red_package);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any amount that starts with 0 is wiped, so the field cannot keep a leading zero.
                // For example, "0" or "05" is cleared as soon as it is typed.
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
                // Empty input only shows a hint. Otherwise a literal "0" is appended before
                // sending, so "5" goes out as "50". This matches the tenfold units seen elsewhere:
                // the balance is shown divided by 10, and the broadcast amount is money_reward
                // divided by 10.
                reward_money = et_money.getText().toString().trim();
                if (reward_money == null || reward_money.equals("")) {
                    ToastUtils.makeShortMessage(getResources().getString(R.string.red_pakeget_money));
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("money", reward_money + "0");
                    // The red packet is addressed to the room's author.
                    params.put("user_id_send", author_id);
                    request(10011, params);
                }
            }
        });

    }

    /**
     * Attaches the shared click and touch listeners and the keyboard callbacks. It must run after
     * initView, because every view it touches is looked up there.
     */
    private void setListener() {

        tvAuthorConcern.setOnClickListener(listener);
        tv_chat.setOnClickListener(listener);
        flContainer.setOnTouchListener(onTouchListener);
        ivHeart.setOnTouchListener(onTouchListener);
        ivGift.setOnTouchListener(onTouchListener);
        ivClose.setOnTouchListener(onTouchListener);
        onSoftKeyboardStatusChangeListener();
        // Tapping a chat line closes an open keyboard, then requests the sender's member card. The
        // position indexes the static ChatListAdapter.msgList.
        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (inputPanel.getVisibility() == View.VISIBLE) {
                    hideKeyboard(editText);
                }

                String user_id = ChatListAdapter.msgList.get(position).getUserInfo().getUserId();

                Map<String, String> param = new HashMap<>();
                param.put("user_id", user_id);
                param.put("article_id", String.valueOf(article_id));
                request(HttpRequest.REQUEST_CODE_GET_MEMBER_INFO, param);
            }
        });
    }


    /**
     * Called only from onSuccess, after the server accepts the online report. On success it
     * announces the entry and starts the room's data loads; on error it maps three known codes to
     * messages.
     */
    private void joinChatRoom(String roomId) {
        RoomChatKit.joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {


                // The entry notice is sent first. Then author info, member polling from page 1,
                // the gift list and the balance (code 10013) are requested.
                RoomChatKit.sendMessage(InformationNotificationMessage.obtain(
                        "进入直播室"), true);
                Map<String, String> param = new HashMap<>();
                param.put("user_id", author_id);
                request(HttpRequest.REQUEST_CODE_GET_AUTHOR_INFO, param);
                update_member("1");

                request(HttpRequest.REQUEST_CODE_GET_GIFT_LIST);


                request(10013);


            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                LogUtil.e("lurs", "errorCode:" + errorCode.getValue());
                // Only three error codes show a message, and being kicked also closes the
                // activity. Any other code is only logged.
                if (errorCode.getValue() == RongIMClient.ErrorCode.NOT_IN_CHATROOM.getValue()) {
                    ToastUtils.makeShortMessage("您不在聊天室中，请退出重新加入");
                } else if (errorCode.getValue() == RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM.getValue()) {
                    ToastUtils.makeShortMessage("您已被管理员禁言");
                } else if (errorCode.getValue() == RongIMClient.ErrorCode.KICKED_FROM_CHATROOM.getValue()) {
                    ToastUtils.makeShortMessage("您已被管理员踢出聊天室");
                    LivePlayerActivity2.this.finish();
                }
            }
        });
    }

    /**
     * Reports this viewer online with is_leave "1". onSuccess reads the reply's data as the
     * is_leave value and joins the chat room on "1". Leaving uses "2" in stop_update_member, and
     * showDialog uses "3" and "4" to kick or mute another member.
     */
    private void setOnlineStatus() {
        Map<String, String> param = new HashMap<>();
        param.put("article_id", String.valueOf(article_id));
        param.put("user_id", RequestConst.user_id);
        param.put("is_leave", "1");
        request(HttpRequest.REQUEST_CODE_MEMBER_MANAGER, param);
        LogUtil.e("lurs", "article_id:" + article_id);
    }

    /**
     * Last known balance in raw units. It is shown divided by 10 with integer division, so 125
     * displays as 12.
     */
    private int balance = 0;
    private String reward_money;

    /**
     * Handles chat events from RoomChatKit and the local message codes. Each case updates the chat
     * list, the gift queue or the heart layer. The chat adapter is refreshed after the switch,
     * except when a like arrives under MESSAGE_ARRIVED, which returns early. Every path returns
     * false.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case RoomChatKit.MESSAGE_SEND_ERROR:
                // arg1 carries the RongIMClient error code, which is handled the same three ways
                // as in joinChatRoom.
                int errorCode = msg.arg1;
                if (errorCode == RongIMClient.ErrorCode.NOT_IN_CHATROOM.getValue()) {
                    ToastUtils.makeShortMessage("您不在聊天室中，请退出重新加入");
                } else if (errorCode == RongIMClient.ErrorCode.FORBIDDEN_IN_CHATROOM.getValue()) {
                    ToastUtils.makeShortMessage("您已被管理员禁言");
                } else if (errorCode == RongIMClient.ErrorCode.KICKED_FROM_CHATROOM.getValue()) {
                    ToastUtils.makeShortMessage("您已被管理员踢出聊天室");
                    finish();
                }
                break;
            case RoomChatKit.MESSAGE_SENT:
                MessageContent content = (MessageContent) msg.obj;
                chatListAdapter.addMessage(content);
                // Any sent or arrived message hides the placeholder background if the stream is
                // currently playing.
                if (aliPlayerView != null && aliPlayerView.isPlaying()) {
                    rl_background.setVisibility(View.INVISIBLE);
                }
                break;

            case RoomChatKit.MESSAGE_ARRIVED:
                if (aliPlayerView != null && aliPlayerView.isPlaying()) {
                    rl_background.setVisibility(View.INVISIBLE);
                }
                MessageContent content1 = (MessageContent) msg.obj;
                // Gift messages are split by type. "0" carries a gift id and queues one gift
                // animation; "2" carries a red packet amount, queued under REWARD_GIFT_ID; "1"
                // returns at once, so it is neither listed nor followed by a refresh. Non-numeric
                // content makes Integer.valueOf throw; the catch prints it and the message is
                // still added to the list.
                if (content1 instanceof GiftMessage) {

                    try {
                        GiftMessage giftMSG = (GiftMessage) content1;
                        if (giftMSG.getType().equals("0")) {//礼物
                            ShowGiftListEntity showGiftListEntity = new ShowGiftListEntity(1, giftMSG.getUserInfo().getName(), false, Integer.valueOf(giftMSG.getContent()));
                            GiftInfoNew.addShowGiftEntity(showGiftListEntity);
                        } else if (giftMSG.getType().equals("2")) {//红包
                            int money = Integer.valueOf(giftMSG.getContent());
                            ShowGiftListEntity showGiftListEntity = new ShowGiftListEntity(money, giftMSG.getUserInfo().getName(), false, GiftInfoNew.REWARD_GIFT_ID);
                            GiftInfoNew.addShowGiftEntity(showGiftListEntity);
                        } else if (giftMSG.getType().equals("1")) {//点赞
                            return false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                chatListAdapter.addMessage(content1);
                break;
            case RoomChatKit.MESSAGE_CHATROOM:
                try {
                    // The cast throws if obj is not a GiftMessage. The catch prints the error and
                    // the case simply ends.
                    GiftMessage giftMSG = (GiftMessage) msg.obj;
                    if (!giftMSG.getType().equals("1")) break; // a gift or red packet: case 1 queued it
                    if (giftMSG.getType().equals("0")) {//礼物
                        ShowGiftListEntity showGiftListEntity = new ShowGiftListEntity(1, giftMSG.getUserInfo().getName(), false, Integer.valueOf(giftMSG.getContent()));
                        GiftInfoNew.addShowGiftEntity(showGiftListEntity);
                    } else if (giftMSG.getType().equals("2")) {//红包
                        int money = Integer.valueOf(giftMSG.getContent());
                        ShowGiftListEntity showGiftListEntity = new ShowGiftListEntity(money, giftMSG.getUserInfo().getName(), false, GiftInfoNew.REWARD_GIFT_ID);
                        GiftInfoNew.addShowGiftEntity(showGiftListEntity);
                    } else if (giftMSG.getType().equals("1")) {//点赞
                        // Hearts are posted to the heart layer's queue rather than added inline.
                        // Each heart gets a random colour whose channels run from 0 to 254,
                        // because nextInt(255) never returns 255.
                        heartLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                int rgb = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
                                heartLayout.addHeart(rgb);
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1000:
                Toast.makeText(mContext, "开始直播了", Toast.LENGTH_SHORT).show();

                break;
            case 1001:
                Toast.makeText(mContext, "主播停止直播", Toast.LENGTH_SHORT).show();
                // The stop notice closes the activity right after its toast.
                finish();


                break;
            case 23408:

                // content holds the target user's id, so only the viewer whose id matches sees the
                // notice. onSuccess broadcasts a GiftMessage typed "23408" carrying the muted
                // member's id.
                GiftMessage muteMessage = (GiftMessage) msg.obj;
                String id = muteMessage.getContent();
                LogUtil.e("lurs", "我的ID是：" + RequestConst.user_id + "\n" + "被禁言ID是：" + id);
                if (RequestConst.user_id.equals(id)) {
                    ToastUtils.makeShortMessage("你已经被禁言");
                }

                break;
            case 23409:

                // Same id match as above, but the matching viewer also closes the activity.
                // onSuccess broadcasts a GiftMessage typed "23409" after a kick.
                GiftMessage kickOutMessage = (GiftMessage) msg.obj;
                String kitOutId = kickOutMessage.getContent();
                LogUtil.e("lurs", "我的ID是：" + RequestConst.user_id + "\n" + "被踢出ID是：" + kitOutId);
                if (RequestConst.user_id.equals(kitOutId)) {
                    ToastUtils.makeShortMessage("你已经被管理员踢出直播间");
                    finish();
                }

                break;
            default:
                break;
        }
        // Refreshes the chat adapter after every case except the early return for likes.
        chatListAdapter.notifyDataSetChanged();

        return false;
    }

    /**
     * Opens the keyboard for either the chat input or the red packet amount. The field is focused
     * and its cursor moved to the end before the input method is asked to show; a forced toggle is
     * then sent as a second request.
     */
    private void showSoftKeyboard(EditText editText) {
        if (editText == this.editText) editText.setText(tv_chat.getText().toString().trim()); // the chat's draft only
        editText.requestFocus();
        Selection.setSelection(editText.getText(), editText.getText().length());
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY); //动态显示软键盘
    }

    /**
     * Closes the keyboard using the given field's window token. The chat draft is kept in tv_chat
     * so the next showSoftKeyboard restores it.
     */
    private void hideKeyboard(EditText editText) {

        if (editText == this.editText) tv_chat.setText(editText.getText().toString().trim()); // not the packet's amount
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        imm.getShortcutInputMethodsAndSubtypes();

    }


    /**
     * One click listener for all plain buttons; the branch is chosen by comparing the clicked view
     * to each field.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click follows the author with rela "1". The reply is handled under
            // REQUEST_CODE_FOLLOW_LIVE_AUTHOR.
            if (v == tvAuthorConcern) {
                Map<String, String> params = new HashMap<>();
                params.put("user_id_b", author_id);
                params.put("rela", "1");
                request(HttpRequest.REQUEST_CODE_FOLLOW_LIVE_AUTHOR, params);

            } else if (v == tv_user_concern) {
                Map<String, String> params = new HashMap<>();
                params.put("user_id_b", currentUserId);

                // The follow state is read from the button's own text. While it shows the
                // no_concern string, a click follows (rela "1"); otherwise it unfollows (rela
                // "0"). showMemberInfo and the FOLLOW reply keep that text in step with the
                // server.
                if (tv_user_concern.getText().toString().trim().equals(getResources().getString(R.string.no_concern))) {
                    params.put("rela", "1");
                } else {
                    params.put("rela", "0");
                }
                request(HttpRequest.REQUEST_CODE_FOLLOW, params);
            } else if (v == tv_chat) {
                showSoftKeyboard(editText);
            } else if (v == ll_live_kitout) {
                showDialog(getResources().getString(R.string.live_kitout));
            } else if (v == ll_live_mute) {
                showDialog(getResources().getString(R.string.live_mute));
            } else if (v == ll_live_player_balance_container) {
                // The balance bar hides the recharge prompt and opens the RechargeView.
                rl_recharge_toast_bg.setVisibility(View.GONE);
                rv_live_play.setVisibility(LivePlayerActivity2.this, true);
            } else if (v == tv_canlce_recharge) {
                rl_recharge_toast_bg.setVisibility(View.GONE);
            } else if (v == tv_to_recharge) {
                rv_live_play.setVisibility(LivePlayerActivity2.this, true);
                rl_recharge_toast_bg.setVisibility(View.GONE);
            } else if (v == tv_send_gift) {
                // A gift is sent only when a real gift is selected: -1 means none, and 0 is the
                // red packet entry. The index reads GiftInfoNew.getGiftEntityList(), the list the
                // grid adapter was built from, so grid positions and list positions match.
                if (gift_postion > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("goods_id", String.valueOf(GiftInfoNew.getGiftEntityList().get(gift_postion).getGoods_id()));
                    params.put("user_id_send", author_id);
                    request(10012, params);
                }
            }
        }
    };
    /**
     * Touch Y positions used by the swipe-up gesture on the video area.
     */
    private double downY = 0;
    private double upY = 0;
    /**
     * Throttles the heart button. A like clears the flag and the runnable sets it again one second
     * later, so at most one like is sent per second.
     */
    private boolean isAddHeart = true;
    private Handler heartHandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isAddHeart = true;
        }
    };
    /**
     * Handles touches on the video area and the bottom icons. The return values matter: returning
     * true on ACTION_DOWN keeps the rest of the gesture coming to this listener, which the swipe
     * check needs.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == ivHeart) {
                if (isAddHeart) {
                    heartLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            int rgb = Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255));
                            heartLayout.addHeart(rgb);
                        }
                    });
                    // A like is sent as a GiftMessage of type "1", the value that handleMessage
                    // treats as a like.
                    GiftMessage msg = new GiftMessage("1", "送出了一个点赞", null);
                    RoomChatKit.sendMessage(msg, true);
                    isAddHeart = false;
                    heartHandler.postDelayed(runnable, 1000);
                }
                return false;
            } else if (v == ivGift) {
                ll_gift_list.setVisibility(View.VISIBLE);
                return true;
            } else if (v == flContainer) {
                // A touch first closes any open member card and red packet dialog. It then handles
                // the first case that applies: the gift list is open (hide it), the input panel is
                // open (close the keyboard), or neither (track the gesture).
                if (rl_user_info.getVisibility() == View.VISIBLE) {
                    rl_user_info.setVisibility(View.GONE);
                }

                if (rl_red_package_dialog != null && rl_red_package_dialog.getVisibility() == View.VISIBLE) {
                    rl_red_package_dialog.setVisibility(View.GONE);
                }

                if (ll_gift_list != null && ll_gift_list.getVisibility() == View.VISIBLE) {
                    ll_gift_list.setVisibility(View.INVISIBLE);
                    return false;
                } else if (inputPanel.getVisibility() == View.VISIBLE) {
                    hideKeyboard(editText);
                    return true;
                } else {
                    // A swipe up opens the chat keyboard: ACTION_DOWN stores the start Y and
                    // ACTION_UP compares it. Example: down at 1200 and up at 800 gives 400, which
                    // is above 360, so the keyboard opens; up at 1000 gives 200, so the keyboard
                    // is closed instead. DOWN and MOVE fall through to hideKeyboard and return
                    // true.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = event.getY();
                        upY = downY;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upY = event.getY();

                        if (downY - upY > 360) {
                            showSoftKeyboard(editText);
                            downY = upY;
                            return false;
                        } else {
                            hideKeyboard(editText);
                            return true;
                        }
                    }
                    hideKeyboard(editText);
                    return true;
                }
            } else if (v == ivClose) {
                // The dialog is built on first use and then reused. onBackPressed shares the same
                // instance.
                if (exitDialog == null) {
                    exitDialog = showExitDialog();
                }
                exitDialog.show();
                return false;
            }
            return true;
        }

    };


    /**
     * Back does not leave directly; it shows the same exit confirmation as the close icon.
     */
    @Override
    public void onBackPressed() {

        if (exitDialog == null) {
            exitDialog = showExitDialog();
        }
        exitDialog.show();

    }

    /**
     * Tears down in reverse startup order. The chat handler is removed in both quitChatRoom
     * callbacks, and the error path also logs out of RoomChatKit. Pending player retries and the
     * heart throttle runnable are cleared, so none of them runs against this activity afterwards.
     */
    @Override
    protected void onDestroy() {

        // Stops the member poller and reports the viewer as leaving with is_leave "2".
        stop_update_member();
        RoomChatKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                RoomChatKit.removeEventHandler(handler);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                RoomChatKit.removeEventHandler(handler);
                RoomChatKit.logout();
            }
        });
        retryHandler.removeCallbacksAndMessages(null);
        if (aliPlayerView != null) {
            aliPlayerView.destroy();
            aliPlayerView.setVisibility(View.GONE);
            aliPlayerView = null;
        }

        // Resets the shared animation flag and stops the gift animation thread that was started
        // when the gift list loaded.
        RoomChatKit.isAnimation = false;

        if (heartHandler != null) {
            heartHandler.removeCallbacks(runnable);
            heartHandler = null;
        }

        GiftAnimationNew.stopAnimationThread();

        super.onDestroy();
    }

    /**
     * Creates the SoftKeyBoard watcher once and registers the callbacks that move the input panel
     * and the chat area along with the keyboard.
     */
    private void onSoftKeyboardStatusChangeListener() {
        if(softKeyBoard==null) {
            softKeyBoard = new SoftKeyBoard(mContext);
            softKeyBoard.setKeyShowListener(true);
        }
        softKeyBoard.setSoftKeyBoardShowListener(inputPanel, new OnSoftKeyBoardShowListener() {
            @Override
            public void onShowSoftKeyboard(int newY, int keyHeight) {
                // Example: a keyboard top (newY) of 900 and a chat height of 400 place the input
                // panel at 900 and the chat at 500, just above it. The chat's old top is kept in
                // chatOldDy for the hide callback.
                inputPanel.setX(0);
                inputPanel.setY(newY);

                chatOldDy = rl_chat_content.getTop();
                chatNewDy = newY - rl_chat_content.getHeight();

                // The panel stays hidden while the red packet dialog is open, because the keyboard
                // then belongs to the amount field.
                if (rl_red_package_dialog != null && rl_red_package_dialog.getVisibility() != View.VISIBLE) {
                    inputPanel.setVisibility(View.VISIBLE);
                }
                rl_chat_content.setX(0);
                rl_chat_content.setY(chatNewDy);
                rl_chat_content.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideSoftKeyboard(int myOldY) {
                // Moves the chat back to the top saved when the keyboard opened and hides the
                // input panel.
                rl_chat_content.setX(0);
                rl_chat_content.setY(chatOldDy);
                inputPanel.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 切换清晰度（1 标清，2 高清，3 超清）后重新加载播放器。直播只有一个播放地址，这里只重建播放器。
     */
    public void initSurfaceView(int definition) {
        if (aliPlayerView != null) {
            aliPlayerView.destroy();
            aliPlayerView = null;
        }
        initSurfaceView();
    }

    /**
     * Builds a fresh player for liveUrl, wires its callbacks, and replaces whatever flContainer
     * holds with the new player view. Any exception is only printed.
     */
    private void initSurfaceView() {
        try {
            aliPlayerView = new AliPlayerView(mContext);
            aliPlayerView.setLiveUrl(liveUrl);
            aliPlayerView.setOnPlayerListener(new AliPlayerView.OnPlayerListener() {
                @Override
                public void onCompletedListener() {
                    rl_background.setVisibility(View.VISIBLE);
                    if (aliPlayerView.isPlaying()) {
                        rl_background.setVisibility(View.INVISIBLE);
                    }
                    aliPlayerView.destroy();
                    aliPlayerView = null;
                    initSurfaceView();
                    createCount = 0;
                }

                @Override
                public void onErrorListener(int what, int extra) {
                    rl_background.setVisibility(View.VISIBLE);
                    if (aliPlayerView != null && aliPlayerView.isPlaying()) {
                        rl_background.setVisibility(View.INVISIBLE);
                    }
                    // Retry rules: an error with no retry pending increments createCount and
                    // schedules a rebuild 1500 ms later, while an error during a pending retry
                    // only drops the player. With maxCount at 5, the sixth counted error finds
                    // createCount at 5 and closes the activity.
                    if (createCount >= maxCount) {
                        ToastUtils.makeLongMessage("主播已经停止直播");
                        finish();
                    } else {
                        aliPlayerView.destroy();
                        aliPlayerView = null;
                        if (!isCreat) {
                            // Two error codes set specific text; any other code keeps the text
                            // from before.
                            if (what == -1003) {
                                tv_live_toast.setText("获取不到视频资源");
                            } else if (what == 504) {
                                tv_live_toast.setText("对方网络不稳定");
                            }
                            tv_live_toast.setVisibility(View.VISIBLE);
                            isCreat = true;
                            createCount++;
                            retryHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initSurfaceView();
                                    isCreat = false;
                                }
                            }, 1500);
                        }
                    }
                }

                @Override
                public void onPreparedListener() {
                    // A prepared stream hides the placeholder and the error text and resets the
                    // error count.
                    rl_background.setVisibility(View.INVISIBLE);
                    createCount = 0;
                    tv_live_toast.setVisibility(View.GONE);

                }
            });
            flContainer.removeAllViews();
            flContainer.addView(aliPlayerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Members shown in the top strip. Polling replaces this list by clearing it and then adding,
     * while scroll paging appends to it.
     */
    private List<MemberRequestEntity.ResultEntity.UserEntity> userEntityList = new ArrayList<>();

    /**
     * Adds the given members to userEntityList. The adapter is built with that list on the first
     * call and is only notified on later calls. Its item click closes the keyboard if it is open;
     * otherwise it closes any open card and requests the tapped member's info.
     */
    private void setAdapter(List<MemberRequestEntity.ResultEntity.UserEntity> userEntityList) {
        LivePlayerActivity2.this.userEntityList.addAll(userEntityList);
        if (roomTopAdapter == null) {
            roomTopAdapter = new RoomTopAdapter(this, LivePlayerActivity2.this.userEntityList);

            roomTopAdapter.setOnItemClickListener(new RoomTopAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(RoomTopAdapter.ViewHolder holder, int position) {

                    if (inputPanel.getVisibility() == View.VISIBLE) {
                        hideKeyboard(editText);
                    } else {
                        if (rl_user_info.getVisibility() == View.VISIBLE) {
                            rl_user_info.setVisibility(View.GONE);
                        }
                        String user_id = roomTopAdapter.userEntityList.get(position).getUser_id();
                        Map<String, String> param = new HashMap<>();
                        param.put("user_id", user_id);
                        param.put("article_id", String.valueOf(article_id));
                        request(HttpRequest.REQUEST_CODE_GET_MEMBER_INFO, param);
                    }
                }
            });
            rlv_userinfo.setAdapter(roomTopAdapter);
        } else {
            roomTopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stays -1 until a grid item other than the red packet entry is picked.
     */
    private int gift_postion = -1;

    /**
     * Builds the exit confirmation with this activity as the listener for both buttons and stores
     * it in exitDialog. onClick finishes the activity on the positive button and cancels the
     * dialog on the negative one.
     */
    private AlertDialog showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("是否要退出直播室？")
                .setPositiveButton("确定退出", this).setNegativeButton("继续观看", this).create();
        exitDialog = builder.create();
        return exitDialog;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            finish();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            exitDialog.cancel();
        }
    }

    /**
     * Starts member polling. The FrequencyHttpRequest is created only once, with the member-list
     * URL, the online-count URL and these params, so later calls keep the first page value. It is
     * given 5000 through setTime, and its results reach mHandler under REQUEST_CODE_UPDATA_USER.
     */
    private void update_member(String page) {

        String url = new HttpRequest(mContext).update_fans();
        String url_one = new HttpRequest(mContext).live_fans_info();
        Map<String, String> params = new HashMap<>();
        params.put("article_id", String.valueOf(article_id));
        params.put("page", page);
        if (frequencyHttpRequest == null) {
            frequencyHttpRequest = new FrequencyHttpRequest(url, url_one, params, HttpRequest.REQUEST_CODE_UPDATA_USER, mQueue, mHandler);
        }
        frequencyHttpRequest.setTime(1000 * 5);
        frequencyHttpRequest.setUpdate(true);
        frequencyHttpRequest.startFrequencyThread();

    }

    /**
     * Requests a single page of members once. onSuccess appends the result to the strip.
     */
    private void scroll_update_member(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("article_id", String.valueOf(article_id));
        params.put("page", page);

        request(HttpRequest.REQUEST_CODE_SCROLL_UPDATE_MEMBER, params);
    }

    /**
     * Stops polling if it was started, then reports the viewer as leaving with is_leave "2".
     */
    private void stop_update_member() {
        if (frequencyHttpRequest != null) {
            frequencyHttpRequest.stopFrequencyThread();
        }

        Map<String, String> params = new HashMap<>();
        params.put("article_id", String.valueOf(article_id));
        params.put("user_id", RequestConst.user_id);
        params.put("is_leave", "2");
        request(HttpRequest.REQUEST_CODE_MEMBER_MANAGER, params);
        LogUtil.e("lurs", "01article_id:" + article_id);
    }

    /**
     * Receives poll results. arg1 is the request code, obj is the response text, and arg2 selects
     * the parse: 0 for a member list, 1 for an online count only. setUpdate(true) is called after
     * every success or error for this code.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FrequencyHttpRequest.REQUEST_SUCCESS) {
                int requestCode = msg.arg1;
                int tag = msg.arg2;
                String response = String.valueOf(msg.obj);
                if (requestCode == HttpRequest.REQUEST_CODE_UPDATA_USER) {

                    if (tag == 0) {
                        MemberRequestEntity memberRequestEntity = ParseJsonEntity.parseJson(response, MemberRequestEntity.class);
                        if (memberRequestEntity != null) {
                            int code = memberRequestEntity.getCode();
                            if (code == 200) {
                                // The list is cleared before setAdapter adds the fresh page, so
                                // each poll replaces the strip rather than growing it. line_sum
                                // feeds both the count label and the scroll listener's paging
                                // check.
                                userEntityList.clear();
                                setAdapter(memberRequestEntity.getData().getFans_thumb());
                                frequencyHttpRequest.line_sum = memberRequestEntity.getData().getLine_sum();
                                tvTotal.setText(frequencyHttpRequest.line_sum + "人");
                            } else {
                                ToastUtils.makeCanCloseShortMessage(memberRequestEntity.getMsg());
                            }
                        }
                    } else if (tag == 1) {
                        LiveOnLineEntity liveOnLineEntity = ParseJsonEntity.parseJson(response, LiveOnLineEntity.class);
                        if (liveOnLineEntity != null && liveOnLineEntity.getCode() == 200) {
                            if (liveOnLineEntity.getData() != null) {
                                frequencyHttpRequest.line_sum = liveOnLineEntity.getData().getLine_sum();
                                tvTotal.setText(frequencyHttpRequest.line_sum + "人");
                            }
                        }
                    }
                    frequencyHttpRequest.setUpdate(true);
                }
            } else if (msg.what == FrequencyHttpRequest.REQUEST_ERROR) {
                int requestCode = msg.arg1;
                if (requestCode == HttpRequest.REQUEST_CODE_UPDATA_USER) {
                    frequencyHttpRequest.setUpdate(true);
                }
            }
            return false;
        }
    });

    /**
     * Fills the member card from a member-info reply and shows it. The buttons depend on who the
     * member is: the viewer themself gets no follow, mute or kick; the author gets follow only;
     * anyone else gets follow, plus mute and kick when liveaide status is 1.
     */
    public void showMemberInfo(ChatRoomMemberInfoEntity chatRoomMemberInfoEntity) {
        ChatRoomMemberInfoEntity.ResultEntity resultEntity = chatRoomMemberInfoEntity.getData();
        if (resultEntity != null) {
            ChatRoomMemberInfoEntity.ResultEntity.UserInfoEntity userInfoEntity = resultEntity.getLive_info();
            ChatRoomMemberInfoEntity.ResultEntity.FollowInfoEntity followInfoEntity = resultEntity.getFollow();
            ChatRoomMemberInfoEntity.ResultEntity.LiveAideInfoEntity liveAideInfoEntity = resultEntity.getLiveaide();
            if (userInfoEntity != null) {
                currentUserId = userInfoEntity.getUser_id();
                currentUserNick = userInfoEntity.getUsername();
                int gender = userInfoEntity.getSex();
                userInfoEntity.getUser_type();
                String path = userInfoEntity.getPath();

                path = ImageUrl.getUrl(path);

                tvUserNick.setText("" + currentUserNick);

                VolleyManager.loaderImage(RequestConst.context, civ_user_portrait, path, 150, 150);
                // Gender 2 and 1 each pick an icon; any other value keeps the previous icon.
                if (gender == 2) {
                    iv_user_gender.setImageResource(R.mipmap.gender_women);
                } else if (gender == 1) {
                    iv_user_gender.setImageResource(R.mipmap.gender_man);
                }

                setVIP(userInfoEntity.getVip_level());

                if (currentUserId.equals(RequestConst.user_id)) {
                    tv_user_concern.setVisibility(View.GONE);
                    ll_live_mute.setVisibility(View.GONE);
                    ll_live_kitout.setVisibility(View.GONE);
                } else if (currentUserId.equals(author_id)) {
                    tv_user_concern.setVisibility(View.VISIBLE);
                    ll_live_mute.setVisibility(View.GONE);
                    ll_live_kitout.setVisibility(View.GONE);

                } else {
                    tv_user_concern.setVisibility(View.VISIBLE);
                    if (liveAideInfoEntity != null && liveAideInfoEntity.getStatus() == 1) {
                        ll_live_mute.setVisibility(View.VISIBLE);
                        ll_live_kitout.setVisibility(View.VISIBLE);
                    }
                }
                rl_user_info.setVisibility(View.VISIBLE);
            }

            if (followInfoEntity != null) {
                int rela = followInfoEntity.getRela();
                // rela 1 means the member is already followed, so the followed text and background
                // are shown. Any other value shows the follow text and re-enables the button that
                // the FOLLOW reply may have disabled.
                if (rela == 1) {
                    tv_user_concern.setText(getResources().getString(R.string.concern));
                    tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
                } else {
                    tv_user_concern.setText(getResources().getString(R.string.no_concern));
                    tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_concern_bg));
                    tv_user_concern.setEnabled(true);
                }
            }

        }
    }

    /**
     * Levels 0 to 3 each map to a badge; any other level leaves the previous badge.
     */
    private void setVIP(int level) {

        if (level == 0) {//普通用户
            iv_user_part.setImageResource(R.mipmap.user_part_normal);
        } else if (level == 1) {
            iv_user_part.setImageResource(R.drawable.vip_1);
        } else if (level == 2) {
            iv_user_part.setImageResource(R.drawable.vip_2);
        } else if (level == 3) {
            iv_user_part.setImageResource(R.drawable.vip_3);
        }

    }

    /**
     * Fills the author header. The follow-author button is hidden when the reply's rela is
     * non-zero.
     */
    public void showAuthorInfo(ChatRoomMemberInfoEntity chatRoomMemberInfoEntity) {
        ChatRoomMemberInfoEntity.ResultEntity resultEntity = chatRoomMemberInfoEntity.getData();
        if (resultEntity != null) {
            ChatRoomMemberInfoEntity.ResultEntity.UserInfoEntity userInfoEntity = resultEntity.getLive_info();
            ChatRoomMemberInfoEntity.ResultEntity.FollowInfoEntity followInfoEntity = resultEntity.getFollow();
            if (userInfoEntity != null) {
                String nick = userInfoEntity.getUsername();
                String id = userInfoEntity.getUser_id();
                String path = userInfoEntity.getPath();

                path = ImageUrl.getUrl(path);

                tvLiveAuthorName.setText("" + nick);
                tvLiveAuthorID.setText("ID:" + id);
                VolleyManager.loaderImage(mContext, ivLiveAuthorIcon, path, 150, 150);
            }

            if (followInfoEntity != null) {
                int rela = followInfoEntity.getRela();
                if (rela != 0) {
                    tvAuthorConcern.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Maps every request code this class passes to request() onto an HttpRequest call, creating
     * the shared AsyncTaskRequest on first use. Codes 10011, 10012 and 10013 go to reward,
     * sendGift and balance. This activity is passed as the callback, and onSuccess switches on the
     * same codes.
     */
    @Override
    public void doInBackground(int requestCode, Map<String, String> params) {
        if (mAsyncTaskRequest == null) {
            mAsyncTaskRequest = new AsyncTaskRequest();
        }

        if (requestCode == HttpRequest.REQUEST_CODE_GET_MEMBER_INFO) {
            new HttpRequest(mContext).getMemberInfo(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == HttpRequest.REQUEST_CODE_MEMBER_MANAGER) {
            new HttpRequest(mContext).audience(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == HttpRequest.REQUEST_CODE_GET_GIFT_LIST) {
            new HttpRequest(mContext).getGiftList(requestCode, mAsyncTaskRequest, this);
        } else if (requestCode == HttpRequest.REQUEST_CODE_GET_AUTHOR_INFO) {
            new HttpRequest(mContext).getMemberInfo(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == HttpRequest.REQUEST_CODE_FOLLOW) {
            new HttpRequest(mContext).follow(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == HttpRequest.REQUEST_CODE_FOLLOW_LIVE_AUTHOR) {
            new HttpRequest(mContext).follow(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 10011) {
            new HttpRequest(mContext).reward(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 10012) {
            new HttpRequest(mContext).sendGift(requestCode, params, mAsyncTaskRequest, this);
        } else if (requestCode == 10013) {
            new HttpRequest(mContext).balance(requestCode, new HashMap<String, String>(), mAsyncTaskRequest, this);
        } else if (requestCode == HttpRequest.REQUEST_CODE_SCROLL_UPDATE_MEMBER) {
            new HttpRequest(mContext).update_fans(requestCode, params, mAsyncTaskRequest, this);
            // Marks a page request as in flight for the scroll listener; the matching onSuccess
            // branch clears the flag.
            isTouchUpdate = true;
        }

    }

    /**
     * Parses each reply according to its request code. A null parse is ignored in every branch,
     * and most branches act only on code 200.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        String response = String.valueOf(result);
        LogUtil.e(TAG, "response:" + response);
        if (requestCode == HttpRequest.REQUEST_CODE_GET_MEMBER_INFO) {
            ChatRoomMemberInfoEntity entity = ParseJsonEntity.parseJson(response, ChatRoomMemberInfoEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                if (code == 200) {
                    showMemberInfo(entity);
                } else if (code == 400) {
                    ToastUtils.makeCanCloseShortMessage(entity.getMsg());
                }
            }
        } else if (requestCode == HttpRequest.REQUEST_CODE_MEMBER_MANAGER) {
            NormalResponseEntity normalResponseEntity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if (normalResponseEntity != null) {
                int code = normalResponseEntity.getCode();
                // data is read as an is_leave value. "1" joins the chat room and "2" is only
                // logged. "3" and "4" confirm a kick or mute, hide the card, and broadcast a
                // GiftMessage typed "23409" or "23408" with the target's id, which handleMessage
                // compares with each viewer's own id.
                String is_leave = normalResponseEntity.getData();
                if (code == 200 && is_leave != null) {
                    if (is_leave.equals("1")) {
                        LogUtil.e(TAG, "上线");
                        joinChatRoom(roomId);
                    } else if (is_leave.equals("2")) {
                        LogUtil.e(TAG, "下线");

                    } else if (is_leave.equals("3")) {
                        ToastUtils.makeShortMessage(getResources().getString(R.string.live_kitout_success));
                        rl_user_info.setVisibility(View.GONE);
                        GiftMessage giftMessage = new GiftMessage("23409", currentUserId, "");
                        RoomChatKit.sendMessage(giftMessage, false);
                    } else if (is_leave.equals("4")) {
                        ToastUtils.makeShortMessage(getResources().getString(R.string.live_mute_success));
                        rl_user_info.setVisibility(View.GONE);
                        GiftMessage giftMessage = new GiftMessage("23408", currentUserId, "");
                        RoomChatKit.sendMessage(giftMessage, false);
                    }
                } else {
                    if ("3".equals(is_leave)) {

                    } else if ("4".equals(is_leave)) {

                    }
                    ToastUtils.makeCanCloseShortMessage(normalResponseEntity.getMsg());
                }

            }
        } else if (requestCode == HttpRequest.REQUEST_CODE_GET_GIFT_LIST) {
            GiftListResponseEntity giftListResponseEntity = ParseJsonEntity.parseJson(response, GiftListResponseEntity.class);

            if (giftListResponseEntity != null) {
                int code = giftListResponseEntity.getCode();
                if (code == 200) {
                    List<GiftListResponseEntity.ResultEntity.GiftEntity> giftEntityList = giftListResponseEntity.getData().getGoods_list();
                    if (giftEntityList != null) {

                        // The animation thread receives the list and the root view. The grid then
                        // takes its items from GiftInfoNew.getGiftEntityList().
                        GiftAnimationNew.startAnimationThread(giftEntityList, livePlayerView);

                        gv_gift_list.setAdapter(new GiftListAdapter(this, GiftInfoNew.getGiftEntityList(), mQueue));
                    }

                } else if (!giftListRetried) {
                    giftListRetried = true;
                    LivePlayerActivity2.this.request(HttpRequest.REQUEST_CODE_GET_GIFT_LIST);
                }
            }
        } else if (requestCode == HttpRequest.REQUEST_CODE_GET_AUTHOR_INFO) {
            ChatRoomMemberInfoEntity entity = ParseJsonEntity.parseJson(response, ChatRoomMemberInfoEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                if (code == 200) {
                    showAuthorInfo(entity);
                } else if (!authorInfoRetried) {
                    authorInfoRetried = true;
                    Map<String, String> param = new HashMap<>();
                    param.put("user_id", author_id);
                    request(HttpRequest.REQUEST_CODE_GET_AUTHOR_INFO, param);
                }
            }
        } else if (requestCode == HttpRequest.REQUEST_CODE_FOLLOW) {

            NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if (entity != null) {
                int code = entity.getCode();
                if (code == 200) {
                    String rela = entity.getData();
                    // rela "1" means the member is now followed, so the button shows the followed
                    // state and is disabled. Any other value shows the follow state.
                    if (rela != null && rela.equals("1")) {
                        tv_user_concern.setText(getResources().getString(R.string.concern));
                        tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_un_concern_bg));
                        tv_user_concern.setEnabled(false);
                    } else {
                        tv_user_concern.setText(getResources().getString(R.string.no_concern));
                        tv_user_concern.setBackground(getResources().getDrawable(R.drawable.live_user_concern_bg));

                    }
                } else {
                    entity.getMsg();
                    ToastUtils.makeCanCloseShortMessage(entity.getMsg());
                }
            }
        } else if (requestCode == HttpRequest.REQUEST_CODE_FOLLOW_LIVE_AUTHOR) {
            NormalResponseEntity entity = ParseJsonEntity.parseJson(response, NormalResponseEntity.class);
            if (entity != null && entity.getCode() == 200) {
                String rela = entity.getData();
                if (rela != null && rela.equals("1")) {
                    tvAuthorConcern.setVisibility(View.GONE);
                }
            } else if (entity != null && entity.getCode() == 400) {
                String msg = entity.getMsg();
                // A 400 whose message equals repeat_request means the author is already followed,
                // so the button is hidden just as on success.
                if (msg.equals(getString(R.string.repeat_request))) {
                    tvAuthorConcern.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 10011) {
            SendGiftResponseEntity entity = ParseJsonEntity.parseJson(response, SendGiftResponseEntity.class);
            if (entity != null) {
                if (entity.getCode() == 200) {
                    SendGiftResponseEntity.Data data = entity.getData();
                    if (data != null) {

                        rl_red_package_dialog.setVisibility(View.GONE);

                        et_money.setText("");
                        hideKeyboard(et_money);

                        // Both values are in tenfold units. Example: the viewer types 5 and the
                        // request sends 50. If the reply carries money_reward 50 and money 1200,
                        // the balance shows 120 and a type "2" message with content "5" is
                        // broadcast. Rewards under 10 are not broadcast.
                        int money = data.getMoney_reward();
                        balance = data.getMoney();

                        tv_live_player_balance.setText(String.valueOf(balance / 10) + "汇豆");

                        if (money >= 10) {
                            GiftMessage giftMessage = new GiftMessage("2", String.valueOf(money / 10), null);
                            RoomChatKit.sendMessage(giftMessage, true);
                        }
                    }


                } else if (entity.getCode() == 401) {
                    // A 401 reply opens the recharge prompt and shows the server's message.
                    rl_recharge_toast_bg.setVisibility(View.VISIBLE);
                    ToastUtils.makeShortMessage(entity.getMsg());
                } else {
                    ToastUtils.makeShortMessage(entity.getMsg());
                }
            }
        } else if (requestCode == 10012) {
            SendGiftResponseEntity entity = ParseJsonEntity.parseJson(response, SendGiftResponseEntity.class);
            if (entity != null) {

                if (entity.getCode() == 200) {
                    SendGiftResponseEntity.Data data = entity.getData();
                    if (data != null) {

                        // The trimmed gift id is broadcast as a type "0" message, the type that
                        // handleMessage parses into a gift animation.
                        String gift_id = data.getGoods_id();
                        if (gift_id != null) {
                            gift_id = gift_id.trim();
                        }

                        balance = data.getMoney();

                        tv_live_player_balance.setText(String.valueOf(balance / 10) + "汇豆");

                        GiftMessage giftMessage = new GiftMessage("0", String.valueOf(gift_id), null);
                        RoomChatKit.sendMessage(giftMessage, true);
                    }

                } else if (entity.getCode() == 401) {
                    rl_recharge_toast_bg.setVisibility(View.VISIBLE);
                    ToastUtils.makeShortMessage(entity.getMsg());
                } else {
                    ToastUtils.makeShortMessage(entity.getMsg());
                }
            }

        } else if (requestCode == 10013) {
            BalanceEntity entity = ParseJsonEntity.parseJson(response, BalanceEntity.class);
            if (entity != null && entity.getCode() == 200) {
                if (entity.getData() != null) {
                    balance = entity.getData().getBalance();
                    tv_live_player_balance.setText(String.valueOf(balance / 10) + "汇豆");
                }
            }
        } else if (requestCode == HttpRequest.REQUEST_CODE_SCROLL_UPDATE_MEMBER) {
            MemberRequestEntity memberRequestEntity = ParseJsonEntity.parseJson(response, MemberRequestEntity.class);
            if (memberRequestEntity != null) {
                if (memberRequestEntity.getCode() == 200 && memberRequestEntity.getData() != null
                        && memberRequestEntity.getData().getFans_thumb() != null) {
                    setAdapter(memberRequestEntity.getData().getFans_thumb());
                } else {
                    // A failed or empty page rolls back the counter that the scroll listener
                    // incremented, so the same page is requested next time.
                    --FrequencyHttpRequest.currentPage;
                }
            } else {
                --FrequencyHttpRequest.currentPage;
            }
            // Re-enables scroll paging whatever the outcome.
            isTouchUpdate = false;
        }
    }

    /**
     * Only failed gift sends are handled; the HTTP status is logged when a network response is
     * present.
     */
    @Override
    public void onFailure(int requestCode, Object result) {

        if (requestCode == 10012) {
            VolleyError error = (VolleyError) result;

            if (error.networkResponse != null) {
                LogUtil.e("lurs", "code:" + error.networkResponse.statusCode);
                LogUtil.e("lurs", "code:" + error.networkResponse.data.toString());
            }
        }

    }

    /**
     * Confirmation for kicking or muting the member on the card. The message is built from three
     * string resources, with the nick and the action title between them. The confirm button
     * compares the title with live_kitout to choose is_leave "3" (kick) or "4" (mute) for
     * currentUserId, and the reply is handled in onSuccess.
     */
    private void showDialog(final String title) {

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getResources().getString(R.string.dialog_message_content1));
        stringBuilder.append(" ").append(currentUserNick).append(" ").append(getResources().getString(R.string.dialog_message_content2));
        stringBuilder.append(title).append(getResources().getString(R.string.dialog_message_content3));
        String msg = stringBuilder.toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.dialog_title))
                .setMessage(msg).setNegativeButton(getResources().getString(R.string.dialog_btn_cance), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(getResources().getString(R.string.dialog_btn_confirmation), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (title.equals(getResources().getString(R.string.live_kitout))) {
                    Map<String, String> params = new HashMap<>();
                    params.put("article_id", String.valueOf(article_id));
                    params.put("user_id", currentUserId);
                    params.put("is_leave", "3");
                    request(HttpRequest.REQUEST_CODE_MEMBER_MANAGER, params);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("article_id", String.valueOf(article_id));
                    params.put("user_id", currentUserId);
                    params.put("is_leave", "4");
                    request(HttpRequest.REQUEST_CODE_MEMBER_MANAGER, params);
                }
            }
        }).create();
        builder.show();
    }
}
