/*
 * Shows a group's home page: header details passed in by the caller, a paged feed of that group's
 * posts, and actions to join, post and view members. initData reads the data bundle, fills the
 * header and requests page 1. The first successful reply creates and attaches the adapter, and
 * later replies append to mData. EventBus subscribers, registered in onCreate and removed in
 * onDestroy, patch single posts in mData when comment or like counts change elsewhere. Refresh
 * resets to page 1, load-more raises the page, and a failed fetch steps it back.
 */
package com.beldano.hznt.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.DynamicAdapter;
import com.beldano.hznt.domain.contacts.DynamicObj;
import com.beldano.hznt.myview.RecycleViewForScrollView;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * <圈子主页></>
 */

public class GroupIntroDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {

    private ImageView iv_back;
    private ImageView iv_right;
    private XCRoundRectImageView iv_group;
    private TextView tv_group_name, tv_group_people, tv_group_state, tv_notice;
    private RelativeLayout rl_group_state, rl_group_intro;
    private RecycleViewForScrollView recyclerView;
    private DynamicAdapter mAdapter;
    private SmartRefreshLayout srl;
    private String circle_name;
    /**
     * Overwritten from the data bundle in initData and then used by the feed request, the join
     * request and both outgoing intents.
     */
    private String circle_id = "";
    private int page = 1;
    /**
     * Feed items shared with the adapter; fetches append to it, refresh clears it, and the event
     * subscribers replace single entries in place.
     */
    private List<DynamicObj.DynamicList.DynamicContent> mData = new ArrayList<>();
    private int _firstItemPosition = -1;// 当前屏幕的第一个位置
    private int _lastItemPosition;// 当前屏幕的最后一个位置
    /**
     * Views at the top and bottom of the screen, captured together with the positions above; they
     * are only assigned in the scroll listener.
     */
    private View fistView;
    private View lastView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_intro_detail;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
        // Registration comes after the first feed request has started, and both subscribers check
        // mAdapter for null because an event can arrive before the first reply creates it.
        EventBus.getDefault().register(this);
    }

    /**
     * Adds one comment to the post with this id. If the id is not in mData, nothing changes.
     * parseInt throws if the id is not numeric.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String dynamic_id) {
        if (TextUtils.isEmpty(dynamic_id)) {
            return;
        }
        // A linear search by id that parses the string id on every pass; the first match wins, so
        // a repeated id only updates its first copy.
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getDynamic_id() == Integer.parseInt(dynamic_id)) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        DynamicObj.DynamicList.DynamicContent content = mData.get(position);
        // Only the comment total changes, from 4 to 5 for example; the item is removed and
        // reinserted at the same index, and the whole list goes back to the adapter.
        content.setTotal_discuss(content.getTotal_discuss() + 1);
        mData.remove(position);
        mData.add(position, content);
        if (mAdapter != null) {
            mAdapter.setmData(mData);
        }
    }

    /**
     * Updates a post's like count and like state. The map needs "dynamic_id", "zan_count" and
     * "iszan". A missing key unboxes null and throws; an unknown id changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HashMap<String, Integer> map) {
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            // map.get returns an Integer, and comparing it with the int id unboxes it, so this
            // compares values, not references.
            if (mData.get(i).getDynamic_id() == map.get("dynamic_id")) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        DynamicObj.DynamicList.DynamicContent content = mData.get(position);
        content.setTotal_praise(map.get("zan_count"));
        // An iszan of 1 sets the user's own like and any other value clears it, while zan_count
        // replaces the total instead of adding to it.
        if (map.get("iszan") == 1) {
            content.setSelf_praise(true);
        } else {
            content.setSelf_praise(false);
        }
        mData.remove(position);
        mData.add(position, content);
        if (mAdapter != null) {
            mAdapter.setmData(mData);
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_group = (XCRoundRectImageView) findViewById(R.id.iv_group);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_group_people = (TextView) findViewById(R.id.tv_group_people);
        tv_group_state = (TextView) findViewById(R.id.tv_group_state);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        rl_group_state = (RelativeLayout) findViewById(R.id.rl_group_state);
        recyclerView = (RecycleViewForScrollView) findViewById(R.id.recyclerView);
        rl_group_intro = (RelativeLayout) findViewById(R.id.rl_group_intro);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        // The screen must be started with a bundle under the key data, or this line throws before
        // anything is shown.
        circle_id = bundle.getString("circle_id");
        GlideUtils.load(this, iv_group, bundle.getString("circle_img"));
        circle_name = bundle.getString("circle_name");
        tv_group_name.setText(circle_name);
        tv_group_people.setText(bundle.getString("join_number") + "人加入>");
        // self_join picks the starting state of the join row: when already joined it is disabled,
        // so taps never reach onClick; otherwise it stays enabled.
        if (bundle.getBoolean("self_join")) {
            rl_group_state.setBackgroundResource(R.drawable.buttonbg_press);
            tv_group_state.setText("已加入");
            rl_group_state.setEnabled(false);
        } else {
            rl_group_state.setBackgroundResource(R.drawable.list_but_select);
            tv_group_state.setText("+加入");
            rl_group_state.setEnabled(true);
        }
        tv_notice.setText(bundle.getString("circle_notice"));
        // The first fetch starts here, before initListener attaches the click and scroll
        // listeners.
        getData();
    }

    private void getData() {
        // The feed request sends type circle, this group's circle_id and the current page.
        Map<String, String> params = HttpManager.getMap("type", "circle", "circle_id", circle_id, "page", String.valueOf(page));
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/index"), params, responses, 343);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestTag) {
            // Only the feed request uses this shared callback, so other tags are ignored.
            if (requestTag == 343) {
                try {
                    DynamicObj obj = JsonManager.parseJson(response, DynamicObj.class);
                    if (obj != null && obj.getCode() == 200) {
                        // The adapter is created on the first successful reply, together with the
                        // layout manager and animator; later replies, including those after a
                        // refresh, only append and call setmData.
                        if (mAdapter == null) {
                            mData.addAll(obj.getData().getList());
                            mAdapter = new DynamicAdapter(GroupIntroDetailActivity.this, mData);
                            recyclerView.setLayoutManager(new LinearLayoutManager(GroupIntroDetailActivity.this));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(mAdapter);
                        } else {
                            mData.addAll(obj.getData().getList());
                            mAdapter.setmData(mData);
                        }
                    } else {
                        Toast.makeText(GroupIntroDetailActivity.this, obj.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError paramVolleyError, int requestTag) {
            // The page > 1 check keeps a failed first or refreshed load at page 1; a failure on
            // page 3 leaves page at 2.
            if (requestTag == 343 && page > 1) {
                page--;
            }
        }
    };

    //加入圈子
    private void addGroup(String circle_id) {
        Map<String, String> params = HttpManager.getMap("circle_id", circle_id);
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/Circle/join"), params, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestTag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On code 200 the row switches to the same joined style and disabled state as
                    // a self_join start, so it cannot be tapped again.
                    if (jsonObject.optInt("code") == 200) {
                        Toast.makeText(mContext, "加入圈子成功", Toast.LENGTH_SHORT).show();
                        rl_group_state.setBackgroundResource(R.drawable.buttonbg_press);
                        tv_group_state.setText("已加入");
                        rl_group_state.setEnabled(false);
                    } else {
                        Toast.makeText(mContext, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onErrorResponse(VolleyError paramVolleyError, int requestTag) {

            }
        }, 355);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        rl_group_intro.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        rl_group_state.setOnClickListener(this);

        // Tracks the first and last visible positions, and the views at those ends, as the list
        // scrolls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // 找到当前显示的最后的item的position
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    // 找到第一显示的item的position
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    int childCount = linearManager.getChildCount();
                    // The first branch fires when the top edge moves further down the list, the
                    // second when the bottom edge moves back up. Going from items 0–3 to 1–4 takes
                    // the first branch, since -1 or 0 is below 1; going back from 1–4 to 0–3 takes
                    // the second, since 4 is above 3.
                    if (_firstItemPosition < firstItemPosition) {
                        _firstItemPosition = firstItemPosition;
                        _lastItemPosition = lastItemPosition;
                        // getChildAt counts attached children, so index 0 and childCount - 1 are
                        // the views at the top and bottom of the screen, matching the two stored
                        // positions.
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(childCount - 1);
                    } else if (_lastItemPosition > lastItemPosition) {
                        _firstItemPosition = firstItemPosition;
                        _lastItemPosition = lastItemPosition;
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(childCount - 1);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                //添加动态
                Intent intent2 = new Intent(this, PublishActivity.class);
                // The publish screen gets this group's name and id as extras.
                intent2.putExtra("group_name", circle_name);
                intent2.putExtra("circle_id", circle_id);
                startActivity(intent2);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_group_intro:
                //群成员
                Intent intent = new Intent(this, GroupUsersActivity.class);
                intent.putExtra("circle_id", circle_id);
                startActivity(intent);
                break;
            case R.id.rl_group_state:
                //加入圈子
                addGroup(circle_id);
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The loading indicator closes at once, and the page number goes up; a failed request
        // steps it back, so that page is asked for again.
        refreshlayout.finishLoadmore();
        page++;
        getData();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh indicator closes at once. Clearing mData and blanking the adapter first
        // means the reply's append leaves only page 1, and the null check covers a refresh that
        // comes before the first reply has created the adapter.
        refreshlayout.finishRefresh();
        page = 1;
        mData.clear();
        if (mAdapter != null) {
            mAdapter.setmData(mData);
        }
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no further events reach this screen once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
