/*
 * Shows the followed-users feed page by page, ten items per request, and updates items from
 * comment and praise counts sent over EventBus. onViewCreated wires the refresh layout, sends the
 * first request, attaches a scroll tracker and registers for events, and onDestroyView unregisters
 * and hides the banner. Replies append to mData, and the first successful reply also creates the
 * adapter and attaches it, so the event handlers and refresh check for a null adapter. A separate
 * counter drives a floating new-message banner, which is hidden with its count kept when the
 * fragment leaves view.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.DynamicAdapter;
import com.beldano.hznt.domain.CustomizeMsg;
import com.beldano.hznt.domain.contacts.DynamicObj;
import com.beldano.hznt.myview.NewMessageLayout;
import com.beldano.hznt.ui.activity.home.DynamicMessageActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FmFocus extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    private View view;
    private SmartRefreshLayout srl;
    private RecyclerView recyclerView;
    /**
     * Page to request. Load-more raises it before sending, and a network error on a later page
     * lowers it back.
     */
    private int page = 1;
    private int page_size = 10;
    private List<DynamicObj.DynamicList.DynamicContent> mData = new ArrayList<>();
    private DynamicAdapter mAdapter;
    private NewMessageLayout messageLayout;
    /**
     * Number of new messages since the banner was last opened, shown as the banner hint.
     */
    private int message_count = 0;
    /**
     * Starts at -1 so the first scroll, with item 0 visible, counts as moving forward and records
     * the window.
     */
    private int _firstItemPosition = -1;
    private int _lastItemPosition;
    private View fistView;
    private View lastView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_focus, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        srl = (SmartRefreshLayout) view.findViewById(R.id.srl);
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);
        initData();
        initListener();
        // The check stops a second onViewCreated on the same instance from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(CustomizeMsg msg) {
        // Each message adds one, so after three messages the banner shows "3" with the latest
        // sender's head picture.
        message_count++;
        showMessageLayout(msg.getSend_user().getHead_pic(), "" + message_count);
    }

    /**
     * The payload is a dynamic id in string form and must parse as an int, or parseInt throws. If
     * no item matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String dynamicId) {
        if (TextUtils.isEmpty(dynamicId)) return;
        int index = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getDynamic_id() == Integer.parseInt(dynamicId)) {
                index = i;
                break;
            }
        }
        if (index < 0) return;
        DynamicObj.DynamicList.DynamicContent dc = mData.get(index);
        // The item is changed in place. Removing it and re-adding it at the same index keeps its
        // position, and setmData then hands the list to the adapter.
        dc.setTotal_discuss(dc.getTotal_discuss() + 1);
        mData.remove(index);
        mData.add(index, dc);
        if (mAdapter != null)
            mAdapter.setmData(mData);
    }

    /**
     * The map must hold "dynamic_id", "zan_count" and "iszan". A missing key fails on unboxing. As
     * with comments, no match changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HashMap<String, Integer> map) {
        int index = -1;
        for (int i = 0; i < mData.size(); i++) {
            int _dynamic_id = map.get("dynamic_id");
            if (mData.get(i).getDynamic_id() == _dynamic_id) {
                index = i;
                break;
            }
        }
        if (index < 0) return;
        DynamicObj.DynamicList.DynamicContent dc = mData.get(index);
        // The praise total is replaced by the sent count, not incremented. An iszan of 1 marks the
        // item praised, and any other value marks it unpraised.
        dc.setTotal_praise(map.get("zan_count"));
        if (map.get("iszan") == 1) {
            dc.setSelf_praise(true);
        } else {
            dc.setSelf_praise(false);
        }
        mData.remove(index);
        mData.add(index, dc);
        if (mAdapter != null)
            mAdapter.setmData(mData);
    }

    private void showMessageLayout(String headUrl, String hint) {
        // The banner is built once and reused; later calls only change its data and show it again.
        if (messageLayout == null) {
            messageLayout = new NewMessageLayout(getActivity());
            messageLayout.addProgress(getActivity());
        }
        messageLayout.setData(headUrl, hint);
        messageLayout.show();
        // The click listener is set again on each call. A click clears the count and opens the
        // message screen.
        messageLayout.setOnMessageClickListener(new NewMessageLayout.OnMessageClickListener() {
            @Override
            public void click() {
                hideMessageLayout(true);
                Intent intent = new Intent(getActivity(), DynamicMessageActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A reset of false hides the banner but keeps the count, so autoshowMessageLayout can show it
     * again.
     */
    public void hideMessageLayout(boolean reset) {
        if (messageLayout != null) messageLayout.dismiss();
        if (reset) message_count = 0;
    }

    public void autoshowMessageLayout() {
        // Nothing shows until the banner exists and at least one message has arrived.
        if (messageLayout != null && message_count > 0) messageLayout.show();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getData();
    }

    private void getData() {
        // Asks for the "follow" feed at the current page with page_size 10; request code 343
        // routes the reply.
        Map<String, String> mapParam = HttpManager.getMap("type", "follow", "page", String.valueOf(page), "page_size", String.valueOf(page_size));
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/index"), mapParam, responses, 343);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, so any exception is printed, not thrown.
        // Leaving view hides the banner but keeps the count.
        try {
            if (!getUserVisibleHint()) {
                hideMessageLayout(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideMessageLayout(false);
        }
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode) {
                case 343:
                    try {
                        DynamicObj dro = JsonManager.parseJson(response, DynamicObj.class);
                        // A non-200 reply shows the server message and adds nothing. Any exception
                        // while parsing or handling is printed, and the list stays as it was.
                        if (dro == null || dro.getCode() != 200) {
                            Toast.makeText(getActivity(), dro.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The first successful reply builds the adapter and attaches the layout
                        // manager, animator and adapter once. Later replies append and pass the
                        // list to the existing adapter.
                        if (mAdapter == null) {
                            mData.addAll(dro.getData().getList());
                            mAdapter = new DynamicAdapter(getActivity(), mData);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(mAdapter);
                        } else {
                            mData.addAll(dro.getData().getList());
                            mAdapter.setmData(mData);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // Only a failed feed request on a later page is undone: a failed load of page 3 sets
            // page back to 2, and page 1 is never lowered.
            if (requestCode == 343 && page > 1) {
                page--;
            }
        }
    };

    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstVisibleItemPos,lastVisibleItemPos;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    lastVisibleItemPos = linearLayoutManager.findLastVisibleItemPosition();
                    firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                    int childCount = linearLayoutManager.getChildCount();
                    // The visible window is recorded again when the first visible position moves
                    // past the saved one while scrolling down. It is also recorded when the last
                    // visible position drops below the saved one while scrolling up. The first and
                    // last attached child views are stored with it.
                    if (_firstItemPosition < firstVisibleItemPos) {
                        _firstItemPosition = firstVisibleItemPos;
                        _lastItemPosition = lastVisibleItemPos;
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(childCount - 1);
                    } else if (_lastItemPosition > lastVisibleItemPos) {
                        _firstItemPosition = firstVisibleItemPos;
                        _lastItemPosition = lastVisibleItemPos;
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(childCount - 1);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register in onViewCreated; the banner is then hidden with its count
        // kept.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideMessageLayout(false);
    }

    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Both indicators are stopped right away, before the request returns. page is raised
        // before sending and is rolled back if the request fails.
        refreshLayout.finishLoadmore();
        ++page;
        getData();
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        page = 1;
        // Old items are cleared and pushed to the adapter before the request, so the list empties
        // at once, and the reply then fills it from page 1.
        mData.clear();
        if (mAdapter != null)
            mAdapter.setmData(mData);
        getData();
    }
}
