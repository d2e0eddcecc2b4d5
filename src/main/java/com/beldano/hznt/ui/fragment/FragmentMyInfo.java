/*
 * Shows the signed-in user's profile summary and sends taps on to profile, fans, follows, gifts,
 * VIP, card, live and settings screens. getMyInfo builds a POST body with the user's smg_token,
 * and updateUserInfo queues a Volley request whose success response goes to showOtherInfo, which
 * fills the counters, name, ID, gender, VIP badge and portrait. The static isLoginUdapte flag
 * decides whether onStart or onResume fetches again: it starts true and showOtherInfo sets it
 * false once a response carries data. Live-related taps branch on the cached can_live value, which
 * showOtherInfo also refreshes from the server.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.CircleImageView;
import com.beldano.hznt.ui.activity.card.CardManage;
import com.beldano.hznt.ui.activity.card.CompileCard;
import com.beldano.hznt.ui.activity.center.activity.BalanceActivity;
import com.beldano.hznt.ui.activity.center.activity.FansListActivity;
import com.beldano.hznt.ui.activity.center.activity.FollowListActivity;
import com.beldano.hznt.ui.activity.center.activity.GiftListActivity;
import com.beldano.hznt.ui.activity.center.activity.LiveHelperActivity;
import com.beldano.hznt.ui.activity.center.activity.LiveShowDataActivity;
import com.beldano.hznt.ui.activity.center.activity.LiveVerifyctivity;
import com.beldano.hznt.ui.activity.center.activity.SetActivity;
import com.beldano.hznt.ui.activity.center.activity.VIPActivity;
import com.beldano.hznt.ui.activity.find.OthersInfo;
import com.beldano.hznt.ui.activity.login.entity.CenterInfoEntity;
import com.beldano.hznt.ui.activity.login.entity.LoginUserEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.ImageUrl;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */

