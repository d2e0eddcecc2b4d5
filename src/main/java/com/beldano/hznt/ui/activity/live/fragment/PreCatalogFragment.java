/*
 * Lists one user's videos page by page in a vertical pull-to-refresh list. The Liver passed to
 * newInstance is stored in the arguments and read back once the activity is created. Its user_id
 * drives every request, and the first page is loaded immediately. Replies come through the shared
 * responses listener, where updateUI appends items and advances the page counter. Pull-down
 * refresh clears the list and starts again at page 1, and scrolling to the end loads the next
 * page.
 */
package com.beldano.hznt.ui.activity.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.hznt.ui.activity.live.adapter.LivePreCatalogAdapter;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.myutil.entity.LiveBrushLiver;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.LogUtil;

import java.util.Map;

/**
 *
 * 回看目录-课程简介、研讨回顾-相关课程fragment
 *
 */
public class PreCatalogFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ItemClickListener {

    private View view;
    private final String TAG = "PreCatalogFragment";
    private LivePreCatalogAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerView mRecyclerView;
    /**
     * page is the next page to request and only advances when a reply brings at least one item;
     * mIntPageSize is the count passed to refreshComplete.
     */
    private int mIntPageSize = 10, page = 1;
    private LiveBrushLiver.Liver liver;
    /**
     * Argument key under which newInstance stores the Liver and initDatas reads it back.
     */
    public static String TITLE_STRING = "type";

    @Override
    public void onClick(View v) {

    }

    public static PreCatalogFragment newInstance(LiveBrushLiver.Liver liver) {
        PreCatalogFragment fragment = new PreCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TITLE_STRING, liver);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_broadcast_info_before, container, false);
        LogUtil.i(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.i(TAG, "onActivityCreated");
        initViews();
        initDatas();

        // Resetting page here makes a recreated view start from the first page, not from the count
        // left by an earlier view.
        page = 1;
        Get(1);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        // 设置下拉刷新监听
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new LivePreCatalogAdapter(PreCatalogFragment.this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
    }

    private void initDatas() {
        if (getArguments() != null) {
            liver = (LiveBrushLiver.Liver) getArguments().getSerializable(TITLE_STRING);
        }
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int action) {
            if (action == 201) {
                LogUtil.i(TAG, "onResponse:" + response);
                updateUI(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int action) {
            if (action == 201) {
                // Stops the refresh or load-more indicator on failure; page is left unchanged, so
                // the next load-more asks for the same page again.
                mRecyclerView.refreshComplete(mIntPageSize);
            }
        }
    };

    /**
     * The parameter shadows the page field; callers pass the field or 1, and only updateUI moves
     * the field forward.
     */
    private void Get(int page) {
        // Without a Liver or its user_id no request is sent, so updateUI never runs for it and the
        // list stays as it is.
        if (liver == null || TextUtils.isEmpty(liver.user_id)) {
            return;
        }
        Map<String, String> map = HttpManager.getMap("user_id", liver.user_id, "page", String.valueOf(page));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/user_video_list"), map, responses, 201);
    }

    private void updateUI(String response) {
        // Called before parsing so the indicator stops whatever the reply contains.
        mRecyclerView.refreshComplete(mIntPageSize);
        try {
            SubLiveBroadcast broadcast = ParseJsonEntity.parseJson(response, SubLiveBroadcast.class);
            if (broadcast == null || broadcast.getData() == null || broadcast.getData().list == null) {
                // An empty or unparsable first page does not mark the end; only a later page does.
                if (page != 1) {
                    mRecyclerView.setNoMore(true);
                }
                return;
            }
            adapter.addAll(broadcast.getData().list);
            if (broadcast.getData().list.size() > 0) {
                // Example: page 1 returns 10 items, the list shows them and page becomes 2; the
                // next load-more requests page 2, and if that returns none, page stays 2 and
                // loading more is switched off.
                page++;
            } else {
                // 没拿到数据,不允许加载更多
                if (page != 1) {
                    mRecyclerView.setNoMore(true);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(Object o) {

    }

    @Override
    public void onLoadMore() {
        Get(page);
    }

    @Override
    public void onRefresh() {
        // Items are cleared before the request so the new page 1 replaces the old rows rather than
        // appending to them.
        adapter.clear();
        page = 1;
        Get(1);
    }
}
