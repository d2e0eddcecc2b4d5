/*
 * Lists cards of people near the device's current coordinates, with an optional industry filter
 * chosen in IndustrySelect. Get reads the coordinates from LocationUtils and requests one page,
 * adding corp_trade only when it is not 0. Replies come to responses, which stops the refresh
 * spinner and passes the data to updateUI, where page 1 replaces the list and later pages append.
 * onCreate, pull-to-refresh and a new industry choice all reset page to 1, while scrolling to the
 * bottom increments it. Tapping a row opens CardAllInfo with a CardInfo built from that card.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.PeopleNearbyListAdapter;
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.NearbyPeople;
import com.beldano.hznt.domain.SelectCard;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class PeopleNearby extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private RelativeLayout update;
    private ListView listView;
    /**
     * This is the last requested page. A page-1 reply replaces the list, and higher pages append
     * to it.
     */
    private int page = 1;
    private LinearLayout rt;
    private PeopleNearbyListAdapter adapter;
    private List<SelectCard.Card> lists;
    private TextView industryText;
    /**
     * Holds the industry filter returned by IndustrySelect. At 0 Get leaves the corp_trade
     * parameter out of the request.
     */
    private int corp_trade = 0;
    private SwipeRefreshLayout srl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_nearby);
        initViews();
        initDatas();
        // lists has to exist before this line, which is why initDatas runs first.
        adapter = new PeopleNearbyListAdapter(this,lists);
        listView.setAdapter(adapter);
        rt.setOnClickListener(this);
        update.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        srl.setOnRefreshListener(this);
        page = 1;
        Get(page);
    }

    private void Get(int page) {
        // Index 0 is sent as lng and index 1 as lat; a null result means no request at all, only a
        // toast and the refresh spinner stopped.
        double[] lngAndLat = LocationUtils.getLngAndLat();
        if (lngAndLat != null) {
            // With corp_trade at 0 the request carries only lng, lat and page. If an industry
            // result set corp_trade to 5, for example, the second branch also sends corp_trade=5.
            if (corp_trade == 0) {
                VolleyManager.volleyGet(UrlEntity.NEARBY_PEOPLE, VolleyManager.getMap("lng", String.valueOf(lngAndLat[0]), "lat", String.valueOf(lngAndLat[1]), "page", String.valueOf(page)), responses, HttpRequestCode.NEARBY_PEOPLE);
            } else {
                VolleyManager.volleyGet(UrlEntity.NEARBY_PEOPLE, VolleyManager.getMap("lng", String.valueOf(lngAndLat[0]), "lat", String.valueOf(lngAndLat[1]), "corp_trade", String.valueOf(corp_trade), "page", String.valueOf(page)), responses, HttpRequestCode.NEARBY_PEOPLE);
            }
        } else {
            srl.setRefreshing(false);
            Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        update = (RelativeLayout) findViewById(R.id.update);
        listView = (ListView) findViewById(R.id.listView);
        rt = (LinearLayout) findViewById(R.id.rt);
        industryText = (TextView) findViewById(R.id.industryText);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
    }
    private void initDatas() {
        lists = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rt:
                finish();
                break;
            case R.id.update:
                Intent intent = new Intent(this,IndustrySelect.class);
                // The activity is started for a result under request code 110, so onActivityResult
                // can apply the chosen industry.
                startActivityForResult(intent,110);
                break;
        }

    }

    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String response, int what) {
            // The spinner is stopped for every reply, before the request code is checked.
            srl.setRefreshing(false);
            switch (what) {
                case HttpRequestCode.NEARBY_PEOPLE:
                    updateUI(response);
                    break;
            }
        }

        // On error the spinner stops and a failed later page is requested again next time.
        @Override
        public void onErrorResponse(VolleyError error, int what) {
            srl.setRefreshing(false);
            if (what == HttpRequestCode.NEARBY_PEOPLE && page > 1) {
                page--;
            }
        }
    };

    private void updateUI(String response) {
        NearbyPeople people = JsonManager.parseJson(response ,NearbyPeople.class);
        // A reply that fails to parse or lacks code 200 leaves the list as it is.
        if (people != null && people.getCode() == 200) {
            List<SelectCard.Card> card_list = people.getData().card_list;
            // Only a page-1 reply clears the list. Replies for later pages are appended after the
            // current rows.
            if (page == 1) {
                lists.clear();
            }
            lists.addAll(card_list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is applied only when it has request code 110, result code 210 and non-null
        // data. Every result then still reaches super.
        if (requestCode == 110 & resultCode == 210) {
            if (data != null) {
                String industry = data.getStringExtra("industry");
                // A missing corp_trade extra reads as 0, which drops the industry filter from the
                // next request.
                corp_trade = data.getIntExtra("corp_trade" ,0);
                // Paging restarts at 1 so that the filtered rows replace the old ones instead of
                // being appended.
                page = 1;
                Get(page);
                // The label is kept when no industry name came back, even though corp_trade was
                // still replaced.
                if (!TextUtils.isEmpty(industry)) {
                    industryText.setText(industry);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectCard.Card card = lists.get(position);
        Intent intent = new Intent(this,CardAllInfo.class);
        CardGroup.CardInfo info = new CardGroup.CardInfo();
        info.card_id = card.card_id;
        // The card's nickname is used when it is non-empty. When it is null or empty, the username
        // is passed as the nickname instead.
        if (!TextUtils.isEmpty(card.nickname)) {
            info.nickname = card.nickname;
        } else {
            info.nickname = card.username;
        }
        intent.putExtra("user" ,info);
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
        // Scrolling to rest with the last row visible requests the next page. For example, with 20
        // rows loaded, row 19 must be on screen.
        if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() -1) {
            Get(++page);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

}
