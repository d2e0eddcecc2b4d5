/*
 * Builds a three-tab screen of news, resources and live pages in a LazyViewPager fed by
 * FindAdapter, and restyles each tab's custom view as the selection changes. The search bar opens
 * contact search. The more icon toggles a publish popup whose choices open publish or edit
 * screens, open the live center, or start a live-broadcast flow. That flow asks for permissions,
 * then posts a user-info request whose reply comes back through the shared responses callback
 * under code 196. getVerInfo then either starts broadcasting through startLiveShow or shows a
 * review notice or a verification dialog.
 */
package com.beldano.hznt.ui.activity.find.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ChatFriendInfo;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.ui.activity.center.activity.LiveShowDataActivity;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.find.activity.EditAdvertorialActivity;
import com.beldano.hznt.ui.activity.find.activity.EditResourceActivity;
import com.beldano.hznt.ui.activity.find.activity.PublishResourceActivity;
import com.beldano.hznt.ui.activity.find.adapter.FindAdapter;
import com.beldano.hznt.ui.activity.find.entity.HasFreeTimeEntity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.ui.activity.home.SearchContactsActivity;
import com.beldano.hznt.ui.activity.live.activity.ActLiveCenter;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.PopWindowUtils;
import com.beldano.hznt.utils.VerifyHelper;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;
import com.beldano.myutil.util.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFragment extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    private LazyViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout fab1;//标题
    private FindAdapter tabAdapter;
    private LinearLayout lin_search;
    private ImageView img_show_more;
    private List<String> tabTitles;
    private View mView;
    /**
     * 自定义popupWindow控件Model类
     */
    private PopWindowUtils mPopWindowUtils;

    /**
     * Page fragments in pager order; index i pairs with tabTitles.get(i) in the tab loop below,
     * and both lists are handed to FindAdapter together.
     */
    private List<BaseFragment> fragments;
    private FragmentNews fragmentNews;//资讯fragment
    private FragmentResources resourcesFragment;//资源fragment
    private FragmentLive fragmentLive;

    /**
     * Created on the first live attempt by an unverified user and reused on later attempts.
     */
    private VerifyHelper verifyHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before setAdapter and setupWithViewPager below, because those calls
        // dereference viewPager and tabLayout, which initView looks up.
        mView = inflater.inflate(R.layout.fragment_find, container, false);
        initTabs();
        initView(mView);
        fragments = new ArrayList<>();
        fragmentNews = new FragmentNews();
        resourcesFragment = new FragmentResources();
        fragmentLive = new FragmentLive();

        // The add order fixes page positions: 0 is news, 1 is resources and 2 is live, matching
        // the order of the titles added in initTabs.
        fragments.add(fragmentNews);
        fragments.add(resourcesFragment);
        fragments.add(fragmentLive);

        tabAdapter = new FindAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Each tab gets a custom view after setupWithViewPager, which rebuilds the tabs from the
        // adapter. Doing this before that call would lose the custom views. Titles come from
        // tabTitles, so tabTitles must hold at least getCount() entries or get(i) throws.
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            // getTabAt(i) is non-null for every i below getCount(), because setupWithViewPager has
            // just created one tab per adapter page.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);
            TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            ImageView img = (ImageView) tab.getCustomView().findViewById(R.id.tab_img);
            // Only tab 0 is styled as selected here, because no selection callback runs for the
            // initial tab. Without this block it would look unselected. The other tabs keep the
            // tab_item layout's own styling until they are selected and later unselected.
            if (i == 0) {//刚开始进来的时候，默认选中第一项
                tv.setSelected(true);
                img.setImageResource(R.drawable.contacts_navlabel);
                tv.setTextColor(getResources().getColor(R.color.c_202021));
                tv.setTextSize(18);
                tv.getPaint().setFakeBoldText(true);
                img.setVisibility(View.VISIBLE);
            }
            tv.setText(tabTitles.get(i));
        }

        // Installed after every tab has a custom view, because both callbacks call getCustomView()
        // and would fail on a tab without one. Selected style is 18sp bold dark text with the
        // indicator image shown; unselected style is 16sp regular grey text with the image gone.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tv.setTextSize(18);
                tv.getPaint().setFakeBoldText(true);
                tv.setTextColor(getResources().getColor(R.color.c_202021));
                ImageView img = (ImageView) tab.getCustomView().findViewById(R.id.tab_img);
                img.setImageResource(R.drawable.contacts_navlabel);
                img.setVisibility(View.VISIBLE);
                //这里可不做操作，因为配置了viewPager那tab也会随着切换tab
                viewPager.setCurrentItem(tab.getPosition());
                LogUtil.e("========onTabSelected============", "" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tv.setTextSize(16);
                tv.getPaint().setFakeBoldText(false);
                tv.setTextColor(getResources().getColor(R.color.c_686B70));
                ImageView img = (ImageView) tab.getCustomView().findViewById(R.id.tab_img);
                img.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        return mView;
    }

    /**
     * 加载发布菜单弹窗
     */
    private void initPopupWindowView() {
        // The popup and its menu list are built only on the first call; later calls reuse the same
        // popup and only show it again.
        if (mPopWindowUtils == null) {
            List<MenuItem> mlist = new ArrayList<>();
            mlist.add(new MenuItem("发布资源", R.drawable.found_fresources));
            mlist.add(new MenuItem("发资讯", R.drawable.found_fnews));
            // The listener maps the clicked position to a screen. Every branch, including any
            // unmatched position, ends by dismissing the popup.
            mPopWindowUtils = new PopWindowUtils(getActivity(), mlist, 5, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    switch (position) {
                        // Position 0 is the first menu item, publishing a resource.
                        case 0:
                            Intent intent = new Intent(mContext, PublishResourceActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 3:
                            // Going live first asks for camera, storage and audio
                            // permissions. Only once they are granted does it fetch the user's
                            // info, and the flow continues in responses under request code 196.
                            Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                                    .setDeniedDialogState(true).setDeniedMessage("请开启相机、存储和录音权限")
                                    .build(), new AcpListener() {
                                @Override
                                public void onGranted() {
                                    //权限允许
                                    LogUtil.e("==========onGranted=====", "onGranted");
                                    // Without a connection no request is sent; a toast is shown
                                    // and the live flow stops there.
                                    if (NetUtils.isNetWorkConnected(mContext)) {
                                        // The user id is read from shared preferences at click
                                        // time. Posting it as user_id returns the profile whose
                                        // can_live value getVerInfo reads.
                                        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/user_info"), HttpManager.getMap("user_id", SharePreferenceUtil.getMyUserId(mContext)), responses, 196);
                                    } else {
                                        Toast.makeText(mContext, "网络信号差，请稍后。。。", Toast.LENGTH_SHORT).show();
                                    }
                                }


                                @Override
                                public void onDenied(List<String> permissions) {
                                    // A denial only logs here; this fragment does nothing further.
                                    LogUtil.e("==========onDenied=====", "onDenied");
                                }
                            });
                            break;
                        case 2:
                            // Position 2 opens the live center directly, with no permission
                            // request or verification step.
                            Intent intent2 = new Intent(getActivity(), ActLiveCenter.class);
                            getActivity().startActivity(intent2);
                            break;
                        case 1:
                            // Position 1, the second menu item, opens the advertorial editor.
                            Intent intent6 = new Intent(mContext, EditAdvertorialActivity.class);
                            mContext.startActivity(intent6);
                            break;
                        default:
                            break;
                    }
                    mPopWindowUtils.dismiss();
                }
            });
        }
        // Runs on every call, so the popup is shown both when it is first built and each time it
        // is reused.
        mPopWindowUtils.show();

    }

    /**
     * 查询免费发布资源的次数
     */
    private void getFreeTime() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/has_free_time"), map, new HttpManager.Responses() {
            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {

            }

            @Override
            public void onResponse(String string, int requestCode) {
                LogUtil.e("ReleasePopupWindow", "免费发布资源的次数：" + string);
                HasFreeTimeEntity entity = JsonManager.parseJson(string, HasFreeTimeEntity.class);
                if (entity != null) {
                    int code = entity.getCode();
                    if (code == 200) {
                        Intent intent = new Intent(mContext, PublishResourceActivity.class);
                        mContext.startActivity(intent);
                    } else if (code == 400) {
                        ToastUtils.makeShortMessage(entity.getMsg());
                    } else if (code == 400502) {
                        showReminder();
                    } else if (code == 400503) {
                        showNotSufficientFunds(entity.getData());
                    }
                }
            }
        }, 228);
    }

    /**
     * 温馨提示，确认后进入编辑资源页
     */
    private void showReminder() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(mContext.getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        builder.setMessage(mContext.getResources().getString(R.string.reminder_release_text));
        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, EditResourceActivity.class);
                intent.putExtra("type", "1");
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 华点余额不足
     */
    private void showNotSufficientFunds(HasFreeTimeEntity.Data data) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("余额不足");
        builder.setTitleTvColor(mContext.getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        builder.setMessage(String.format(mContext.getResources().getString(R.string.reminder_notSufficient_funds_text), data.getUser_left_hd() + ""));
        builder.setLeftButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("确定充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(mContext, RechargeActivity.class));
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 网络请求结果回调
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            ToastUtils.makeLongMessage("连接网络超时");
        }

        @Override
        public void onResponse(String results, int requestCode) {
            if (requestCode == 196) {
                getVerInfo(results);
            }
        }
    };

    /**
     * @param results 获取个人信息
     */

    private void getVerInfo(String results) {

        // A null entity, a code other than 200, null data or null userinfo each end the method
        // silently, with no message to the user.
        ChatFriendInfo entity = ParseJsonEntity.parseJson(results, ChatFriendInfo.class);
        if (entity != null) {
            if (entity.getCode() == 200) {
                if (entity.getData() != null) {
                    if (entity.getData().userinfo != null) {

                        // can_live is saved to the app-wide user info before branching, so the
                        // stored status is refreshed whichever branch runs. An int 1 is stored as
                        // the string "1".
                        MyApplication.getUserInfo().setCan_live(String.valueOf(entity.getData().userinfo.can_live));
                        // Trace: can_live 1 starts broadcasting; 2 shows the under-review toast; 0
                        // or any other value falls through to the verification dialog, which
                        // receives realname_validated and vip_level.
                        if (1 == (entity.getData().userinfo.can_live)) {
                            startLiveShow();//开始直播
                        } else {
                            //0未认证，2正在认证中
                            if (2 == entity.getData().userinfo.can_live) {
                                Toast.makeText(getActivity(), "正在直播认证审核中，暂时无法开播。。。", Toast.LENGTH_SHORT).show();
                            } else {
                                if (verifyHelper == null) {
                                    verifyHelper = new VerifyHelper(getActivity());
                                }
                                verifyHelper.showVerifyDialog(entity.getData().userinfo.realname_validated, entity.getData().userinfo.vip_level, false);//未认证
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 开始直播
     */
    public void startLiveShow() {
        // Sets the video type globally before the activity starts, and takes the room id and user
        // id from the app-wide user info. Any exception, such as a null getActivity() after the
        // fragment has detached, is printed and the start is skipped.
        try {
            SMGLiveConst.setVideoType("video_live");
            Intent intent = new Intent(getActivity(), LiveShowDataActivity.class);

            intent.putExtra("rong_roomid", MyApplication.getUserInfo().getRong_roomid());
            intent.putExtra("user_id", MyApplication.getUserInfo().getUser_id());
            getActivity().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void initView(View mView) {
        // Wires the search bar and the more icon to this fragment's onClick, then looks up the tab
        // strip and pager that onCreateView binds together.
        lin_search = (LinearLayout) mView.findViewById(R.id.lin_search);
        lin_search.setOnClickListener(this);
        img_show_more = (ImageView) mView.findViewById(R.id.img_show_more);
        img_show_more.setOnClickListener(this);
        tabLayout = (TabLayout) mView.findViewById(R.id.tab);
        fab1 = (AppBarLayout) mView.findViewById(R.id.fab1);
        viewPager = (LazyViewPager) mView.findViewById(R.id.viewPager);


    }


    /**
     * Must run before the adapter is created: the tab titles and FindAdapter both read tabTitles,
     * in the same order as the fragments list.
     */
    private void initTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add("资讯");
        tabTitles.add("资源");
        tabTitles.add("直播");

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only moves the pager to the tab's position; it does no restyling of the custom tab
        // views.
        viewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    @Override
    public void onClick(View v) {
        // The more icon toggles the popup: a showing popup is dismissed, otherwise it is built if
        // needed and shown. The short-circuit && keeps a null popup from reaching isShowing.
        switch (v.getId()) {
            case R.id.lin_search:
                startActivity(new Intent(getContext(), SearchContactsActivity.class));
                break;
            case R.id.img_show_more://发布资源
                if (mPopWindowUtils != null && mPopWindowUtils.isShowing()) {
                    mPopWindowUtils.dismiss();
                } else {
                    initPopupWindowView();
                }

                break;
        }
    }

}
