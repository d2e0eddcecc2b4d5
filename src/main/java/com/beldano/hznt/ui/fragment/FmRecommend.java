/*
 * Shows a paged, pull-to-refresh feed of recommended items and keeps their comment and like counts
 * in step with events posted through EventBus. getData posts the current page, and the shared
 * responses callback appends each page to mData, creating the adapter on the first successful
 * reply. onRefresh and onLoadmore move the page counter and then call getData again. The two
 * EventBus handlers find one item in mData by its id, change it in place and pass the list back to
 * the adapter. The view must already exist when a reply arrives, because the callback writes into
 * recyclerView.
 */
package com.beldano.hznt.ui.fragment;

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
import com.beldano.hznt.domain.contacts.DynamicObj;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FmRecommend extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    private View view;
    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    /**
     * page counts from 1 and is sent as a string; page_size stays at 10 for every request made
     * here.
     */
    private int page=1,page_size=10;
    private DynamicAdapter mAdapter;
    /**
     * The same list object is given to the adapter when it is created and again after every
     * change, so handlers change this list and then call setmData to redraw.
     */
    private List<DynamicObj.DynamicList.DynamicContent> mData=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_focus, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView=(RecyclerView) view.findViewById(R.id.recyclerView);
        srl=(SmartRefreshLayout) view.findViewById(R.id.srl);
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);
        initData();
        initListener();
        // The guard is needed because EventBus throws if a subscriber that is already registered
        // registers again; onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            //解绑EventBus
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Treats a posted id string as a new comment on that item: the matching item's discuss count
     * goes up by one. MAIN thread mode makes EventBus run this on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String dynamicId) {
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        // Starts at -1; when no item matches, nothing is changed.
        int position=-1;
        for (int i=0;i<mData.size();i++) {

            // The id arrives as text and is parsed for each item before being compared with the
            // integer id. For example, "42" matches the item whose getDynamic_id() is 42.
            if (mData.get(i).getDynamic_id()==Integer.parseInt(dynamicId)) {
                position=i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        DynamicObj.DynamicList.DynamicContent mDynamicContent=mData.get(position);
        mDynamicContent.setTotal_discuss(mDynamicContent.getTotal_discuss()+1);
        // Removing the item and inserting it again at the same index keeps the list order; the
        // item object itself was already updated above.
        mData.remove(position);
        mData.add(position, mDynamicContent);
        if (mAdapter != null) {
            mAdapter.setmData(mData);
        }
    }

    /**
     * Handles a like change, and the map must carry dynamic_id, zan_count and iszan. EventBus
     * dispatches on the raw HashMap class, so every HashMap that is posted reaches this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HashMap<String,Integer> map) {
        int position=-1;
        for (int i=0;i<mData.size();i++) {
            if (mData.get(i).getDynamic_id()==map.get("dynamic_id")) {
                position=i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        DynamicObj.DynamicList.DynamicContent mDynamicContent=mData.get(position);
        mDynamicContent.setTotal_praise(map.get("zan_count"));
        // An iszan value of 1 marks the current user as liking the item; any other value clears
        // that mark.
        if (map.get("iszan")==1) {
            mDynamicContent.setSelf_praise(true);
        }else {
            mDynamicContent.setSelf_praise(false);
        }
        mData.remove(position);
        mData.add(position, mDynamicContent);
        if (mAdapter != null) {
            mAdapter.setmData(mData);
        }
    }

    /**
     * Scroll tracking state. _firstItemPosition starts at -1, so the first scroll event that shows
     * position 0 or later records the visible range.
     */
    private int _firstItemPosition = -1, _lastItemPosition;
    private View fistView;
    private View lastView;

    private void initData() {
        getData();
    }

    /**
     * Request code 343 sends the reply to its case in responses and tells onErrorResponse which
     * request failed.
     */
    private void getData() {
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/index"),
                HttpManager.getMap(
                        "type","recommend",
                        "page",String.valueOf(page),
                        "page_size",String.valueOf(page_size)
                ),responses,343);
    }

    /**
     * One callback serves every feed request. Replies are only appended, so a caller that wants a
     * fresh first page must clear mData first, as onRefresh does.
     */
    private HttpManager.Responses responses=new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            switch (requestCode) {
                case 343:
                    try {
                        DynamicObj obj=JsonManager.parseJson(result,DynamicObj.class);
                        if (obj != null && obj.getCode() == 200) {
                            // On the first successful page the layout manager, animator and
                            // adapter are set up once; later pages reuse them.
                            if (mAdapter == null) {
                                mData.addAll(obj.getData().getList());
                                mAdapter = new DynamicAdapter(getActivity(), mData);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);
                            }else {
                                mData.addAll(obj.getData().getList());
                                mAdapter.setmData(mData);
                            }
                        }else {
                            // A reply whose code is not 200 shows the server's msg as a short
                            // toast and leaves mData unchanged.
                            Toast.makeText(getActivity(), obj.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

        // A failed load-more steps the page number back so the same page is requested again.
        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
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
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int fistVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int childCount = linearLayoutManager.getChildCount();
                    //判断当前滚动的状态
                    if (_firstItemPosition < fistVisibleItemPosition) {
                        _firstItemPosition = fistVisibleItemPosition;
                        _lastItemPosition = lastVisibleItemPosition;
                        // getChildAt indexes the child views that are attached, so 0 and
                        // childCount-1 are the first and last rows laid out, not adapter
                        // positions.
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(childCount - 1);
                    } else if (_lastItemPosition > lastVisibleItemPosition) {
                        _firstItemPosition = fistVisibleItemPosition;
                        _lastItemPosition = lastVisibleItemPosition;
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(childCount - 1);
                    }
                }
            }
        });
    }
    /**
     * finishLoadmore runs before the request, so the footer closes at once instead of waiting for
     * the reply. For example, page 2 becomes 3 and page 3 is fetched.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        //加载更多
        refreshlayout.finishLoadmore();
        ++page;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        //刷新
        refreshlayout.finishRefresh();
        // Resetting page and clearing mData before getData is needed because responses only
        // appends; without the clear, the new first page would be added after the old rows.
        page=1;
        mData.clear();
        if (mAdapter != null) {
            mAdapter.setmData(mData);
        }
        getData();
    }
}
