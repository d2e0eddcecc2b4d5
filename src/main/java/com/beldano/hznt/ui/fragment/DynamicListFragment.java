/*
 * Paged feed list shared by several tab fragments. Each request takes the subclass's query map,
 * adds page and page_size, and posts it to the dynamic index endpoint with request code 343.
 * Results are appended to mData, and the adapter is built on the first successful response and
 * afterwards handed the same list again. Pull-to-refresh resets to page 1 and clears the list,
 * load-more steps the page forward, and a failed request steps it back. onViewCreated restarts all
 * of this whenever the view is rebuilt.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import java.util.List;
import java.util.Map;

/**
 * 首页动态标签的基类: 分页取 v2/relation/dynamic/index, 下拉刷新回到第 1 页, 上拉加载下一页;
 * 子类只给出本标签的查询条件(type 等)
 */
public abstract class DynamicListFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    /**
     * page is 1-based and holds the last page requested; page_size 10 is sent with every request.
     */
    private int page = 1, page_size = 10;
    private DynamicAdapter mAdapter;
    /**
     * The single list given to the adapter; setmData is passed this same instance each time.
     */
    private List<DynamicObj.DynamicList.DynamicContent> mData = new ArrayList<>();

    /**
     * 本标签的查询条件(如 type=circle), 每次请求都会重新取; 基类再加上 page 和 page_size
     */
    protected abstract Map<String, String> getQuery();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_focus, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        srl = (SmartRefreshLayout) view.findViewById(R.id.srl);
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);
        // A rebuilt view has a new RecyclerView, so the old adapter is dropped and loading
        // restarts from page 1 on an empty list.
        page = 1;
        mData.clear();
        mAdapter = null;
        getData();
    }

    private void getData() {
        // getQuery must return a mutable map, since page and page_size are put into it here.
        Map<String, String> params = getQuery();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(page_size));
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/dynamic/index"), params, responses, 343);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            try {
                DynamicObj obj = JsonManager.parseJson(result, DynamicObj.class);
                // Only code 200 appends items; any other code shows the server message while an
                // activity is attached. A null parse result is ignored, and exceptions such as a
                // missing data or list are printed and dropped.
                if (obj != null && obj.getCode() == 200) {
                    mData.addAll(obj.getData().getList());
                    // The layout manager, animator and adapter are attached only on the first
                    // successful page.
                    if (mAdapter == null) {
                        mAdapter = new DynamicAdapter(getActivity(), mData);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.setmData(mData);
                    }
                } else if (obj != null && getActivity() != null) {
                    Toast.makeText(getActivity(), obj.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            // Undoes the increment from onLoadmore so the next load-more asks for the same page
            // again; for example, a failed page 3 leaves page at 2. Page 1 is never decremented.
            if (page > 1) {
                page--;
            }
        }
    };

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The loading indicator is closed at once rather than when the response arrives.
        refreshlayout.finishLoadmore();
        ++page;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        page = 1;
        // The list is emptied and passed to the adapter before the request, so old items vanish at
        // once and page 1 results are appended to the empty list.
        mData.clear();
        if (mAdapter != null) {
            mAdapter.setmData(mData);
        }
        getData();
    }
}
