/*
 * Shows a paged list of the visitors of one article, given by the "article_id" intent extra.
 * onCreate binds the list view to an adapter over praise_list and requests page 1. Each VISITOR
 * reply is parsed in updateUI, which replaces the rows on page 1 and appends them on later pages.
 * Pull-to-refresh resets page to 1, resting on the last row asks for the next page, and a failed
 * request rolls page back. Tapping a row opens that visitor's card.
 */
package com.beldano.hznt.ui.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.GoodMembersInfoListAdapter;
import com.beldano.hznt.domain.BlogPraise;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.domain.Visitor;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class SoftVisitor extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private LinearLayout rt;
    private ListView listView;
    /**
     * Page number of the latest request, starting at 1; shared by the refresh and scroll callers,
     * updateUI and the error rollback.
     */
    private int page;
    /**
     * Read from the intent in initDatas; 0 when the extra is missing.
     */
    private int article_id;
    private SwipeRefreshLayout srl;
    /**
     * Owned by this activity and handed to the adapter, so it is changed in place and each change
     * is followed by notifyDataSetChanged.
     */
    private List<BlogPraise.Praise> praise_list;
    private GoodMembersInfoListAdapter adapter;
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            // Stops the refresh spinner for any request code, whether or not the body is used.
            srl.setRefreshing(false);
            switch (requestCode) {
                case HttpRequestCode.VISITOR:
                    updateUI(s);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int requestCode) {
            srl.setRefreshing(false);
            // Undoes the increment made by onScrollStateChanged so the same page is asked for
            // again: if page 3 fails, page goes back to 2 and the next bottom scroll requests 3
            // again. Page 1 is never lowered.
            if (requestCode == HttpRequestCode.VISITOR && page > 1) {
                page--;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_visitor);

        initViews();
        initDatas();

        // The adapter is created before Get is first called, because the reply handler calls
        // notifyDataSetChanged on it.
        adapter = new GoodMembersInfoListAdapter(MyApplication.getInstance(), praise_list);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        srl.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        page = 1;
        Get(page);
    }

    private void Get(int page) {
        VolleyManager.volleyGet(UrlEntity.VISITOR, VolleyManager.getMap("article_id", String.valueOf(article_id), "page", String.valueOf(page)), responses, HttpRequestCode.VISITOR);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
    }

    private void initDatas() {
        article_id = getIntent().getIntExtra("article_id", 0);
        praise_list = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt:
                finish();
                break;
        }
    }

    private void updateUI(String s) {
        Visitor visitor = JsonManager.parseJson(s, Visitor.class);
        if (visitor != null) {
            if (visitor.getCode() == 200) {
                // A page-1 reply, from the first load or from a refresh, replaces the rows;
                // replies for later pages are appended.
                if (page <= 1) {
                    praise_list.clear();
                }
                praise_list.addAll(visitor.getData().visitor);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BlogPraise.Praise praise = praise_list.get(position);
        Intent intent = new Intent(MyApplication.getInstance(), CardAllInfo.class);
        // The visitor's nickname fills both username and nickname of the card sent as the "user"
        // extra.
        CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
        cardInfo.username = praise.nickname;
        cardInfo.nickname = praise.nickname;
        cardInfo.user_id = praise.user_id;
        intent.putExtra("user", cardInfo);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        page = 1;
        Get(page);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // When the list comes to rest with its last row visible, the page counter is bumped
            // before the request, so a failure can roll it back.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                page++;
                Get(page);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
