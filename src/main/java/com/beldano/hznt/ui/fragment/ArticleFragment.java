/*
 * Pages through the articles of one category, reloading from page 1 on pull-to-refresh and
 * fetching the next page when scrolling stops at the last row; a tap opens SoftWenInfo with the
 * article_id. The category goes in through newInstance and is read back from arguments in
 * initViews. The page counter is shared: refresh resets it to 1, scrolling increments it, a failed
 * later page rolls it back, and updateUI replaces the rows on page 1 and appends on later pages.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Broadcast;
import com.beldano.hznt.domain.FindListAdapter;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.find.SoftWenInfo;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.JsonManager;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 某频道下的文章列表类小组件
 *
 */
public class ArticleFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private ListView listView;
    private Broadcast.ArticleCat title;
    private List<SoftWen.Shotwen> lists;
    private FindListAdapter adapter;
    private SwipeRefreshLayout srl;
    /**
     * Number of the latest page requested; updateUI reads it to choose between replacing and
     * appending.
     */
    private int page;
    public static String TITLE_STRING = "title";
    private VolleyManager.Responses responses = new VolleyManager.Responses() {
        @Override
        public void onResponse(String result, int requestCode) {
            // The refresh spinner is stopped here on success and in onErrorResponse on failure.
            srl.setRefreshing(false);
            switch (requestCode) {
                case HttpRequestCode.SOFT_WEN_LIST:
                    updateUI(result);
                    break;

            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            srl.setRefreshing(false);
            // A failed page after the first is rolled back, so if page 3 fails the counter returns
            // to 2 and the next scroll to the end asks for 3 again; a failed page 1 is not
            // lowered.
            if (requestCode == HttpRequestCode.SOFT_WEN_LIST && page > 1) page--;
        }
    };

    public static ArticleFragment newInstance(Broadcast.ArticleCat category) {
        ArticleFragment fragment = new ArticleFragment();
        fragment.title = category;
        Bundle bundle = new Bundle();
        // Kept in arguments as well as the field so a fragment recreated by the system can still
        // find its category.
        bundle.putSerializable(TITLE_STRING, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_article, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initDatas();
        adapter = new FindListAdapter(MyApplication.getInstance(), lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        srl.setOnRefreshListener(this);
        // page must be 1 before the first request so its reply replaces rather than appends.
        page = 1;
        Get(1);
    }

    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.listView);
        if (getArguments() != null) {
            // Restores the category from arguments, which a recreated instance needs because its
            // title field starts null.
            title = (Broadcast.ArticleCat) getArguments().getSerializable(TITLE_STRING);
        }
        srl = (SwipeRefreshLayout) getView().findViewById(R.id.srl);
    }

    private void initDatas() {
        lists = new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header view, so position indexes lists directly.
        SoftWen.Shotwen s = lists.get(position);
        Intent intent = new Intent(getActivity(), SoftWenInfo.class);
        intent.putExtra("article_id", s.article_id);
        startActivity(intent);
    }

    private void Get(int page) {
        // Sends the category's cat_id and the page number as strings; title must be set by this
        // point.
        VolleyManager.volleyGet(UrlEntity.SOFT_WEN_LIST, VolleyManager.getMap("cat_id", String.valueOf(title.cat_id), "page", String.valueOf(page)), responses, HttpRequestCode.SOFT_WEN_LIST);
    }

    private void updateUI(String result) {
        SoftWen sw = JsonManager.parseJson(result, SoftWen.class);
        if (sw != null && sw.getCode() == 200) {
            // Page 1 replaces the rows and any later page appends, so refreshing drops older
            // pages.
            if (page <= 1) lists.clear();
            lists.addAll(sw.getData().shotwen);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Resets the counter so the reply replaces the list.
        page = 1;
        Get(page);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 20 rows, count is 19; once scrolling goes idle with row 19 visible last, the next
        // page is requested.
        int scrollY = view.getLastVisiblePosition();
        int count = view.getCount() - 1;
        if (scrollState == SCROLL_STATE_IDLE && scrollY == count) {
            ++page;
            Get(page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
