/*
 * Shows a paged grid of live broadcast entries for one article category and opens a detail screen
 * on tap. The category comes in through newInstance's argument bundle and is restored in
 * initViews; onActivityCreated then creates the list, adapter and listeners. Each onResume and
 * each pull-to-refresh restarts at page 1, and stopping a scroll at the last item loads the next
 * page. Replies arrive in the shared Responses callback: page 1 replaces the list, later pages
 * append, and a failed later page steps the counter back.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.LiveBroadcastGridAdapter;
import com.beldano.hznt.domain.Broadcast;
import com.beldano.hznt.domain.LiveBroadcast;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.find.LiveBroadcastInfo;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.LogUtil;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class LiveBroadcastFragment extends BaseFragment implements View.OnTouchListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * Its cat_id is sent with every request, so Get needs it to be non-null.
     */
    private Broadcast.ArticleCat title;
    private GridView gridView;
    /**
     * The 1-based page last requested; it is incremented before a load-more request and
     * decremented when that request fails.
     */
    private int page;
    private SwipeRefreshLayout srl;
    public static String TITLE_STRING = "title";
    /**
     * Shared by reference with the adapter, so notifyDataSetChanged shows in-place changes; it is
     * created in initDatas.
     */
    private List<LiveBroadcast.Live> lists;
    private float yDown;
    private LiveBroadcastGridAdapter adapter;
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int requesCode) {
            // The spinner stops on a successful response here and on a failure in onErrorResponse.
            srl.setRefreshing(false);
            switch (requesCode) {
                case HttpRequestCode.ARTICLE_CAT_LIST:
                    updateUI(response);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requesCode) {
            srl.setRefreshing(false);
            // Undoes the increment from onScrollStateChanged so the next stop at the bottom
            // retries; when page 3 fails, page returns to 2 and the next request asks for 3 again.
            if (requesCode == HttpRequestCode.ARTICLE_CAT_LIST && page > 1) {
                page--;
            }
        }
    };

    public static LiveBroadcastFragment newInstance(Broadcast.ArticleCat title) {

        Bundle args = new Bundle();
        LiveBroadcastFragment fragment = new LiveBroadcastFragment();
        // Also stored in the arguments, which survive recreation and are read back in initViews.
        fragment.title = title;
        args.putSerializable(TITLE_STRING, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live_broadcast, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initDatas must run before the adapter is built, because the adapter receives the list
        // reference.
        initViews();
        initDatas();
        adapter = new LiveBroadcastGridAdapter(MyApplication.getInstance(), lists);
        gridView.setAdapter(adapter);
        gridView.setOnTouchListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        srl.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1, which replaces the list contents.
        page = 1;
        Get(1);
    }

    private void initViews() {
        gridView = (GridView) getView().findViewById(R.id.gridView);
        if (getArguments() != null) {
            title = (Broadcast.ArticleCat) getArguments().getSerializable(
                    TITLE_STRING);
        }
        srl = (SwipeRefreshLayout) getView().findViewById(R.id.srl);
    }

    private void initDatas() {
        lists = new ArrayList<>();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int distanceY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float yMove = event.getRawY();
                distanceY = (int) (yMove - yDown);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning false leaves scrolling and item clicks to the grid.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes lists directly, because the adapter displays that same list.
        LiveBroadcast.Live live = lists.get(position);
        Intent intent = new Intent(getActivity(), LiveBroadcastInfo.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("live_video", live);
        intent.putExtras(bundle);
        startActivity(intent);
        LogUtil.e("LiveBroadCastFragment.java", "onItemClick()-----article_id:" + live.article_id);
    }

    /**
     * 获取数据
     *
     * @param page
     */
    private void Get(int page) {
        // Sends cat_id and page as parameters; the reply is handled under ARTICLE_CAT_LIST.
        VolleyManager.volleyGet(UrlEntity.ARTICLE_CAT_LIST, VolleyManager.getMap("cat_id", String.valueOf(title.cat_id), "page", String.valueOf(page)), responses, HttpRequestCode.ARTICLE_CAT_LIST);
    }

    private void updateUI(String json) {
        LogUtil.e("lurs", "response:" + json);
        LiveBroadcast response = ParseJsonEntity.parseJson(json, LiveBroadcast.class);
        // A failed parse or a non-200 code leaves the list unchanged, and page keeps its value.
        if (response == null || response.getCode() != 200) {
            return;
        }
        // Uses the page field, not the page requested, to decide whether to replace or append.
        if (page <= 1) {
            lists.clear();
        }
        lists.addAll(response.getData().liveCollege);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        page = 1;
        Get(1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == (view.getCount() - 1)) {
            Get(++page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
