/*
 * Shows the course-detail panel of a live stream: the host's profile, follow and add-friend
 * buttons, two report icons and the course description. The host arrives as a Serializable
 * fragment argument. onActivityCreated binds the views, reads the host, then requests the profile
 * and the friend relation, and onResume requests the course info each time the fragment resumes.
 * Replies to the profile, course and follow requests go through one shared callback keyed by
 * action id, while the friend check has its own callback. Views must be bound before any request,
 * because every handler writes straight into them.
 */
package com.beldano.hznt.ui.activity.live.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ChatFriendInfo;
import com.beldano.hznt.domain.LiveInfo;
import com.beldano.hznt.myview.cardModule.CardModule;
import com.beldano.hznt.ui.activity.find.activity.ReportActivity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.IntentUtils;
import com.beldano.liveshow.ui.entity.ApplyFriend;
import com.beldano.liveshow.ui.entity.FollowResponseEntity;
import com.beldano.myutil.entity.LiveBrushLiver;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播界面 课程详情
 */
public class CourseDeatilFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * Bundle key under which newInstance stores the host and initDatas reads it back; the field is
     * public and not final, so changing it between those two calls would make the lookup return
     * null.
     */
    public static String TITLE_STRING = "type";
    private WebView course_details_tv;
    private View view;
    private IntentUtils mIntentUtils;
    private ImageView report_iv1,report_iv2;
    private TextView name_tv,company_tv,live_time_tv,title_tv;
    private ImageView head_iv;
    private CardModule card_module;
    private Button followBt,tv_add_friend;
    private LiveBrushLiver.Liver liver;
    private LiveInfo mLiveInfo;
    private CardView living_cardview,no_living_cardview;

    /**
     * A null liver is accepted; initDatas then leaves the field null, so Get and onResume send no
     * request.
     */
    public static CourseDeatilFragment newInstance(LiveBrushLiver.Liver liver) {
        CourseDeatilFragment fragment = new CourseDeatilFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TITLE_STRING, liver);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        mIntentUtils = new IntentUtils(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initViews looks up every child on this view later, in
        // onActivityCreated.
        view = inflater.inflate(R.layout.live_broadcast_info_info, container, false);
        LogUtil.i(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG, "onActivityCreated");
        // Order matters: initDatas changes the visibility of buttons that initViews binds, and Get
        // needs the liver that initDatas reads.
        initViews();
        initDatas();
        Get();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first show this runs after onActivityCreated, so liver is already set; because the
        // request repeats on every resume, the course card is refreshed after returning from
        // another screen. The reply comes back with action id 41 and is handled by updateInfoUI.
        if (liver!=null&&!TextUtils.isEmpty(liver.article_id)){
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_info"), HttpManager.getMap("article_id",liver.article_id), responses, 41);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.follow_bt){
            // Disabled until the reply with action id 203 arrives, to stop repeated follow
            // requests. onErrorResponse enables it again after a failed request.
            followBt.setEnabled(false);
            Map<String ,String > map = new HashMap<>();
            map.put("user_id_b",liver.user_id);
            // The request direction comes from the button's current label, not from stored state:
            // label equal to R.string.concern sends rela "0", any other label sends "1". After a
            // reply with rela "1", updateFollowFans sets the label to concern, so the next tap
            // sends "0".
            if(followBt.getText().toString().trim().equals(getActivity().getString(R.string.concern))){
                map.put("rela","0");
            }else{
                map.put("rela","1");
            }
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_fans/follow1"), map, responses, 203);
        }else if(v.getId() == R.id.living_cardview){
        }else if(v.getId() == R.id.report_iv1){
            // Both report icons open the same report screen with the article id from the last
            // course-info reply and type "4"; until that reply has been parsed with data, a toast
            // is shown instead.
            if (mLiveInfo != null && mLiveInfo.getData() != null) {
                Intent mIntent = new Intent(MyApplication.getInstance(), ReportActivity.class);
                mIntent.putExtra("obj_id", mLiveInfo.getData().info.article_id);
                mIntent.putExtra("type", "4");
                startActivity(mIntent);
            } else {
                ToastUtils.makeShortMessage("未获取到用户信息");
            }
        }else if(v.getId() == R.id.report_iv2){
            // Same handling as report_iv1.
            if (mLiveInfo != null && mLiveInfo.getData() != null) {
                Intent mIntent = new Intent(MyApplication.getInstance(), ReportActivity.class);
                mIntent.putExtra("obj_id", mLiveInfo.getData().info.article_id);
                mIntent.putExtra("type", "4");
                startActivity(mIntent);
            } else {
                ToastUtils.makeShortMessage("未获取到用户信息");
            }
        }else if (v == tv_add_friend){
            // Opens the add-friend verification screen by explicit component name, passing the
            // host's user id as searchFriendInfoId; any exception thrown while starting it is
            // caught, so the tap then has no effect.
            try {
                Intent intent = new Intent();
                ComponentName componentName =
                        new ComponentName("com.beldano.hznt",
                                "com.beldano.hznt.ui.activity.card.ActChaAddFriendVerification");
                intent.putExtra("searchFriendInfoId", liver.user_id);
                intent.setComponent(componentName);
                startActivity(intent);
            }catch (Exception e){

            }

        }
    }

    /**
     * 检测查看的用户存不存在好友关系
     */
    private void checkUserRelated(){
        // Uses its own callback, so action id 158 never reaches the shared switch. rela 1 hides
        // the add-friend button and any other value shows it; a non-200 code, an unparsable reply
        // or a network error leaves the visibility that initDatas set.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_friend/check_user_rela"), HttpManager.getMap("user_id", liver.user_id), new HttpManager.Responses() {
            @Override
            public void onResponse(String result, int actionId) {
                ApplyFriend applyFriend = JsonManager.parseJson(result, ApplyFriend.class);
                if (applyFriend != null) {
                    if (applyFriend.code == 200) {
                        if (applyFriend.data.rela==1) {
                            tv_add_friend.setVisibility(View.GONE);
                        } else {
                            tv_add_friend.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int action) {

            }
        }, 158);
    }



    /**
     * living_cardview is the only card given a click listener; no_living_cardview gets none.
     */
    private void initViews() {
        head_iv = view.findViewById(R.id.head_iv);
        report_iv1 = view.findViewById(R.id.report_iv1);
        report_iv2 = view.findViewById(R.id.report_iv2);
        living_cardview = (CardView)view.findViewById(R.id.living_cardview);
        living_cardview.setOnClickListener(this);
        no_living_cardview =(CardView)view.findViewById(R.id.no_living_cardview);
        title_tv = view.findViewById(R.id.title_tv);
        live_time_tv = view.findViewById(R.id.live_time_tv);
        course_details_tv = (WebView) view.findViewById(R.id.course_details_tv);
        name_tv = view.findViewById(R.id.name_tv);
        company_tv = view.findViewById(R.id.company_tv);
        followBt = view.findViewById(R.id.follow_bt);
        tv_add_friend = view.findViewById(R.id.tv_add_friend);
        followBt.setOnClickListener(this);
        tv_add_friend.setOnClickListener(this);
        report_iv1.setOnClickListener(this);
        report_iv2.setOnClickListener(this);
        card_module = (CardModule)view.findViewById(R.id.card_module);
    }

    private void initDatas() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            liver = (LiveBrushLiver.Liver)bundle.getSerializable(TITLE_STRING);
            if(liver!=null){
                // Hides follow and add-friend when the host is the logged-in user, and shows them
                // otherwise; liver.user_id must be non-null for this comparison.
                if(!liver.user_id.equals(MyApplication.getInstance().getUserInfo().getUser_id())){
                    followBt.setVisibility(View.VISIBLE);
                    tv_add_friend.setVisibility(View.VISIBLE);
                }else{
                    followBt.setVisibility(View.GONE);
                    tv_add_friend.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends the profile request (action 196) and the friend check only when the host has a
     * non-empty user id.
     */
    private void Get(){
        if (liver!=null&&!TextUtils.isEmpty(liver.user_id)) {
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/user_info"), HttpManager.getMap("user_id", liver.user_id), responses, 196);
            checkUserRelated();
        }
    }

    /**
     * Although declared below the lifecycle methods, this instance field is set during
     * construction, so it already has its value when onCreate logs.
     */
    private final String TAG = "CourseDeatilFragment";


    /**
     * Shared callback for the requests made with this object. The actionId tells the replies
     * apart: 196 is the user profile, 41 is the course info and 203 is the follow toggle. Other
     * ids are ignored, and errors are ignored except for 203, which enables the follow button again.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int actionId) {
            switch (actionId) {
                case 196:
                    getUserInfo(result);
                    break;
                case 41:
                    updateInfoUI(result);
                    break;
                case 203:
                    // Re-enabled before parsing, so a reply that fails to parse still frees the
                    // button.
                    followBt.setEnabled(true);
                    updateFollowFans(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int action) {
            if (action == 203) {
                followBt.setEnabled(true);
            }
        }
    };

    /**
     * A reply with code 200, data and rela "1" means the host is now followed and the label
     * becomes concern; any other rela means unfollowed and sets no_concern. A non-200 code or
     * missing data shows the server's message, and an unparsable reply changes nothing.
     */
    private void updateFollowFans(String string) {
        FollowResponseEntity followEntity = JsonManager.parseJson(string, FollowResponseEntity.class);
        if (followEntity != null) {
            if(followEntity.getCode() == 200 && followEntity.getData()!= null){
                String status = followEntity.getData().getRela();
                if(status != null && status.equals("1")){
                    ToastUtils.makeShortMessage("关注成功");
                    followBt.setText(R.string.concern);
                }else{
                    ToastUtils.makeShortMessage("您已取消关注");
                    followBt.setText(R.string.no_concern);
                }
            }else{
                ToastUtils.makeCanCloseShortMessage(followEntity.getMsg());
            }
        }
    }

    /**
     * 获取用户信息
     *
     * @param result
     */
    private void getUserInfo(String result) {
        LogUtil.i(TAG, "getUserInfo:" + result);
        // Parsed with ParseJsonEntity, unlike the other replies, which use JsonManager.
        ChatFriendInfo chatFriendInfo = ParseJsonEntity.parseJson(result, ChatFriendInfo.class);
        if (chatFriendInfo != null) {
            if (chatFriendInfo.getCode() == 200) {
                // The displayed name comes from StringUtil.getName given the friend remark,
                // nickname and username in that order.
                name_tv.setText(StringUtil.getName(chatFriendInfo.getData().userinfo.friend_remark,chatFriendInfo.getData().userinfo.nickname,chatFriendInfo.getData().userinfo.username));
                // VIP levels 1 to 3 put a matching badge at the end of the name; any other level
                // leaves the current drawables in place.
                if(chatFriendInfo.getData().userinfo.vip_level==1){
                    Drawable drawable= getActivity().getResources().getDrawable(R.drawable.icon_vip1);
                    name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }else if(chatFriendInfo.getData().userinfo.vip_level==2){
                    Drawable drawable= getActivity().getResources().getDrawable(R.drawable.icon_vip2);
                    name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }else if(chatFriendInfo.getData().userinfo.vip_level==3){
                    Drawable drawable= getActivity().getResources().getDrawable(R.drawable.icon_vip3);
                    name_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
                // An empty company name leaves the previous text instead of clearing it.
                if(!TextUtils.isEmpty(chatFriendInfo.getData().userinfo.corp_name)){
                    company_tv.setText(chatFriendInfo.getData().userinfo.corp_name);
                }
                // is_fans 1 shows the concern label, which makes the next follow tap send rela
                // "0".
                if(chatFriendInfo.getData().userinfo.is_fans ==1){
                    followBt.setText(getText(R.string.concern));
                }else{
                    followBt.setText(getText(R.string.no_concern));
                }
                GlideUtils.loadCircleImageView(getActivity(),head_iv,chatFriendInfo.getData().userinfo.head_pic_path);
                card_module.setData(chatFriendInfo.getData().userinfo.card_id);
            }
        }

    }

    /**
     * 更新Ui
     *
     * @param result
     */
    private void updateInfoUI(String result) {
        LogUtil.i(TAG, "updateUI:" + result);
        // Assigned whatever the outcome, so a failed parse sets it to null and the report icons
        // fall back to the toast.
        mLiveInfo = JsonManager.parseJson(result, LiveInfo.class);
        if (mLiveInfo != null && mLiveInfo.getCode() == 200 && mLiveInfo.getData() != null) {
            LiveInfo.Info info = mLiveInfo.getData().info;
            if (info != null) {
            // Only type 4 with live_status 1 shows the living card; every other combination shows
            // the not-living card, and a reply without info leaves both cards unchanged.
            if(info.type==4&&info.live_status==1){
                    no_living_cardview.setVisibility(View.GONE);
                    living_cardview.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(info.title)){
                        live_time_tv.setText(info.title);
                    }
                    // create_time is in seconds; it is cast to long before multiplying by 1000, so
                    // a value of 1,700,000,000 becomes 1,700,000,000,000 ms without int overflow.
                    live_time_tv.setText(DateFormatUtil.forString((long) info.create_time * 1000L, "yyyy-MM-dd HH:mm:ss"));
                    if(!TextUtils.isEmpty(info.title)){
                        title_tv.setText(info.title);
                    }
                    if (!TextUtils.isEmpty(info.desc)) {
                        // The prepended style caps images at the WebView's width so wide pictures
                        // in the HTML description don't overflow; an empty description leaves the
                        // earlier content.
                        course_details_tv.loadDataWithBaseURL(null, "<head><style>img{max-width:100% !important;}</style></head>"+info.desc, "text/html", "utf-8", null);
                    }
                }else{
                    living_cardview.setVisibility(View.GONE);
                    no_living_cardview.setVisibility(View.VISIBLE);
            }
            }
        }
    }

    private class WebViewJavascriptInterface {

        @JavascriptInterface
        public void show(){
            LogUtil.e("==========H5的内容","   -");

        }
    }

    /**
     * beforeTextChanged and afterTextChanged do nothing, and onTextChanged reads the length and
     * discards it, so text changes have no effect here.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        s.length();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
