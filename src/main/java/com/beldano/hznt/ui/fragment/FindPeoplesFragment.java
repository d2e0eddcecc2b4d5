/*
 * Builds a people-finding screen: a title bar with search and selection shortcuts, a tab strip
 * driving a lazy view pager of four child lists, and a tip asking the user to create or finish
 * their card. onViewCreated stores the root view and calls afterCreate, which binds views and
 * click listeners, builds the pages and their titles, and then requests the user's own info from
 * the server. The response, matched by request code 196, overwrites card_id and decides whether
 * the tip and its divider line show. card_id is shared between that handler and onClick, which
 * opens the card editor with it, and a CARD_CHANGE event repeats the request.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.ViewPagerFragmentAdapter;
import com.beldano.hznt.domain.ChatFriendInfo;
import com.beldano.hznt.domain.PeoplesType;
import com.beldano.hznt.myview.MyTabLayout;
import com.beldano.hznt.ui.activity.SearchMainActivity;
import com.beldano.hznt.ui.activity.card.CompileCardActivity;
import com.beldano.hznt.ui.activity.card.PeopleSelect;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.find.viewpage.LazyViewPager;
import com.beldano.hznt.utils.BuriedPointHelp;
import com.beldano.myutil.Constant.Constant;
import com.beldano.myutil.db.entity.UserInfo;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class FindPeoplesFragment extends BaseFragment implements View.OnClickListener, LazyFragmentPagerAdapter.Laziable {
    public ImageView iv_title_left;
    public TextView tv_title_right;
    public TextView tv_edit_my_card_tip;
    public RelativeLayout lay_title_bar;
    public MyTabLayout tab;
    public LazyViewPager fragmentViewPager;

    /**
     * Built in afterCreate. It can outlive the view, so it is cleared there to keep pages from
     * being added twice.
     */
    private List<Fragment> fragments;
    private ViewPagerFragmentAdapter tabAdapter;
    private String area = "";
    private PeoplesListFragment recommendFragment,nearbyFragment;
    private ContactsmanListFragment hotListFragment,newListFragment;
    /**
     * Starts from the locally cached user info and is replaced by the server value in
     * updateMyInfoUI; a value above zero means the user already has a card.
     */
    private int card_id;
    /**
     * Set in onViewCreated before afterCreate runs, since every lookup there goes through it.
     */
    public View rootView;
    public View line;
    private static final String TAG = "FindPeoplesFragment";

    public static FindPeoplesFragment newInstance() {
        return new FindPeoplesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_peoples, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        afterCreate();
    }
    private void afterCreate() {
        iv_title_left = (ImageView) rootView.findViewById(R.id.iv_title_left);
        tv_title_right = (TextView) rootView.findViewById(R.id.tv_title_right);
        tv_edit_my_card_tip = (TextView) rootView.findViewById(R.id.tv_edit_my_card_tip);
        line = rootView.findViewById(R.id.line);
        lay_title_bar = (RelativeLayout) rootView.findViewById(R.id.lay_title_bar);
        tab = (MyTabLayout) rootView.findViewById(R.id.tab);
        fragmentViewPager = (LazyViewPager) rootView.findViewById(R.id.fragmentViewPager);

        iv_title_left.setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        tv_edit_my_card_tip.setOnClickListener(this);
        // afterCreate runs each time the view is created, while the fragment object and this list
        // may persist between views.
        if(fragments==null){
            fragments = new ArrayList<>(2);
        }else{
            fragments.clear();
        }
        recommendFragment = PeoplesListFragment.newInstance(PeoplesType.RECOMMEND.type);
        nearbyFragment = PeoplesListFragment.newInstance(PeoplesType.NEARBY.type);
        hotListFragment = ContactsmanListFragment.newInstance(1);
        newListFragment = ContactsmanListFragment.newInstance(2);
        // The add order must match the title array below: recommended, nearby, hot (1), newest
        // (2).
        fragments.add(recommendFragment);
        fragments.add(nearbyFragment);
        fragments.add(hotListFragment);
        fragments.add(newListFragment);
        tabAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments, new String[]{getString(R.string.recommend_peoples_title),
                getString(R.string.nearby_peoples_title),"热门","最新"});
        fragmentViewPager.setAdapter(tabAdapter);
        fragmentViewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(fragmentViewPager);
        // Gives onClick a usable card_id before the server response arrives.
        card_id = MyApplication.getUserInfo().getCard_id();
        tab.setOnTabSelectedListener(new MyTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(MyTabLayout.Tab tab) {
                // The pager follows the selected tab by position, which lines up with the order of
                // fragments.
                fragmentViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() < BuriedPointHelp.peoples.length) {
                }
            }

            @Override
            public void onTabUnselected(MyTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(MyTabLayout.Tab tab) {

            }
        });
        // Runs last, after the views that the response handler updates have been found.
        getMyInfoFromNet();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                Intent intent = new Intent(getActivity(), SearchMainActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_title_right:
                PeopleSelect.start(getActivity(), PeopleSelect.SearchType.SYSTEM_CARD);
                break;
            case R.id.tv_edit_my_card_tip:
                // A positive card_id opens the editor on that card with isCreate "2"; otherwise it
                // is sent with card_id 0 and isCreate "1".
                if (card_id > 0) {
                    intent = new Intent(mContext, CompileCardActivity.class);
                    intent.putExtra("card_id", card_id);
                    intent.putExtra("is_my_card", "2");
                    intent.putExtra("video_size", "0");
                    intent.putExtra("isCreate", "2");
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, CompileCardActivity.class);
                    intent.putExtra("card_id", 0);
                    intent.putExtra("is_my_card", 2);
                    intent.putExtra("video_size", "0");
                    intent.putExtra("isCreate", "1");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            // 196 is the code passed by getMyInfoFromNet, so only that request's reply is handled
            // here.
            if(requestCode == 196) {
                try {
                    ChatFriendInfo info = JsonManager.parseJson(response,ChatFriendInfo.class);
                    if (null != info) {
                        // A 304 code returns without touching the UI. Only 200 updates it, and any
                        // other code or a parse exception leaves card_id and the tip as they were.
                        if(info.getCode() == 304){
                            return;
                        }
                        if (info.getCode() == 200) {
                            UserInfo userInfo = info.getData().userinfo;
                            updateMyInfoUI(userInfo);
                        }
                    }
                } catch (Exception e) {

                }
            }

        }

        // Network errors are ignored, so the tip keeps whatever state it had and card_id keeps its
        // current value.
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    /**
     * 从服务器获取自己的信息
     */
    private void getMyInfoFromNet() {
        String url = UrlEntity.hostUrl("rm/api_comm/user_info");
        // Sends the cached user id and a cache_time of 0, and request code 196 routes the reply to
        // the check in responses.
        HttpManager.volleyPost(url, HttpManager.getMap("user_id",String.valueOf(MyApplication.getUserInfo().getUser_id()),
                "cache_time", String.valueOf(0)), responses, 196);
    }

    /**
     * For example, a card_id of 0 or below shows the create tip. A card_id of 12 with a
     * card_finish_ratio of 60 shows the edit tip. A ratio of 80 or more hides both the tip and its
     * divider line.
     */
    private void updateMyInfoUI(UserInfo userInfo) {
        card_id = userInfo.card_id;
        if (userInfo.card_id <= 0) {
            tv_edit_my_card_tip.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            tv_edit_my_card_tip.setText(R.string.create_my_card_tip);
        } else {
            if (userInfo.card_finish_ratio < 80) {
                tv_edit_my_card_tip.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_edit_my_card_tip.setText(R.string.edit_my_card_tip);
            } else {
                tv_edit_my_card_tip.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(Constant.EventBusType event) {
        // Re-fetching after a card change lets the tip and card_id reflect the updated card.
        if (event == Constant.EventBusType.CARD_CHANGE) {
            getMyInfoFromNet();
        }
    }
}
