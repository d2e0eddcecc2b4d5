/*
 * Shows the details of one live course, passed in under the intent extra "live_video", as three
 * pages (intro, past sessions, related courses) that are swapped into content_layout. onCreate
 * finds the views, reads the course, wires listeners and shows the intro page. If the course needs
 * a password, a password overlay appears first and the request waits for the user; otherwise the
 * LIVE_INFO request goes out at once. Every request sends article_id and the current pwd, and
 * updateUI fills only the pages already inflated, so opening the past or related tab sends a new
 * request. liveInfo keeps the last parsed response, and the click handlers read it to choose
 * between the live player and recorded playback.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.LiveBroadcastInfoListAdapter;
import com.beldano.hznt.adapter.LiveInfoGridAdapter;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.LiveBroadcast;
import com.beldano.hznt.domain.LiveInfo;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.liveshow.ui.activity.LivePlayerActivity2;
import com.beldano.myutil.softkeyboardlistener.SoftKey;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveBroadcastInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Back button; a click finishes the activity.
     */
    private LinearLayout rt;
    /**
     * Tab labels; setTextColor marks the selected one in orange and the others in grey.
     */
    private TextView info, before, correlation;
    /**
     * Page views are inflated lazily and stay null until their tab is first shown; the update
     * methods skip any page that is still null.
     */
    private View infoView, beforeView, correlationView;
    /**
     * Course read in initDatas; it supplies article_id, the enter_pwd flag, and the stream URL,
     * chat room id and anchor id used to start the live player.
     */
    private LiveBroadcast.Live live;

    private LinearLayout content_layout;
    private ImageView zb;

    /**
     * Shared with listAdpter; it is cleared and refilled in place, so the adapter sees new data
     * after notifyDataSetChanged.
     */
    private List<LiveInfo.PastCatalg> beforeList;//往期
    private ListView beforeListView;//往期列表

    /**
     * Shared with gridAdapter in the same way as beforeList.
     */
    private List<LiveInfo.LiveCollege> correlationList;//相关
    private GridView gridView;//相关课程

    /**
     * The overlay is made of a background that finishes the screen when clicked, a container, this
     * commit button and the input field; updateUI hides the overlay once the server accepts the
     * password.
     */
    private RelativeLayout rl_commit_input_pwd;//确定输入密码按钮
    private RelativeLayout rl_input_pwd_bg;
    private RelativeLayout rl_input_pwd_container;
    private EditText et_input_pwd;

    private LiveBroadcastInfoListAdapter listAdpter;//往期课程ListView的适配器
    private LiveInfoGridAdapter gridAdapter;

    /**
     * Null until the first LIVE_INFO response is parsed; the avatar click checks for null before
     * using it.
     */
    LiveInfo liveInfo;

    //直播课程简介布局中的各组件
    TextView title;
    TextView live_begin;
    TextView total_click;
    TextView desc;
    TextView username;
    ImageView iv_user_type;
    ImageView avatar;
    TextView remark;

    /**
     * Only LIVE_INFO responses are handled; errors are ignored, so a failed request leaves the
     * password overlay and the pages as they were.
     */
    private VolleyManager.Responses responses = new VolleyManager.Responses() {

        @Override
        public void onResponse( String response, int requestCode) {
            switch (requestCode) {
                case HttpRequestCode.LIVE_INFO:
                    updateUI(response);
                    break;
            }
        }
        @Override
        public void onErrorResponse( VolleyError error, int requestCode) {

        }
    };
    /**
     * Stays empty until the user commits six characters; after that it is sent as enter_pwd with
     * every request, including the ones made by tab switches.
     */
    private String pwd="";
    private int article_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_broadcast_info);
        initViews();
        initDatas();
        setListener();
        initInfoLayout();
        // enter_pwd 1 means the request is deferred until the user commits the password on the
        // overlay.
        if (live.enter_pwd==1){
            rl_input_pwd_bg.setVisibility(View.VISIBLE);
            rl_input_pwd_container.setVisibility(View.VISIBLE);
        }else{
            Get();
        }
    }

    /**
     * Builds the parameters article_id and enter_pwd and sends a GET; the reply comes back later
     * through responses.onResponse, which calls updateUI.
     */
    private void Get() {
        Map<String, String> param = VolleyManager.getMap("article_id",String.valueOf(article_id));
        param.put("enter_pwd",pwd);
        VolleyManager.volleyGet(com.beldano.hznt.domain.UrlEntity.LIVE_INFO, param, responses, HttpRequestCode.LIVE_INFO);
    }

    private void initDatas() {
        Intent intent = getIntent();
        // initDatas must run before Get or any click handler, because both read live and
        // article_id.
        live = (LiveBroadcast.Live) intent.getExtras().getSerializable("live_video");
        article_id = live.article_id;
        LogUtil.e("LiveBroadcastInfo.java","initDatas()----live.article_id:"+article_id);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        info = (TextView) findViewById(R.id.info);
        before = (TextView) findViewById(R.id.before);
        correlation = (TextView) findViewById(R.id.correlation);

        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        zb = (ImageView) findViewById(R.id.zb);

        rl_commit_input_pwd = (RelativeLayout) findViewById(R.id.rl_commit_input_pwd);
        rl_input_pwd_bg = (RelativeLayout) findViewById(R.id.rl_input_pwd_bg);
        rl_input_pwd_container = (RelativeLayout) findViewById(R.id.rl_input_pwd_container);
        et_input_pwd = (EditText) findViewById(R.id.et_input_pwd);
    }

    private void setListener() {

        rt.setOnClickListener(this);
        rl_input_pwd_bg.setOnClickListener(this);
        rl_commit_input_pwd.setOnClickListener(this);
        rl_input_pwd_container.setOnClickListener(this);

        et_input_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count) {
                // Hides the keyboard as the sixth character is typed, the same length the commit
                // button requires; typing a seventh character does not hide it again.
                if (s.length()==6) {
                    SoftKey.hideSoftKeyboard(mContext,et_input_pwd);
                }
            }

            @Override
            public void afterTextChanged( Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("joinactivity","LiveBroadcastInfo onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("joinactivity","LiveBroadcastInfo onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("joinactivity","LiveBroadcastInfo onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("joinactivity","LiveBroadcastInfo onDestroy()");
    }

    @Override
    public void onClick( View v) {

        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.info:
                setTextColor(info, before, correlation);
                initInfoLayout();
                break;
            case R.id.before:
                setTextColor(before, info, correlation);
                initBeforeLayout();
                break;
            case R.id.correlation:
                setTextColor(correlation, before, info);
                initCorrelationLayout();
                break;
            case R.id.in_the_classroom:
                // playback 0 means the course is live: open LivePlayerActivity2 with the stream
                // and chat details and close this screen. Any other value plays the recorded link
                // in JCVideoPlayer, but only when the link is not empty.
                if (liveInfo!=null&&liveInfo.getData().info!=null&&liveInfo.getData().info.playback==0) {
                    //进入直播
                    SMGLiveConst.setVideoType("video_player");
                    Intent intent = new Intent(mContext, LivePlayerActivity2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("live_url", live.rtmpurl);//直播地址
                    intent.putExtra("room_id", live.rong_roomid);//融云聊天室Id
                    intent.putExtra("author_id", live.user_id);//主播的user_id
                    intent.putExtra("article_id", article_id);//直播的ID
                    mContext.startActivity(intent);
                    LogUtil.e("joinactivity","开始");
                    finish();
                    LogUtil.e("LiveBroadcastInfo.java","onClick()----article_id:"+article_id);
                }else{
                    if (!TextUtils.isEmpty(liveInfo.getData().info.link)) {
                        Intent intent = new Intent(MyApplication.getInstance(), JCVideoPlayer.class);
                        intent.putExtra("url", liveInfo.getData().info.link);
                        intent.putExtra("thumb", liveInfo.getData().info.path);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_input_pwd_bg:
                finish();
                break;
            case R.id.rl_commit_input_pwd:
                // Input is trimmed first, so " 123456 " becomes "123456" and passes the length
                // check; only the length is checked, not the characters.
                pwd = et_input_pwd.getText().toString().trim();
                if (pwd.length() != 6) {
                    ToastUtils.makeShortMessage("密码长度为6位数字");
                    return;
                }
                Get();
                break;
            case R.id.avatar:
                if (liveInfo!=null){
                    LiveInfo.Info info = liveInfo.getData().info;
                    if (info!=null){
                        Intent intent = new Intent(this, CardAllInfo.class);
                        // Builds a minimal card from the course info, with the username used as
                        // both username and nickname, for CardAllInfo to show.
                        CardGroup.CardInfo user = new CardGroup.CardInfo();
                        user.username=info.username;
                        user.nickname=info.username;
                        user.user_id=info.user_id;
                        intent.putExtra("user",user);
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    /**
     * 初始化简介界面
     */
    private void initInfoLayout() {

        // Inflates only once; later calls reuse the view and the field references looked up here.
        if (infoView == null) {
            //简介布局
            infoView = View.inflate(LiveBroadcastInfo.this, R.layout.live_broadcast_info_info, null);
            title = (TextView) infoView.findViewById(R.id.title);
            live_begin = (TextView) infoView.findViewById(R.id.live_begin);
            total_click = (TextView) infoView.findViewById(R.id.total_click);
            desc = (TextView) infoView.findViewById(R.id.desc);
            avatar = (ImageView) infoView.findViewById(R.id.avatar);
            username = (TextView) infoView.findViewById(R.id.username);
            iv_user_type = (ImageView) infoView.findViewById(R.id.iv_user_type);
            remark = (TextView) infoView.findViewById(R.id.remark);

            avatar.setOnClickListener(this);

        }
        // The existing view is removed first, so only one page is ever shown in content_layout.
        content_layout.removeAllViews();
        content_layout.addView(infoView);
    }

    /**
     * 初始化往期界面
     */
    private void initBeforeLayout() {
        if (beforeView == null) {
            beforeView = View.inflate(LiveBroadcastInfo.this, R.layout.live_broadcast_info_before, null);
            beforeListView = (ListView) beforeView.findViewById(R.id.listView);

            beforeList = new ArrayList<LiveInfo.PastCatalg>();
            listAdpter = new LiveBroadcastInfoListAdapter(LiveBroadcastInfo.this, beforeList);
            beforeListView.setAdapter(listAdpter);
        }
        content_layout.removeAllViews();
        content_layout.addView(beforeView);
        // A new request is needed because the list was created empty at inflation and is only
        // filled from a response.
        Get();
    }

    /**
     * 初始化相关界面
     */
    private void initCorrelationLayout() {
        if (correlationView == null) {
            correlationView = View.inflate(MyApplication.getInstance(), R.layout.live_broadcast_info_correlatino, null);
            gridView = (GridView) correlationView.findViewById(R.id.gridView);

            correlationList = new ArrayList<LiveInfo.LiveCollege>();
            gridAdapter = new LiveInfoGridAdapter(LiveBroadcastInfo.this, correlationList);
            gridView.setAdapter(gridAdapter);
        }
        content_layout.removeAllViews();
        content_layout.addView(correlationView);
        // Same reason as for the past page: the grid is empty until the next response arrives.
        Get();
    }

    /**
     * 改变点击时的颜色
     */
    private void setTextColor(TextView... text) {

        // The caller passes the selected tab first: all labels turn grey, then text[0] turns
        // orange.
        for (TextView view : text) {
            view.setTextColor(0xff333333);
        }
        text[0].setTextColor(0xfffd5300);
    }

    private void updateUI(String jsonStr) {
        // Code 200 hides the overlay and the keyboard and refreshes all pages; code 400 only shows
        // the server message, so the overlay stays up for another try.
        liveInfo = JsonManager.parseJson(jsonStr, LiveInfo.class);
        if (liveInfo.getCode()==200) {
            rl_input_pwd_bg.setVisibility(View.GONE);
            rl_input_pwd_container.setVisibility(View.GONE);
            hideKeyboard(et_input_pwd);

            LiveInfo.Info info = liveInfo.getData().info;
            updateInfoUI(info);

            List<LiveInfo.PastCatalg> past_catalog = liveInfo.getData().past_catalog;
            updateBeforeUI(past_catalog);

            List<LiveInfo.LiveCollege> liveCollege = liveInfo.getData().liveCollege;
            updateCorrelationUI(liveCollege);
        }else if (liveInfo.getCode()==400){
            ToastUtils.makeShortMessage(liveInfo.getMsg());
        }

    }
    /**
     * 隐藏软键盘
     *
     * @param editText 软键盘所在的视图
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        imm.getShortcutInputMethodsAndSubtypes();
    }

    private void updateCorrelationUI(List<LiveInfo.LiveCollege> liveCollege) {
        // When the related page is not inflated yet, its data is dropped; opening that tab
        // requests it again.
        if (liveCollege != null && correlationView != null) {
            correlationList.clear();
            correlationList.addAll(liveCollege);
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void updateBeforeUI(List<LiveInfo.PastCatalg> past_catalog) {
        // Same rule as the related page: data arriving before the past page exists is discarded.
        if (past_catalog != null && beforeView != null) {
            beforeList.clear();
            beforeList.addAll(past_catalog);
            listAdpter.notifyDataSetChanged();
        }
    }

    private void updateInfoUI(LiveInfo.Info info) {
        if (infoView != null && info != null) {
            title.setText(info.title);
            // live_begin is in seconds and is converted to milliseconds for formatting, e.g. 1
            // becomes 1000L.
            live_begin.setText("开课时间："+ DateFormatUtil.forString(info.live_begin*1000L,"yyyy-MM-dd HH:mm:ss"));
            total_click.setText("人气："+ info.total_click);
            desc.setText(info.desc);
            VolleyManager.loaderImage(avatar, info.path, 300, 300);
            //改变图标及名字
            int vip_level = info.vip_level;
            // VIP levels 0 to 3 each map to an icon; any other value leaves the icon from the
            // layout or from an earlier update.
            if (vip_level == 0) {
                iv_user_type.setImageResource(R.mipmap.user_part_normal);
            } else if (vip_level == 1) {
                iv_user_type.setImageResource(R.drawable.vip_1);
            } else if (vip_level == 2) {
                iv_user_type.setImageResource(R.drawable.vip_2);
            } else if (vip_level == 3) {
                iv_user_type.setImageResource(R.drawable.vip_3);
            }
            // Shows a default remark when the description is empty.
            if (TextUtils.isEmpty(info.desc)){
                remark.setText(getResources().getString(R.string.fans_default_desc));
            }else{
                remark.setText(info.desc);
            }
            username.setText(info.nickname);
        }
    }

}
