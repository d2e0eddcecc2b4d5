/*
 * Runs a paged card search against the URL handed in by PeopleSelect and lists the results.
 * initDatas copies the search criteria from the intent. Get sends them with the page number and a
 * page size of 20 under request code 11. The responses callback stops the refresh spinner and the
 * progress overlay before passing data to updateUI. Page 1 replaces the list, later pages append,
 * and a failed or rejected later page steps page back so that the same page is asked for again.
 * Tapping a row opens CardAllInfo with that card's id and display name.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.PeopleNearbyListAdapter;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.SelectCard;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class PeopleSelectInfo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private LinearLayout rt;
    private ListView listView;
    private List<SelectCard.Card> lists;
    private PeopleNearbyListAdapter adapter;
    /**
     * page is the last requested page. area_id and corp_trade are filled from the intent in
     * initDatas.
     */
    private int page = 1, area_id, corp_trade;
    private SwipeRefreshLayout srl;
    private String area_name;
    /**
     * The progress overlay is added in onCreate and dismissed on every reply or error. url is the
     * search address read from the intent.
     */
    private ProgressLayout layout; public String url  = "";
    private int team_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_select_info);
        initViews();
        // initDatas has to run before the adapter is built and before Get, since it creates lists
        // and reads the url and criteria the request uses.
        initDatas();
        adapter = new PeopleNearbyListAdapter(this, lists);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        srl.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        page = 1;
        Get(page);
        // The callbacks dismiss this overlay when a reply or error arrives, checking it for null
        // first.
        layout = new ProgressLayout(MyApplication.getInstance());
        layout.addProgress(this);
    }

    private void Get(int page) {
        // Every request sends pagesize=20, which is the figure the check in onScrollStateChanged
        // relies on. area_name is sent as read from the intent.
        VolleyManager.volleyGet(url, VolleyManager.getMap("page", String.valueOf(page), "area_id", String.valueOf(area_id), "corp_trade", String.valueOf(corp_trade), "area_name", area_name,"pagesize","20","team_id",String.valueOf(team_id)), responses, 11);
    }

    private void initViews() {
        rt = (LinearLayout) findViewById(R.id.rt);
        listView = (ListView) findViewById(R.id.listView);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
    }

    private void initDatas() {
        lists = new ArrayList<>();
        Intent intent = getIntent();
        area_id = intent.getIntExtra("area_id", 0);
        corp_trade = intent.getIntExtra("corp_trade", 0);
        area_name = intent.getStringExtra("area_name");
        url = intent.getStringExtra("url");
        team_id = intent.getIntExtra("team_id",0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;

        }
    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int what) {
            srl.setRefreshing(false);
            // The spinner and the overlay are both cleared before the code check, so they stop for
            // any reply.
            if (layout != null) {
                layout.dismiss();
            }
            switch (what) {
                case 11:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int what) {
            srl.setRefreshing(false);
            if (layout != null) {
                layout.dismiss();
            }
            // Stepping back after a failed later page makes the next scroll ask for the same page.
            // For example, a failed page 3 leaves page at 2, and the next scroll requests 3 again.
            if (what == 11 && page > 1) {
                page--;
            }
            // Every error, including a failed first page, shows the defeated string resource as a
            // toast.
            Toast.makeText(PeopleSelectInfo.this, R.string.defeated, Toast.LENGTH_SHORT).show();
        }
    };

    private void updateUI(String response) {
        SelectCard card = JsonManager.parseJson(response, SelectCard.class);
        if (card != null && card.getCode() == 200) {

            // A page at or below 1 replaces the list, and later pages append.
            if (page <= 1) {
                lists.clear();
            }

            lists.addAll(card.getData().card_list);
            adapter.notifyDataSetChanged();
        } else if (page > 1) {
            page--;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectCard.Card card = lists.get(position);
        Intent intent = new Intent(this, CardAllInfo.class);
        CardGroup.CardInfo info = new CardGroup.CardInfo();
        info.card_id = card.card_id;
        // The nickname is used when it is non-empty, and otherwise the username is passed in its
        // place.
        if (!TextUtils.isEmpty(card.nickname)) {
            info.nickname = card.nickname;
        } else {
            info.nickname = card.username;
        }

        intent.putExtra("user", info);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts paging, so the page-1 reply replaces the list.
        page = 1;
        Get(page);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Loads the next page when scrolling stops with the last row visible and every page so far
        // came back full (20 rows).
        if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1 && lists.size() >= page * 20) {
            // For example, with page 2 and 40 rows loaded, 40 >= 2 * 20, so page 3 is requested.
            // With 35 rows the check fails and no request is sent.
            Get(++page);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
