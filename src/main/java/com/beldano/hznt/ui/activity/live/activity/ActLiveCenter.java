/*
 * Shows the signed-in user's live center. On every resume it posts the stored user id to the
 * rm/api_comm/user_info_live endpoint. The shared responses callback routes the reply by its tag
 * to getMyLiveInfo, which fills the counters, two coloured balances, the level label and the
 * avatar. The same reply copies can_live, the live begin and end values, the teacher flag, the
 * real-name state and the VIP level into MyApplication.getUserInfo(). onClick later reads those
 * values back to pick which screen or dialog opens. The level numbers cached in fields are
 * forwarded to the level screen as extras.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveCenterBeen;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.activity.ActLiveLevel;
import com.beldano.hznt.ui.activity.center.activity.FansListActivity;
import com.beldano.hznt.ui.activity.center.activity.FollowListActivity;
import com.beldano.hznt.ui.activity.center.activity.GiftListActivity;
import com.beldano.hznt.ui.activity.center.activity.LiveHelperActivity;
import com.beldano.hznt.ui.activity.center.activity.LiveVerifyctivity;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.utils.VerifyHelper;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActLiveCenter extends BaseActivity implements View.OnClickListener {

    /**
     * Request tag passed to volleyPost and matched in responses.onResponse; replies with any other
     * tag are ignored.
     */
    private static final int COMM_GET_INFO_LIVE = 336;

    private LinearLayout back_llyt;
    private TextView tv_balance_money;
    private TextView withdrawalsTv;
    private LinearLayout live_gift_llyt;
    private LinearLayout live_huidou_llyt;
    private LinearLayout live_level_llyt;
    private LinearLayout video_llyt;
    private TextView tv_center_name;
    private TextView tv_center_fans;
    private TextView tv_center_follow;
    private TextView tv_my_center_video;

    private CircleImageView civ_center_portrait;
    private TextView workTv;
    private TextView level_tv;
    private LinearLayout live_manger_ass;
    private LinearLayout live_go_auth;
    private LinearLayout fans_llyt;
    private LinearLayout audience_llyt;

    /**
     * Level data from the last successful reply, later sent as extras by the level click; all
     * three stay 0 until a reply with a level block arrives.
     */
    private float mCurExperience;
    private int mIntNextExperience;
    private int mIntMyLiveLevel;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Built the first time the authentication click needs the dialog, then reused.
     */
    private VerifyHelper verifyHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every view field and listener before onResume sends the request, so the reply
        // always has views to write into.
        initViews();
    }

    @Override
    protected void setupTitleLayout() {
        setTitle(R.string.my_center_info);
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_live_center;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on each resume, so counts and balances refresh after returning from the
        // screens opened in onClick.
        getLiveUserInfo();
    }

    private void getLiveUserInfo() {
        // The reply comes back through responses with tag COMM_GET_INFO_LIVE.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/user_info_live"),
                HttpManager.getMap("user_id", SharePreferenceUtil.getMyUserId(this)), responses, COMM_GET_INFO_LIVE);
    }

    private void initViews() {
        back_llyt = (LinearLayout) findViewById(R.id.back_llyt);
        live_gift_llyt = (LinearLayout) findViewById(R.id.live_gift_llyt);
        live_huidou_llyt = (LinearLayout) findViewById(R.id.live_huidou_llyt);
        live_level_llyt = (LinearLayout) findViewById(R.id.live_level_llyt);
        video_llyt = (LinearLayout) findViewById(R.id.video_llyt);

        tv_center_name = (TextView) findViewById(R.id.tv_my_name);
        tv_center_fans = (TextView) findViewById(R.id.tv_my_center_fans);
        tv_center_follow = (TextView) findViewById(R.id.tv_my_center_follow);
        tv_my_center_video = (TextView) findViewById(R.id.tv_my_center_video);

        workTv = (TextView) findViewById(R.id.workTv);
        civ_center_portrait = (CircleImageView) findViewById(R.id.civ_my_portrait);

        tv_balance_money = (TextView) findViewById(R.id.tv_balance_money);
        withdrawalsTv = (TextView) findViewById(R.id.withdrawalsTv);

        level_tv = (TextView) findViewById(R.id.level_tv);
        live_manger_ass = (LinearLayout) findViewById(R.id.live_manger_ass);
        live_go_auth = (LinearLayout) findViewById(R.id.live_go_auth);
        fans_llyt = (LinearLayout) findViewById(R.id.fans_llyt);
        audience_llyt = (LinearLayout) findViewById(R.id.audience_llyt);

        // All of these containers share one onClick, which switches on the view id.
        back_llyt.setOnClickListener(this);
        live_gift_llyt.setOnClickListener(this);
        live_huidou_llyt.setOnClickListener(this);
        live_level_llyt.setOnClickListener(this);
        video_llyt.setOnClickListener(this);
        live_manger_ass.setOnClickListener(this);
        live_go_auth.setOnClickListener(this);
        fans_llyt.setOnClickListener(this);
        audience_llyt.setOnClickListener(this);
    }


    /**
     * Only COMM_GET_INFO_LIVE is handled; errors are dropped, and the views keep whatever they
     * showed before.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int tag) {
            switch (tag) {
                case COMM_GET_INFO_LIVE:
                    getMyLiveInfo(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int tag) {

        }

    };

    /**
     * Does nothing unless the JSON parses, the code equals 200 and data is present; the level and
     * user_info blocks are each skipped when null.
     */
    private void getMyLiveInfo(String response) {
        LogUtil.i(TAG, "getMyLiveInfo:" + response);
        LiveCenterBeen liveCenterBeen = JsonManager.parseJson(response, LiveCenterBeen.class);
        if (liveCenterBeen != null && liveCenterBeen.getCode() == 200) {
            if (liveCenterBeen.getData() != null) {
                // Each count is prefixed with "" so that setText receives a String and not an int,
                // which it would treat as a resource id.
                tv_center_fans.setText("" + liveCenterBeen.getData().getMy_fans());
                tv_center_follow.setText("" + liveCenterBeen.getData().getFollow());
                tv_my_center_video.setText("" + liveCenterBeen.getData().getMedia_num());
                // The amount and the hui_dou unit text are joined, then lastIndexOf finds where
                // the unit starts, so the colour and bold spans cover only the digits. For
                // example, goods_money 1234 becomes "123" plus the unit, the index is 3, and
                // characters 0 to 3 are styled.
                String goodsMoneyText = showBalance(liveCenterBeen.getData().getGoods_money()) + getString(R.string.hui_dou);
                SpannableStringBuilder style = new SpannableStringBuilder(goodsMoneyText);
                String subString = style.toString();
                int goodsMoneyUnitIndex = subString.lastIndexOf(getString(R.string.hui_dou));
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_febd3f)), 0, goodsMoneyUnitIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);//给字体加粗
                style.setSpan(styleSpan, 0, goodsMoneyUnitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                withdrawalsTv.setText(style);

                LiveCenterBeen.DataBean.LevelBean levelBean = liveCenterBeen.getData().getLevel();
                if (levelBean != null) {
                    mIntMyLiveLevel = levelBean.getCur_user_lv();
                    // cur_experience arrives as text; Float.parseFloat throws if it is null or not
                    // numeric.
                    mCurExperience = Float.parseFloat(levelBean.getCur_experience());
                    mIntNextExperience = levelBean.getNext_experience();
                    level_tv.setText("LV." + levelBean.getCur_user_lv());
                }

                LiveCenterBeen.DataBean.UserInfoBean userInfoBean = liveCenterBeen.getData().getUser_info();
                if (userInfoBean != null) {
                    // The same digits-only styling as above, applied to the user's money.
                    String balanceText = showBalance(userInfoBean.getMoney()) + getString(R.string.hui_dou);
                    SpannableStringBuilder style1 = new SpannableStringBuilder(balanceText);
                    String subString1 = style1.toString();
                    int balanceUnitIndex = subString1.lastIndexOf(getString(R.string.hui_dou));
                    style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_febd3f)), 0, balanceUnitIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);//给字体加粗
                    style1.setSpan(styleSpan1, 0, balanceUnitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_balance_money.setText(style1);
                    if (!TextUtils.isEmpty(userInfoBean.getPosition())) {
                        workTv.setText(userInfoBean.getPosition());
                    }
                    if (!TextUtils.isEmpty(userInfoBean.getNickname())) {
                        tv_center_name.setText(userInfoBean.getNickname());
                    }
                    // The avatar is loaded from head_pic_path into the circular image view.
                    GlideUtils.loadCircleImageView(this, civ_center_portrait, userInfoBean.getHead_pic_path());
                    // These writes feed onClick: can_live and realname_validated choose the
                    // authentication route, and vip_level is stored as its decimal string because
                    // onClick parses it back with Integer.parseInt.
                    MyApplication.getUserInfo().setCan_live(String.valueOf(userInfoBean.getCan_live()));
                    MyApplication.getUserInfo().setLive_begin(userInfoBean.getLive_begin());
                    MyApplication.getUserInfo().setLive_end(userInfoBean.getLive_end());
                    MyApplication.getUserInfo().setIs_teacher(userInfoBean.getIs_teacher());
                    MyApplication.getUserInfo().setRealname_validated(userInfoBean.getRealname_validated());//实名状态
                    MyApplication.getUserInfo().setLevel(String.valueOf(userInfoBean.getVip_level()));
                }
            }
        }
    }

    /**
     * Integer division by 10 truncates toward zero: 1234 becomes "123", 9 becomes "0", and -15
     * becomes "-1".
     */
    private String showBalance(long money) {
        return String.valueOf(money / 10L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_llyt:
                finish();
                break;
            case R.id.audience_llyt:
                startActivity(new Intent(mContext, FollowListActivity.class));
                break;
            case R.id.fans_llyt:
                startActivity(new Intent(mContext, FansListActivity.class));
                break;
            case R.id.live_gift_llyt:
                Intent giftIntent = new Intent(mContext, GiftListActivity.class);
                // The gift list is opened with assets_src set to 2.
                giftIntent.putExtra("assets_src", 2);
                startActivity(giftIntent);
                break;
            case R.id.live_huidou_llyt:
                startActivity(new Intent(mContext, RechargeActivity.class));
                break;
            case R.id.live_level_llyt:
                Intent levelIntent = new Intent(mContext, ActLiveLevel.class);
                // Sends the values cached by getMyLiveInfo; if no level block has arrived yet, all
                // three are 0.
                levelIntent.putExtra("myLevel", mIntMyLiveLevel);
                levelIntent.putExtra("my_current_exp", mCurExperience);
                levelIntent.putExtra("my_next_exp", mIntNextExperience);
                startActivity(levelIntent);
                break;
            case R.id.live_go_auth:
                // A can_live of "1" or "2" opens the status screen, and any other value shows the
                // verify dialog. getCan_live() must not be null here; once getMyLiveInfo has
                // stored a reply it holds String.valueOf output, which never is.
                if (MyApplication.getUserInfo().getCan_live().equals("1")
                    || MyApplication.getUserInfo().getCan_live().equals("2")) {
                    LiveAuthStatusActivity.start(mContext);
                } else {
                    if (verifyHelper == null) {
                        verifyHelper = new VerifyHelper(mContext);
                    }
                    // Integer.parseInt throws if the stored level is not an integer string.
                    verifyHelper.showVerifyDialog(MyApplication.getUserInfo().getRealname_validated(), Integer.parseInt(MyApplication.getUserInfo().getLevel()), false);
                }
                break;
            case R.id.live_manger_ass:
                // Only can_live "1" reaches the helper screen; "2" and every other value go to the
                // verify screen.
                if (MyApplication.getUserInfo().getCan_live().equals("1")) {
                    startActivity(new Intent(this, LiveHelperActivity.class));
                } else {
                    startActivity(new Intent(this, LiveVerifyctivity.class));
                }
                break;
            case R.id.video_llyt:
                startActivity(new Intent(mContext, ActLiveVideoCenter.class));
                break;
        }
    }


}