public class FragmentMyInfo extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView tv_center_name, tv_center_userid,
            tv_center_fans, tv_center_follow, tv_center_gift;
    private CircleImageView civ_center_portrait;
    private ImageView iv_center_gender, iv_center_user_type;
    private RelativeLayout rl_my_info, rl_my_fans, rl_my_follow, rl_my_gift;
    private LinearLayout ll_my_center_vip, ll_my_center_card, ll_my_center_live,
            ll_my_center_live_helper, ll_my_center_money, ll_my_center_collect,
            ll_my_center_set;
    //是否调用更新个人数据
    public static  boolean isUpdateMyInfo=false;
    //更新个人数据标记
    public static boolean isLoginUdapte=true;
    //附近的人是否可见我（1 可见）
    public static int be_nearby;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fetch in onCreateView runs first, so on the first display a request is sent here and
        // again from onResume while the flag is still true.
        view = inflater.inflate(R.layout.fragment_my_info, container, false);
        initView();
        addListener();
        getMyInfo();

        return view;
    }

    private void getMyInfo() {

        Map<String, String> param = new HashMap<>();
        // getUserInfo must return a user here; the token is the only parameter of the request.
        param.put("smg_token", MyApplication.getUserInfo().getSmg_token());
        updateUserInfo(param);
        LogUtil.e("FragmentMyinfo", "更新个人数据");

    }

    @Override
    public void onStart() {
        super.onStart();
        // Trace: while the flag is true, onStart skips and onResume fetches; once a load has set
        // it false, onStart fetches and onResume skips, so each start and resume pair after the
        // first sends one request.
        if (!isLoginUdapte) {
            getMyInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoginUdapte) {
            getMyInfo();
        }

    }

    private void initView() {
        tv_center_name = (TextView) view.findViewById(R.id.tv_my_name);
        tv_center_userid = (TextView) view.findViewById(R.id.tv_my_userid);
        tv_center_fans = (TextView) view.findViewById(R.id.tv_my_center_fans);
        tv_center_follow = (TextView) view.findViewById(R.id.tv_my_center_follow);
        tv_center_gift = (TextView) view.findViewById(R.id.tv_my_center_gift);
        civ_center_portrait = (CircleImageView) view.findViewById(R.id.civ_my_portrait);
        iv_center_gender = (ImageView) view
                .findViewById(R.id.iv_my_gender);
        iv_center_user_type = (ImageView) view.findViewById(R.id.iv_my_user_type);
        rl_my_info = (RelativeLayout) view.findViewById(R.id.rl_my_info);
        rl_my_fans = (RelativeLayout) view.findViewById(R.id.rl_my_fans);
        rl_my_follow = (RelativeLayout) view
                .findViewById(R.id.rl_my_follow);
        rl_my_gift = (RelativeLayout) view.findViewById(R.id.rl_my_gift);
        ll_my_center_vip = (LinearLayout) view
                .findViewById(R.id.ll_my_center_vip);
        ll_my_center_card = (LinearLayout) view
                .findViewById(R.id.ll_my_center_card);
        ll_my_center_live = (LinearLayout) view
                .findViewById(R.id.ll_my_center_live);
        ll_my_center_live_helper = (LinearLayout) view.findViewById(R.id.ll_my_center_live_helper);
        ll_my_center_money = (LinearLayout) view.findViewById(R.id.ll_my_center_money);
        ll_my_center_collect = (LinearLayout) view
                .findViewById(R.id.ll_my_center_collect);
        ll_my_center_set = (LinearLayout) view.findViewById(R.id.ll_my_center_set);
    }

    private void addListener() {
        rl_my_info.setOnClickListener(this);
        rl_my_fans.setOnClickListener(this);
        rl_my_follow.setOnClickListener(this);
        rl_my_gift.setOnClickListener(this);
        ll_my_center_vip.setOnClickListener(this);
        ll_my_center_card.setOnClickListener(this);
        ll_my_center_live.setOnClickListener(this);
        ll_my_center_live_helper.setOnClickListener(this);
        ll_my_center_money.setOnClickListener(this);
        ll_my_center_collect.setOnClickListener(this);
        ll_my_center_set.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are matched by comparing against the cached view references, not ids; views not
        // listed here are ignored.
        if (v == rl_my_info) {
            joinToOtherInfo();
        } else if (v == ll_my_center_vip) {// vip会员的问题
            joinVipActivity();
        } else if (v == ll_my_center_card) {// 我的电子名片
            makeCard();
        } else if (v == ll_my_center_live) {
            // The value compared is the one showOtherInfo last copied from the server, so the
            // branch follows the latest profile response.
            if (MyApplication.getUserInfo().getCan_live().equals("1")) {
                // 1为用户为主播 ，0为不是主播
                startLiveShow();
            } else {
                startActivity(new Intent(getActivity(), LiveVerifyctivity.class));
            }
        } else if (v == ll_my_center_live_helper) {
            // 直播助手
            if (MyApplication.getUserInfo().getCan_live().equals("1")) {
                startActivity(new Intent(getActivity(), LiveHelperActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LiveVerifyctivity.class));
            }
        } else if (v == ll_my_center_money) {
            startActivity(new Intent(getActivity(), BalanceActivity.class));
        } else if (v == ll_my_center_collect) {
            // This entry shows a toast only and opens nothing.
            ToastUtils.makeShortMessage("敬请期待");
        } else if (v == ll_my_center_set) {
            startActivity(new Intent(getActivity(), SetActivity.class));
        } else if (v == rl_my_fans) {
            startActivity(new Intent(getActivity(), FansListActivity.class));
        } else if (v == rl_my_follow) {
            startActivity(new Intent(getActivity(), FollowListActivity.class));
        } else if (v == rl_my_gift) {
            startActivity(new Intent(getActivity(), GiftListActivity.class));
        }

    }

    public void makeCard() {
        LogUtil.e("lurs", "跳转到名片制作界面");
        try {
            // The global have_card flag chooses between managing an existing card and creating
            // one, with a toast first in the second case; any exception while starting is only
            // printed.
            if (MyApplication.have_card) {
                Intent intent = new Intent(getActivity(), CardManage.class);
                startActivity(intent);
            } else {
                ToastUtils.makeShortMessage("您还没有名片");
                startActivity(new Intent(getActivity(), CompileCard.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 跳转到个人主页
    public void joinToOtherInfo() {
        try {
            LoginUserEntity entity = MyApplication.getUserInfo();
            if (entity != null) {
                Intent intent = new Intent(getActivity(), OthersInfo.class);
                // Integer.valueOf turns the stored id into an int extra; a non-numeric id throws,
                // the catch swallows it and nothing opens.
                intent.putExtra("user_id", Integer.valueOf(entity.getUser_id()));
                intent.putExtra("name", entity.getNickname());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void joinVipActivity() {
        try {
            LoginUserEntity entity = MyApplication.getUserInfo();
            if (entity != null) {
                Intent intent = new Intent(getActivity(), VIPActivity.class);
                intent.putExtra("level", entity.getLevel());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新用户信息
     */
    private void updateUserInfo(final Map<String, String> param) {

        LogUtil.e("AsyncTaskRequest", "更新个人数据");
        // Builds a POST to the user_index path; the getParams override below returns the map from
        // getMyInfo as the form body.
        String url = MyRequest.getReqeustUrl("rm/api_user_center/user_index");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("FragmentMyInfo", "response:" + response);

                // Volley delivers the response on the main thread, so showOtherInfo can update
                // views directly.
                showOtherInfo(response);

            }
        }, new Response.ErrorListener() {
            // Errors are ignored: the screen keeps its old values and the flag is unchanged, so
            // the next onStart or onResume that matches the flag sends the request again.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }

        };
        RequestConst.getmQueue().add(stringRequest);

    }

    /**
     * 更新个人数据
     *
     * @param response
     */
    private void showOtherInfo(String response) {


        // Each level is checked for null and the code must be 200; the flag is cleared only when
        // data is present, so a 200 response without data keeps onResume fetching.
        CenterInfoEntity centerInfoEntity = ParseJsonEntity.parseJson(response, CenterInfoEntity.class);
        if (centerInfoEntity != null) {
            int code = centerInfoEntity.getCode();
            if (code == 200) {
                CenterInfoEntity.Data data = centerInfoEntity.getData();
                if (data != null) {
                    isLoginUdapte=false;
                    //我的粉丝
                    tv_center_fans.setText("" + data.getMy_fans());
                    //我关注的人数
                    tv_center_follow.setText("" + data.getFollow());
                    //收到的礼物
                    tv_center_gift.setText("" + data.getGoods());
                    CenterInfoEntity.Data.User_index user_index = data.getUser_index();
                    if (user_index != null) {
                        // Prefixing with an empty string turns each value into a String, so
                        // setText takes it as text and never as a resource id; a null nickname
                        // shows as "null".
                        tv_center_name.setText("" + user_index.getNickname());
                        tv_center_userid.setText("ID:" + user_index.getUser_id());
                        //设置性别
                        if (user_index.getSex() == 1) {
                            // Sex 1 selects this icon; any other value, including 0 or an unknown
                            // number, falls to the second icon.
                            iv_center_gender.setImageResource(R.mipmap.iconfont_nan);
                        } else {
                            iv_center_gender.setImageResource(R.mipmap.iconfont_nvsheng);
                        }
                        setVIP(user_index.getVip_level());

                        //设置头像
                        String head_pic = user_index.getPath();
                        // The raw path goes through ImageUrl.getUrl and is then loaded at 200 by
                        // 200 into the round portrait view.
                        head_pic = ImageUrl.getUrl(head_pic);
                        VolleyManager.loaderImage(getActivity(), civ_center_portrait, head_pic, 200, 200);
                        // Updates the cached can_live so the live taps in onClick follow the
                        // server's latest value.
                        MyApplication.getUserInfo().setCan_live(user_index.getCan_live());
                    }
                }
            }
        }
    }

    /**
     * 设置VIP
     *
     * @param level 用户的等级
     */
    private void setVIP(String level) {
        // Levels "0" to "3" each select a badge; any other string leaves the current badge
        // unchanged, and nothing changes when no user info is cached.
        if (MyApplication.getUserInfo() != null) {
            if (level.equals("0")) {//普通会员
                iv_center_user_type.setImageResource(R.mipmap.user_part_normal);
            } else if (level.equals("1")) {
                iv_center_user_type.setImageResource(R.drawable.vip_1);
            } else if (level.equals("2")) {
                iv_center_user_type.setImageResource(R.drawable.vip_2);
            } else if (level.equals("3")) {
                iv_center_user_type.setImageResource(R.drawable.vip_3);
            }
        }

    }

    public void startLiveShow() {

        try {
            // Sets the shared video type to video_live before starting the activity, then passes
            // the room id and user id from the cached user info; failures are only printed.
            SMGLiveConst.setVideoType("video_live");
            Intent intent = new Intent(getActivity(), LiveShowDataActivity.class);
            intent.putExtra("rong_roomid", MyApplication.getUserInfo().getRong_roomid());
            intent.putExtra("user_id", MyApplication.getUserInfo().getUser_id());

            getActivity().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
