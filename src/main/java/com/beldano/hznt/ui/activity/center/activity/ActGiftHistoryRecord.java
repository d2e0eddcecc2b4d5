/*
 * Shows a paged list of reward history records, fetched 20 at a time into a list that supports
 * pull-to-refresh and load-more. The page field holds the next page to request: a page with
 * records adds them to the adapter and advances it, and an empty or unreadable page after the
 * first puts the list into its no-more state. Refresh clears the adapter and starts again at page
 * 1. Tapping an item opens ActRewardDetaileGift with that record.
 */
package com.beldano.hznt.ui.activity.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveRewordHistoryBeen;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.live.adapter.LiveRewardHistoryAdapter;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

public class ActGiftHistoryRecord extends BaseActivity implements View.OnClickListener,OnRefreshListener,OnLoadMoreListener,ItemClickListener {

    private static final String TAG = "ActGiftHistoryRecord";
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LiveRewardHistoryAdapter adapter;
    /**
     * Next page to request; it starts at 1 and advances only after a page that returned records.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        page = 1;
        getRewordHistory(1);
    }

    @Override
    protected void setupTitleLayout() {
        // Fills the title string's format argument with an empty string.
        setTitle(String.format(getString(R.string.live_reward_record),""));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    public int getContentViewId(){
        return R.layout.activity_reward_history;
    }

    private void initView(){
        mRecyclerView = (LRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setFooterViewColor(R.color.custom_gray_color, R.color.dark,android.R.color.white);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LiveRewardHistoryAdapter(this);
        // The list adapter is wrapped in LRecyclerViewAdapter for the LRecyclerView, and records
        // are added through the inner adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
    }
    //请求数据
    private void getRewordHistory(int page){
        // The page argument hides the field; each call asks for a page size of 20 and tags the
        // reply 333 for the shared listener.
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_assets/reward_history"),
                HttpManager.getMap("page",String.valueOf(page), "pagesize", String.valueOf(20)),
                responses,
                333
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            default:
                break;
        }
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {

            LogUtil.e(TAG, "response:" + response);
            // Ends the refresh or load-more indicator on every reply, before the request code is
            // checked.
            mRecyclerView.refreshComplete(20);
            if (requestCode == 333) {
                LiveRewordHistoryBeen  liveRewordHistoryBeen = JsonManager.parseJson(response, LiveRewordHistoryBeen.class);
                if (liveRewordHistoryBeen == null || liveRewordHistoryBeen.getData() == null) {
                    // A missing body on page 1 just leaves the list as it is; on later pages it
                    // stops further loading.
                    if (page != 1) {
                        mRecyclerView.setNoMore(true);
                    }
                    return;
                }
                adapter.addAll(liveRewordHistoryBeen.getData());

                if (liveRewordHistoryBeen.getData().size() > 0) {
                    // Trace: page 1 returns 20 records and page becomes 2, so the next load-more
                    // asks for page 2; an empty page 2 then sets the no-more state.
                    page++;
                } else {
                    if (page != 1) {
                        mRecyclerView.setNoMore(true);
                    }
                }
            }


        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            LogUtil.e(TAG, "error:" + error);
            // Errors only end the indicator; page is unchanged, so the next load-more retries the
            // same page.
            mRecyclerView.refreshComplete(20);
        }
    };

    @Override
    public void onLoadMore() {
        // Requests the page field as it stands, which already points past the last loaded page.
        getRewordHistory(page);
    }

    @Override
    public void onRefresh() {
        // Clears the list before the new page 1 arrives, so it stays empty until the reply comes.
        adapter.clear();
        page = 1;
        getRewordHistory(1);
    }

    @Override
    public void onItemClick(Object obj) {
        // The clicked Object is cast to the record type, and the record is put into the Intent
        // under "dataBean".
        LiveRewordHistoryBeen.DataBean dataBean = (LiveRewordHistoryBeen.DataBean) obj;
        if (dataBean != null){
            Intent intent = new Intent(mContext,ActRewardDetaileGift.class);
            intent.putExtra("dataBean",dataBean);
            startActivity(intent);
        }
    }
}
