/*
 * The "mine" profile screen: it inflates a profile layout, binds its views and sends every tap to
 * one click handler. Each time the screen resumes, it reloads member info (name, avatar, real-name
 * and VIP badges) and the identity and payment-password flags. Those flags are kept in
 * identity_status and pwd_status and decide where the wallet, authentication and settings entries
 * lead. The call-recharge entry posts an expiry check with request code 87. The shared responses
 * callback handles that reply and opens either the service page, with a formatted end date, or the
 * top-up page.
 */
package com.beldano.hznt.ui.activity.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.CheckVoipObj;
import com.beldano.hznt.domain.Info;
import com.beldano.hznt.myview.RedDotLayout;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.ui.activity.card.ConversationListActivity;
import com.beldano.hznt.ui.activity.center.activity.CommunicationServiceActivity;
import com.beldano.hznt.ui.activity.center.activity.MyCollectActivity;
import com.beldano.hznt.ui.activity.center.activity.MyPurseActivity;
import com.beldano.hznt.ui.activity.center.activity.MySoftWenActivity;
import com.beldano.hznt.ui.activity.center.activity.PayCodeActivity;
import com.beldano.hznt.ui.activity.center.activity.RealNameAuthActivity;
import com.beldano.hznt.ui.activity.center.activity.RealNameAuthResultActivity;
import com.beldano.hznt.ui.activity.center.activity.SetActivity;
import com.beldano.hznt.ui.activity.center.activity.VIPActivity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.voip.VOIPTopUp;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.entity.LoginUserEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout ll_service;
    private View mView;
    private CircleImageView civ_my_portrait;
    private TextView tv_my_name;
    private ImageView img_authentication;
    private ImageView iv_my_info_edit;
    private RelativeLayout rly_my_portrait;
    private TextView tv_my_purse;
    private TextView tv_my_release;
    private TextView tv_my_collection;
    private LinearLayout ll_member_centre;
    private LinearLayout ll_user_authentication;
    private LinearLayout ll_setting;
    private LinearLayout ll_communication_recharge;
    private ImageView img_my_vip;
    public static final int EDIT_MY_INFO_CODE = 1001;


    /**
     * Red-dot message entry; tapping it opens the conversation list.
     */
    private RedDotLayout msg;
    /**
     * Stays -1 until the first is_identity reply arrives, then holds 1 or 0; the wallet click
     * treats -1 as "not yet known" and fetches before routing.
     */
    private int identity_status = -1;
    /**
     * Defaults to false, so before any reply the code treats the payment password as not set.
     */
    private boolean pwd_status;

    /**
     * Shared callback for requests sent with it; only request code 87 (the VOIP expiry check) is
     * acted on, and any other code falls through the switch with no effect.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {


        @Override
        public void onResponse(String responses, int reqCode) {

            LogUtil.e("smg", "请求响应S:" + responses);

            switch (reqCode) {
                case 87: //检查是否过期
                    try {


                        LogUtil.e("=======服务检测==========", "" + responses);

                        // Nothing happens unless parsing succeeds and the code is 200; exceptions
                        // are swallowed below, so a bad reply gives the user no feedback.
                        CheckVoipObj parseJson = ParseJsonEntity.parseJson(responses, CheckVoipObj.class);

                        if (parseJson != null && parseJson.getCode() == 200) {

                            // Any positive voip_end opens the service page; zero or a negative
                            // value opens the top-up page instead.
                            if (parseJson.getData().getVoip_end() > 0) {//未过期

                                Intent intent = new Intent(getActivity(), CommunicationServiceActivity.class);

                                Calendar calendar = Calendar.getInstance();
                                int voip_end = parseJson.getData().getVoip_end();
                                // voip_end is read as seconds and converted to milliseconds;
                                // boxing to Long first makes the multiply 64-bit, since 3,000,000
                                // * 1000 would overflow an int (max 2,147,483,647).
                                calendar.setTimeInMillis(new Long(voip_end) * 1000);
                                // Formats with the device's default time zone and locale, and
                                // passes the date string under the "voip_end" extra.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                intent.putExtra("voip_end", simpleDateFormat.format(calendar.getTime()));
                                startActivity(intent);

                            } else {//已过期

                                startActivity(new Intent(MyApplication.getInstance(), VOIPTopUp.class));

                            }

                        }


                    } catch (Exception e) {

                    }

                    break;

            }


        }

        @Override
        public void onErrorResponse(VolleyError error, int reqCode) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the view is kept in mView so initView can look up
        // children.
        mView = inflater.inflate(R.layout.fragment_mine, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initListener sets listeners on the fields it assigns.
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the auth, wallet or settings screens refreshes
        // the badges and the cached identity flags.
        initMsgCount();
        Get();
        // Passing false only refreshes identity_status and pwd_status, without navigating
        // anywhere.
        getIdentity(false);
    }

    /**
     * Posts to member info and paints the result into the header views; any missing field or parse
     * error is swallowed, leaving the views as they were.
     */
    private void Get() {
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/info"), HttpManager.getMap(),
                new HttpManager.Responses() {
                    @Override
                    public void onResponse(String responses, int reqCode) {

                        try {

                            Info o = JsonManager.parseJson(responses, Info.class);

                            // Only a value of exactly 1 shows the validated badge; any other value
                            // shows the other drawable.
                            if (o.getData().getInfo().getRealname_validated() == 1) {

                                img_authentication.setImageResource(R.drawable.my_renz_zc);

                            } else {

                                img_authentication.setImageResource(R.drawable.my_renz_bzc);
                            }

                            // Any is_vip greater than 0 counts as VIP.
                            if (o.getData().getInfo().getIs_vip() > 0) {

                                img_my_vip.setImageResource(R.drawable.vip_zc);

                            } else {

                                img_my_vip.setImageResource(R.drawable.vip_bzc);
                            }


                            tv_my_name.setText(o.getData().getInfo().getRealname());

                            // Loads the avatar URL into the circular image at 200 by 200.
                            HttpManager.loaderImage(civ_my_portrait, o.getData().getInfo().getHead_pic(), 200, 200);


                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int reqCode) {

                    }
                }, 0);
    }


    /**
     * One-argument form defaults isMyPurse to true, so a verified user with a payment password
     * ends up in the wallet.
     */
    private void getIdentity(final boolean isNeedTrans) {

        getIdentity(isNeedTrans, true);

    }

    /**
     * Posts to is_identity and caches both flags. If isNeedTrans is set, it also routes: status 0
     * goes to real-name auth; status 1 with a password goes to the wallet or the auth result page,
     * chosen by isMyPurse; status 1 without a password goes to payment-code setup.
     */
    private void getIdentity(final boolean isNeedTrans, final boolean isMyPurse) {

        HttpManager.volleyPost(UrlEntity.hostUrl("wallet/api_bank_card/is_identity"), HttpManager.getMap(),
                new HttpManager.Responses() {

                    @Override
                    public void onResponse(String responses, int reqCode) {

                        try {

                            JSONObject jsonObject = new JSONObject(responses);

                            // optJSONObject yields null for a missing "data" or "result", and the
                            // next call then throws; the catch leaves the previous cached values
                            // in place. A missing identity_status key reads as false and so
                            // becomes 0.
                            identity_status = jsonObject.optJSONObject("data").optJSONObject("result").optBoolean("identity_status") ? 1 : 0;
                            pwd_status = jsonObject.optJSONObject("data").optJSONObject("result").optBoolean("pwd_status");
                            if (isNeedTrans) {
                                switch (identity_status) {

                                    case 0:
                                        Intent intent01 = new Intent(getActivity(), RealNameAuthActivity.class);
                                        startActivity(intent01);
                                        break;
                                    case 1:
                                        if (pwd_status) {

                                            if (isMyPurse) {
                                                Intent intent2 = new Intent(getActivity(), MyPurseActivity.class);
                                                startActivity(intent2);
                                            } else {
                                                Intent intent2 = new Intent(getActivity(), RealNameAuthResultActivity.class);
                                                startActivity(intent2);
                                            }

                                        } else {
                                            Intent intent02 = new Intent(getActivity(), PayCodeActivity.class);
                                            startActivity(intent02);
                                        }
                                        break;
                                    // Cannot be reached from this callback, because
                                    // identity_status was just set to 0 or 1.
                                    case -1:
                                        break;
                                    default:
                                        break;

                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int reqCode) {

                    }
                }, 0);
    }

    /**
     * Every registered view shares this fragment's onClick, which dispatches on the view id.
     */
    private void initListener() {
        msg.setOnClickListener(this);
        civ_my_portrait.setOnClickListener(this);
        rly_my_portrait.setOnClickListener(this);
        tv_my_purse.setOnClickListener(this);
        tv_my_release.setOnClickListener(this);
        tv_my_collection.setOnClickListener(this);
        ll_member_centre.setOnClickListener(this);
        ll_user_authentication.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_communication_recharge.setOnClickListener(this);
        ll_service.setOnClickListener(this);
    }

    private void initView() {

        ll_service = (LinearLayout) mView.findViewById(R.id.ll_service);
        msg = (RedDotLayout) mView.findViewById(R.id.msg);
        civ_my_portrait = (CircleImageView) mView.findViewById(R.id.civ_my_portrait);
        tv_my_name = (TextView) mView.findViewById(R.id.tv_my_name);
        img_authentication = (ImageView) mView.findViewById(R.id.img_authentication);
        img_my_vip = (ImageView) mView.findViewById(R.id.img_my_vip);
        iv_my_info_edit = (ImageView) mView.findViewById(R.id.iv_my_info_edit);
        rly_my_portrait = (RelativeLayout) mView.findViewById(R.id.rly_my_portrait);
        tv_my_purse = (TextView) mView.findViewById(R.id.tv_my_purse);
        tv_my_release = (TextView) mView.findViewById(R.id.tv_my_release);
        tv_my_collection = (TextView) mView.findViewById(R.id.tv_my_collection);
        ll_member_centre = (LinearLayout) mView.findViewById(R.id.ll_member_centre);
        ll_user_authentication = (LinearLayout) mView.findViewById(R.id.ll_user_authentication);
        ll_setting = (LinearLayout) mView.findViewById(R.id.ll_setting);
        ll_communication_recharge = (LinearLayout) mView.findViewById(R.id.ll_communication_recharge);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the current user's card by user id; this relies on MyApplication.getUserInfo()
            // returning a non-null user.
            case R.id.rly_my_portrait:
                CardInfoActivity.start(mContext, String.valueOf(MyApplication.getUserInfo().getUser_id()));
                break;
            case R.id.tv_my_release: //我的帖文
                MySoftWenActivity.start(getActivity());
                break;
            case R.id.tv_my_purse://我的钱包

                // Routes from the cached flags when they are known, following the same rules as
                // getIdentity. When the status is still -1, it fetches with navigation enabled, so
                // the tap still leads somewhere once the reply arrives.
                if (identity_status == -1) {
                    getIdentity(true);
                } else if (identity_status == 0) {
                    startActivity(new Intent(getActivity(), RealNameAuthActivity.class));
                } else if (identity_status == 1) {
                    if (pwd_status) {
                        startActivity(new Intent(getActivity(), MyPurseActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), PayCodeActivity.class));
                    }
                }
                break;
            case R.id.tv_my_collection: //我的收藏
                MyCollectActivity.start(getActivity());
                break;

            case R.id.ll_member_centre: //会员中心

                try {

                    // The VIP page opens only when user info exists; the user's level is passed as
                    // the "level" extra.
                    LoginUserEntity loginEntity = MyApplication.getUserInfo();

                    if (loginEntity != null) {

                        Intent intent = new Intent(getActivity(), VIPActivity.class);
                        intent.putExtra("level", loginEntity.getLevel());
                        startActivity(intent);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.ll_user_authentication: //用户认证
                // Always fetches fresh rather than using the cache. isMyPurse is false, so a
                // verified user with a password sees the auth result page instead of the wallet.
                getIdentity(true, false);
                break;
            case R.id.ll_setting: //设置

                Intent intent = new Intent(getActivity(), SetActivity.class);
                // Passes the cached flags as they stand, which may still be -1 and false if
                // is_identity has not answered yet.
                intent.putExtra("identity_status", identity_status);
                intent.putExtra("pwd_status", pwd_status);
                startActivity(intent);

                break;
            case R.id.msg:
                startActivity(new Intent(getContext(), ConversationListActivity.class));
                break;
            case R.id.ll_communication_recharge: //会话费充值
                // The reply comes back through the shared responses field under request code 87.
                getCheckVoipExpire();
                break;

        }
    }


    //查看是否过期

    private void getCheckVoipExpire() {
        // Sends the user's smg_token converted with String.valueOf; this needs getUserInfo() to be
        // non-null, or the call throws before the request is sent.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_voip/check_voip_expire"),
                HttpManager.getMap("smg_token",
                        String.valueOf(MyApplication.getUserInfo().getSmg_token())),
                responses, 87);
    }


    /**
     * Handles Constant.EventBusType values: MSG_NEW re-runs initMsgCount, and IS_VALIDATED
     * currently takes no action.
     */
    public void onEventMainThread(Constant.EventBusType type) {

        if (type == Constant.EventBusType.MSG_NEW) {
            initMsgCount();
        } else if (type == Constant.EventBusType.IS_VALIDATED) {

        }

    }

    private void initMsgCount() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
