/*
 * Shows a three-page pager (articles, live, video) under an ad banner, plus a popup menu for
 * publishing content or starting a live broadcast. onCreateView builds the pages and their tab
 * labels and styles each tab's custom view. Selecting a tab restyles it and calls Get with an ad
 * seat id, which posts an ad request; the shared responses callback routes its answer (action 57)
 * to updateAdUI, which fills mAdList and the banner. The "start live" menu item asks for camera,
 * storage and audio permissions, then posts a user-info request (action 196). getVerInfo reads
 * that answer and either opens the live show, shows a review-pending toast or shows a verification
 * dialog. adIndex holds the last requested seat, so onActivityCreated and onResume reload the seat
 * currently in use.
 */
package com.beldano.hznt.ui.activity.live.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.BannerModel;
import com.beldano.hznt.domain.ChatFriendInfo;
import com.beldano.hznt.domain.MenuItem;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.SearchMainActivity;
import com.beldano.hznt.ui.activity.center.activity.LiveShowDataActivity;
import com.beldano.hznt.ui.activity.find.activity.EditAdvertorialActivity;
import com.beldano.hznt.ui.activity.find.adapter.FindAdapter;
import com.beldano.hznt.ui.activity.find.fragment.FragmentAdvertorial;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.ui.activity.live.activity.ActLiveCenter;
import com.beldano.hznt.ui.activity.live.activity.ActLiveVideoCenter;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.IntentUtils;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.hznt.utils.PopWindowUtils;
import com.beldano.hznt.utils.VerifyHelper;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.myutil.Constant.Constant;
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
import java.util.List;
import java.util.Map;

/**
 * Acts as its own banner adapter and click delegate: the banner's models are ad picture URLs, and
 * item positions line up with mAdList.
 */
