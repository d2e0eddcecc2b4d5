/*
 * Shows a paged list of gift-reward records for the user passed in the "dataBean" extra, fetched
 * 20 at a time from the gift reward list endpoint. onCreate builds the recycler view, reads the
 * extra, then asks for page 1. Pull-to-refresh clears the adapter and starts again at page 1, and
 * load-more asks for whatever page is current. One shared callback appends each result and moves
 * page forward only when a page comes back non-empty. An empty page after the first marks the list
 * as having no more data.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveRewordDetaileBeen;
import com.beldano.hznt.domain.LiveRewordHistoryBeen;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.live.adapter.LiveRewardDetaileAdapter;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.Map;

/**
 * 收礼详情
 */
public class ActRewardDetaileGift extends BaseActivity implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener, ItemClickListener {

    /**
     * Used only as the log tag for responses and errors.
     */
    private static final String TAG = "ActGiftHistoryRecord";

    private LRecyclerView mRecyclerView = null;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private LiveRewardDetaileAdapter adapter;

    /**
     * Read from the intent extra; while it is null, no request is ever sent and the title keeps
     * its default.
     */
    private LiveRewordHistoryBeen.DataBean mDataBean;

    /**
     * Holds the next page to request, not the last one loaded, because the response callback
     * increments it only after a non-empty page.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view must be built before the first request, since the response callback uses
        // mRecyclerView and adapter.
        initView();
        // mDataBean has to be set before getRewordHistory runs, or no request is made.
        initData();

        page = 1;
        getRewordHistory(page);
    }

    private void initData() {
        mDataBean = getIntent().getParcelableExtra("dataBean");
        if (mDataBean != null) {
            // Fills the nickname into the formatted title string from resources.
            setTitle(String.format(getString(R.string.live_reward_record), mDataBean.getNickname()));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setupTitleLayout() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_reward_detaile;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);

        mRecyclerView.setFooterViewColor(R.color.custom_gray_color, R.color.dark, android.R.color.white);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new LiveRewardDetaileAdapter(this);
        // The list adapter is wrapped so that LRecyclerView can drive its refresh and load-more
        // behaviour around the real rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * The parameter shadows the field; callers pass the field itself. The page size of 20 matches
     * refreshComplete(20) in the callback.
     */
    private void getRewordHistory(int page) {
        if (mDataBean != null) {
            Map<String, String> map = HttpManager.getMap(
                    "page",String.valueOf(page),
                    "pagesize", String.valueOf(20),
                    "user_id_send", String.valueOf(mDataBean.getUser_id()));
            // Request code 334 is how the shared callback tells this response apart.
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_assets/gift_reward_list"),
                    map, responses, 334);
        }
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            LogUtil.e(TAG, "response:" + result);
            // The refresh and load-more indicator is stopped before the request code is checked,
            // so it ends for any response.
            mRecyclerView.refreshComplete(20);
            if (requestCode == 334) {
                LiveRewordDetaileBeen data = JsonManager.parseJson(result, LiveRewordDetaileBeen.class);
                // A null parse result, or a result with no data list, is treated like an empty
                // page.
                if (data != null && data.getData() != null) {
                    adapter.addAll(data.getData());
                    if (data.getData().size() > 0) {
                        // Example: page 1 returns 20 rows, so page becomes 2 and the next
                        // load-more asks for page 2; if page 3 later returns 0 rows, no-more is
                        // set.
                        page++;
                    } else {
                        // 当前页是第一页并且数据是空的，就不停止加载了
                        if (page != 1)
                            mRecyclerView.setNoMore(true);
                    }
                } else {
                    // 当前页是第一页并且数据是空的，就不停止加载了
                    if (page != 1)
                        mRecyclerView.setNoMore(true);
                }
            }
        }

        // Errors end the refresh or load-more indicator, so the user can pull again.
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            LogUtil.e(TAG, "error:" + error);
            mRecyclerView.refreshComplete(20);
        }
    };


    @Override
    public void onLoadMore() {
        // No increment here, because page already points past the last page that was loaded.
        getRewordHistory(page);
    }

    @Override
    public void onRefresh() {
        // Clearing first lets page 1 replace the list instead of being appended to old rows.
        adapter.clear();
        page = 1;
        getRewordHistory(page);
    }

    @Override
    public void onItemClick(Object data) {
        LiveRewordHistoryBeen.DataBean dataBean = (LiveRewordHistoryBeen.DataBean) data;

    }
}
