/*
 * Shows courses related to one video in a two-column pull-to-refresh grid, using two chained
 * requests. After the activity is created, the Liver from the arguments supplies article_id for a
 * detail request tagged 41. The detail reply yields the category id, which is stored and used for
 * a paged related-list request tagged 202. Both replies share one responses listener that branches
 * on the tag, and updateUI appends each non-empty page and advances the counter. Refresh and
 * load-more reuse the stored category id, so they send nothing until the detail reply has arrived.
 */
package com.beldano.hznt.ui.activity.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.beldano.hznt.domain.LiveInfo;
import com.beldano.hznt.domain.LiveRelatedCourse;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.hznt.ui.activity.live.adapter.LiveRelatedCourseAdapter;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.myutil.entity.LiveBrushLiver;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.Map;

/**
 *
 * 回看目录-课程简介、研讨回顾-相关课程fragment
 *
 */
public class RelatedCoursesFragment extends BaseFragment implements ItemClickListener, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private View view;
    private final String TAG = "RelatedCoursesFragment";
    private LRecyclerView mRecyclerView = null;
    private LiveRelatedCourseAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private LiveBrushLiver.Liver liver;
    /**
     * Category id taken from the detail reply; it stays empty until then, which makes
     * getRelatedCourse return without a request.
     */
    private String cat_id;
    /**
     * Next related-list page to request; it starts at 0, is set to 1 when the detail reply
     * arrives, and then advances only on non-empty pages.
     */
    private int page;
    /**
     * Argument key for the Liver; newInstance writes it and initDatas reads it.
     */
    public static String TITLE_STRING = "title";

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public static RelatedCoursesFragment newInstance(LiveBrushLiver.Liver liver) {
        RelatedCoursesFragment fragment = new RelatedCoursesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TITLE_STRING, liver);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_related_courses, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first because updateUI and the error path use the recycler view;
        // initDatas must come before Get, which needs liver.
        initViews();
        initDatas();
        Get();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        // 设置下拉刷新监听
        mRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        adapter = new LiveRelatedCourseAdapter(RelatedCoursesFragment.this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setHeaderViewColor(R.color.custom_gray_color, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.custom_gray_color, R.color.dark, android.R.color.white);
    }

    private void initDatas() {
        if (getArguments() != null) {
            liver = (LiveBrushLiver.Liver) getArguments().getSerializable(TITLE_STRING);
        }
    }

    private void Get() {
        // With no Liver or article_id, no detail request is sent, so cat_id and the grid both stay
        // empty.
        if (liver == null || TextUtils.isEmpty(liver.article_id)) {
            return;
        }
        Map<String, String> map = HttpManager.getMap("article_id", liver.article_id);
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_info"), map, responses, 41);
    }

    private void getRelatedCourse(int page) {
        // Guards refresh and load-more that fire before the detail reply has supplied a category.
        if (TextUtils.isEmpty(cat_id)) {
            return;
        }
        Map<String, String> map = HttpManager.getMap("cat_id", cat_id, "page", String.valueOf(page));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/relation_video"), map, responses, 202);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int action) {
            if (action == 41) {
                LiveInfo liveInfo = JsonManager.parseJson(response, LiveInfo.class);
                // An unparsable detail response is ignored.
                if (liveInfo == null) {
                    return;
                }
                // Code 200 with info present stores the category and loads its first related page;
                // code 400 shows the server message; other codes do nothing.
                if (liveInfo.getCode() == 200) {
                    LogUtil.i(TAG, "onResponse 1:" + response);
                    LiveInfo.Info info = liveInfo.getData().info;
                    if (info != null) {
                        // Example: a cat_id of 7 in the reply is stored as "7" and sent as the
                        // cat_id field together with page 1.
                        cat_id = String.valueOf(info.cat_id);
                        page = 1;
                        getRelatedCourse(page);
                    }
                } else if (liveInfo.getCode() == 400) {
                    ToastUtils.makeShortMessage(liveInfo.getMsg());
                }
            } else if (action == 202) {
                LogUtil.i(TAG, "onResponse 2:" + response);
                updateUI(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int action) {
            // Only the related-list request stops the grid's indicator on failure; a failed detail
            // request leaves the grid empty and sends nothing further.
            if (action == 202 && mRecyclerView != null) {
                mRecyclerView.refreshComplete(10);
            }
        }
    };

    private void updateUI(String response) {
        if (adapter != null) {
            // Stops the indicator before parsing; a reply that does not parse or has a non-200
            // code adds nothing and leaves page unchanged.
            mRecyclerView.refreshComplete(10);
            LiveRelatedCourse relatedCourse = JsonManager.parseJson(response, LiveRelatedCourse.class);
            if (relatedCourse != null && relatedCourse.getCode() == 200) {
                if (relatedCourse.getData().list.isEmpty()) {
                    // 没拿到数据,不允许加载更多
                    if (page != 1 && mRecyclerView != null) {
                        mRecyclerView.setNoMore(true);
                    }
                    return;
                }
                adapter.addAll(relatedCourse.getData().list);
                // Example: page 1 brings six courses, which are appended, and page becomes 2; if
                // page 2 comes back empty, load-more is switched off and page stays 2.
                page++;
            }
        }
    }

    /**
     * Sends the same detail request for another video; its reply goes through the 41 branch, which
     * replaces cat_id and requests page 1 of that category.
     */
    private void getLiveDetailInfo(final SubLiveBroadcast.Live live) {
        Map<String, String> map = HttpManager.getMap("article_id", String.valueOf(live.article_id));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/video_info"), map, responses, 41);
    }

    @Override
    public void onItemClick(Object o) {

    }

    @Override
    public void onLoadMore() {
        getRelatedCourse(page);
    }

    @Override
    public void onRefresh() {
        // Clearing first makes the reloaded first page replace the old grid rather than appending
        // to it.
        adapter.clear();
        page = 1;
        getRelatedCourse(page);
    }
}