public class FragmentLiveInfo extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener,
        BGABanner.Delegate<ImageView,String>, BGABanner.Adapter<ImageView, String>
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private final String TAG="FragmentLiveInfo";
    private LiveFragment liveFragment;
    private LiveVideoFragment liveVideoFragment;
    private FragmentAdvertorial fragmentAdvertorial;
    private LazyViewPager fragmentViewPager;
    /**
     * List order fixes the page positions: 0 articles, 1 live, 2 video, index-aligned with the
     * labels in broadcasts and with the seat ids chosen on tab selection.
     */
    private List<BaseFragment> fragments;
    private TabLayout tabLayout;
    private View view;
    private FindAdapter tabAdapter;
    /**
     * Tab titles, read by index in the styling loop, so they must have at least as many entries as
     * fragments.
     */
    private List<String> broadcasts ;
    private ImageView img_add;
    private ImageView img_search;
    /**
     * Built lazily on the first tap of the add button and reused afterwards.
     */
    private PopWindowUtils mPopWindowUtils;
    /**
     * Built once in initKickDialog during initView, so it exists before any kick event can arrive
     * after onCreateView.
     */
    private CustomDialog mKickCustomDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before initView, which looks up every child through it; initDatas
        // must run before the adapter is created because broadcasts supplies the tab titles.
        view = inflater.inflate(R.layout.activity_find_new_main, container, false);
        initDatas();
        initView();
        fragments = new ArrayList<>();
        liveVideoFragment = new LiveVideoFragment();
        liveFragment = new LiveFragment();
        fragmentAdvertorial = new FragmentAdvertorial();
        fragments.add(fragmentAdvertorial);
        fragments.add(liveFragment);
        fragments.add(liveVideoFragment);
        fragmentViewPager.setAdapter(tabAdapter);
        // The adapter gets the same fragments list and title list, so page count and titles stay
        // in step.
        tabAdapter = new FindAdapter(getChildFragmentManager(), fragments, broadcasts);
        fragmentViewPager.setAdapter(tabAdapter);
        // Linking creates one tab per adapter page, so getTabAt(i) in the loop below returns a tab
        // for each index up to getCount().
        tabLayout.setupWithViewPager(fragmentViewPager);
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_item);
            TextView tv_tabname = (TextView) tabAt.getCustomView().findViewById(R.id.tab_text);
            ImageView tabImg = (ImageView) tabAt.getCustomView().findViewById(R.id.tab_img);
            // Only the first tab starts with the selected look (blue, 18sp, fake bold, indicator
            // icon visible), matching the pager's starting page; the other tabs keep the tab_item
            // layout's defaults.
            if (i==0){
                tv_tabname.setSelected(true);
                tabImg.setImageResource(R.drawable.icon_selected);
                tv_tabname.setTextColor(getResources().getColor(R.color.c_377fff));
                tv_tabname.setTextSize(18);
                tv_tabname.getPaint().setFakeBoldText(true);
                tabImg.setVisibility(View.VISIBLE);
            }
            tv_tabname.setText(broadcasts.get(i));
        }
        // Select and unselect restyle the custom views set in the loop above: the selected tab
        // turns 18sp bold blue with its indicator shown, and the unselected tab goes back to 14sp
        // grey with the indicator gone.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv_tabname = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tv_tabname.setTextSize(18);
                tv_tabname.getPaint().setFakeBoldText(true);
                tv_tabname.setTextColor(getResources().getColor(R.color.c_377fff));
                ImageView tabImg = (ImageView) tab.getCustomView().findViewById(R.id.tab_img);
                tabImg.setImageResource(R.drawable.icon_selected);
                tabImg.setVisibility(View.VISIBLE);
                // After switching the page, the banner is reloaded for that tab's seat; for
                // example, tapping the video tab (position 2) calls Get(3), which also sets
                // adIndex to 3.
                fragmentViewPager.setCurrentItem(tab.getPosition());
                LogUtil.e("========onTabSelected============",""+tab.getPosition());
                // each tab loads the ads of its own seat
                if (tab.getPosition()==0)
                    Get(6);
                else if (tab.getPosition()==1)
                    Get(4);
                else if (tab.getPosition()==2)
                    Get(3);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_tabname = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                tv_tabname.setTextSize(14);
                tv_tabname.getPaint().setFakeBoldText(false);
                tv_tabname.setTextColor(getResources().getColor(R.color.c_999999));
                ImageView tabImg = (ImageView) tab.getCustomView().findViewById(R.id.tab_img);
                tabImg.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first banner load uses adIndex's default of 6, the article tab's seat, because the
        // pager starts on page 0.
        Get(adIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posts the ad request for the stored seat without changing adIndex; its answer also
        // goes through action 57 to updateAdUI, so whichever response arrives last decides what
        // the banner shows.
        Map<String ,String> params = HttpManager.getMap(
                "seat_id",String.valueOf(adIndex),
                "area", LocationUtils.getCityParam()
        );
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_ad/get_ad_v2"), params, responses, 57);
    }

    private void initDatas() {
        // mAdList is created here, before any request is posted, so updateAdUI and banner clicks
        // never see it null.
        mAdList=new ArrayList<>();
        broadcasts = new ArrayList<>();
        broadcasts.add("文章");
        broadcasts.add("直播");
        broadcasts.add("视频");
    }

    private void initView() {
        img_add = (ImageView) view.findViewById(R.id.img_add);
        img_add.setOnClickListener(this);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        img_search.setOnClickListener(this);

        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        fragmentViewPager = (LazyViewPager) view.findViewById(R.id.viewPager);
        initKickDialog();
        mBanner=(BGABanner) view.findViewById(R.id.banner);
        mBanner.setDelegate(this);
    }

    /**
     * The dialog's only button just dismisses it; onEventMainThread shows it again for each kick
     * event.
     */
    private void initKickDialog(){
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(getString(R.string.dialog_scan_live_kicked_msg));
        builder.setCenterButton("确认", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                }
        });
        mKickCustomDialog = builder.create();
    }

    /**
     * Stores the seat in adIndex before posting, so onResume and onBannerItemClick work with the
     * seat whose ads are being shown; the city parameter narrows the ads by area.
     */
    public void Get(int index) {
        LogUtil.e("=======hh=====index==============",""+index);
        adIndex=index;
        Map<String ,String> params = HttpManager.getMap(
                "seat_id",String.valueOf(index),
                "area", LocationUtils.getCityParam()
        );
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_ad/get_ad_v2"), params, responses,
                57);
    }
    /**
     * Any failure along the chain (unparsable JSON, a code other than 200, missing data or
     * userinfo) ends silently with no message. Otherwise can_live is first copied into the app's
     * user info as a string, and only then is the branch chosen.
     */
    private void getVerInfo(String result){
        ChatFriendInfo friend= ParseJsonEntity.parseJson(result, ChatFriendInfo.class);
        if (friend!=null){
            if (friend.getCode()==200){
                if (friend.getData()!=null){
                    if (friend.getData().userinfo!=null){
                        MyApplication.getUserInfo().setCan_live(String.valueOf(friend.getData().userinfo.can_live));
                        // can_live: 1 = allowed, 2 = verification pending, otherwise not verified
                        if (friend.getData().userinfo.can_live==1){

                            startLiveShow();

                        }else if (friend.getData().userinfo.can_live==2){
                            Toast.makeText(getActivity(),"正在直播认证审核中，暂时无法开播。。。",Toast.LENGTH_SHORT).show();
                        }else{
                            // The helper is created on the first unverified result and reused
                            // afterwards.
                            if (verifyHelper==null){
                                verifyHelper=new VerifyHelper(getActivity());
                            }
                            verifyHelper.showVerifyDialog(friend.getData().userinfo.realname_validated, friend.getData().userinfo.vip_level,false);
                        }
                    }
                }
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    private VerifyHelper verifyHelper;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                // The add button toggles the popup: a tap while it is showing closes it, otherwise
                // it is built if needed and shown.
                if (mPopWindowUtils != null && mPopWindowUtils.isShowing()) {
                    mPopWindowUtils.dismiss();
                } else {
                    initPopupWindowView();
                }
                break;
            case R.id.img_search:
                startActivity(new Intent(getActivity(), SearchMainActivity.class));
                break;
        }
    }

    private void initPopupWindowView() {
        if (mPopWindowUtils == null){
            // Item order matches the switch cases below: 0 article editor, 1 start live, 2 video
            // center, 3 live center.
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem("发文章",R.drawable.nav_xiewenzhang));
            items.add(new MenuItem("开直播",R.drawable.nav_kaizhibo));
            items.add(new MenuItem("发视频",R.drawable.nav_fashipin));
            items.add(new MenuItem("直播中心",R.drawable.nav_gerenzhongxin));
            mPopWindowUtils = new PopWindowUtils(getActivity(), items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    switch (position){
                        case 0:
                            mContext.startActivity(new Intent(mContext, EditAdvertorialActivity.class));
                            break;
                        case 1:
                    // The permission result arrives asynchronously. On grant, with the network up,
                    // the user-info request is posted as action 196, so its answer goes to
                    // getVerInfo; on denial the result is only logged.
                    Acp.getInstance(mContext).request(new AcpOptions.Builder()
                            .setPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO)
                            .setDeniedDialogState(true)
                            .setDeniedMessage("请开启相机、存储和录音权限")
                            .build(), new AcpListener() {
                        @Override
                        public void onGranted() {
                            LogUtil.e("==========onGranted=====","onGranted");
                                if (NetUtils.isNetWorkConnected(mContext)){
                                    int requestId = 196;
                                    Map<String, String> map = HttpManager
                                            .getMap("user_id",SharePreferenceUtil.getMyUserId(mContext));
                                    HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/user_info"),map, responses, requestId);

                                }else{
                                    Toast.makeText(mContext,"网络信号差，请稍后。。。",Toast.LENGTH_SHORT).show();
                                }
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            LogUtil.e("==========onDenied=====","onDenied");
                        }
                    });
                    break;
                        case 2:
                            startActivity(new Intent(mContext, ActLiveVideoCenter.class));
                            break;
                        case 3:
                            Intent intent = new Intent(getActivity(), ActLiveCenter.class);
                            getActivity().startActivity(intent);
                            break;
                    }
                    // Runs after every item, including case 1, whose permission flow goes on after
                    // the popup has closed.
                    mPopWindowUtils.dismiss();
                }

            });
        }
        mPopWindowUtils.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragmentViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Only KICK_LIVE_ROOM reacts; every other event type is ignored.
     */
    public void onEventMainThread(Constant.EventBusType type) {
        if (type == Constant.EventBusType.KICK_LIVE_ROOM) {
            mKickCustomDialog.show();
        }
    }

    /**
     * Holds the most recently parsed ad response.
     */
    private Ad ad;
    /**
     * Starts at 6, the article tab's seat; Get overwrites it whenever a tab is selected.
     */
    private int adIndex=6;
    /**
     * Only a code of 200 with a non-empty ad_list replaces mAdList and the banner. An empty list
     * leaves the previous ads and banner as they were, so click positions still match. Any
     * exception during parsing or building, such as null data, is swallowed and the banner stays
     * unchanged.
     */
    private void updateAdUI(String result) {
        ArrayList<View> viewList = new ArrayList<>();
        try {
            ad = JsonManager.parseJson(result, Ad.class);
            LogUtil.i(TAG, "updateAdUI:" + result);
            if (null != ad && ad.getCode() == 200) {
                List<Ad.AdList> tempList = ad.getData().ad_list;
                if (!tempList.isEmpty()) {
                    mAdList.clear();
                    mAdList.addAll(tempList);
                    BannerModel bannerModel=new BannerModel();
                    List<String> urlList=new ArrayList<>();
                    // Each ad adds one URL and one inflated view; for example, three ads give
                    // three URLs, three views and auto-play on, while a single ad turns auto-play
                    // off.
                    for (Ad.AdList adItem : tempList) {
                        urlList.add(adItem.ad_pic);
                        XCRoundRectImageView itemView = (XCRoundRectImageView) View.inflate(
                                getActivity(), R.layout.ad_banner_item, null);
                        viewList.add(itemView);
                    }
                    bannerModel.imgs=urlList;
                    mBanner.setAutoPlayAble(bannerModel.imgs.size() > 1);
                    mBanner.setAdapter(this);
                    // With this fragment as adapter, the banner then calls fillBannerItem once per
                    // item, passing that item's URL as the model.
                    mBanner.setData(viewList, bannerModel.imgs, null);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * One callback serves every request, and the action code picks the handler. Any failed
     * request, whatever its action, shows the same network-timeout toast.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int action) {
            // 57: ad banner request, 196: user info request
            switch (action) {
                case 57:
                    updateAdUI(result);
                    break;
                case 196:
                    getVerInfo(result);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int action) {
            ToastUtils.makeLongMessage("连接网络超时");
        }
    };
    private BGABanner mBanner;
    private List<Ad.AdList> mAdList;
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

        // position indexes mAdList, which matches the banner's items because both were filled from
        // the same tempList in updateAdUI.
        IntentUtils.startWebViewActivity(getActivity(),  mAdList.get(position).ad_link, mAdList.get(position).ad_name);
        if (adIndex==6){

        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Loads the ad picture at the URL given as model into the banner's item view.
        HttpManager.loaderImage(itemView, model, 500, 400);
    }

    /**
     * Sets the video type to live before opening the live show screen, and passes the room id and
     * user id stored in the app's user info; any exception is only printed, so the screen may not
     * open.
     */
    public void  startLiveShow(){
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

}
