/*
 * Shows a paged list of search results of one kind, chosen once from the type extra: "3" searches
 * articles and any other value searches resources. onCreate reads type and the param filter map,
 * builds only the adapter for that kind, and requests page 1. search posts param plus a page
 * number to one of two endpoints. The shared responses callback parses by request code, stops both
 * refresh animations, replaces or appends rows and advances the page field. Pull-to-refresh resets
 * to page 1, and load-more requests the current page field.
 */
package com.beldano.hznt.ui.activity.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.entity.ResourceListEntity;
import com.beldano.hznt.ui.activity.live.bean.ArticleEntity;
import com.beldano.hznt.ui.activity.live.bean.SearchArticleEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.HttpRequestCode;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源/软文筛选结果：ResourceScreenActivity 传来 "type" 和筛选条件 "param"(HashMap)，
 * type 为 "1"、"2" 时按条件搜索资源，"3" 时搜索软文；分页，下拉刷新、上拉加载。
 */
public class FindSearchListActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tv_no_data;
    /**
     * Defaults to "1"; any value other than "3", including "2" or unknown text, takes the resource
     * path.
     */
    private String type = "1";
    /**
     * The filter fields sent with every request; search copies this map, so the page key never
     * lands in it.
     */
    private HashMap<String, String> param;
    /**
     * The next page to request: it starts at 1, rises by one only after a non-empty page arrives,
     * and goes back to 1 on refresh.
     */
    private int page = 1;
    /**
     * These backing lists are shared with the adapters, so they are changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<ResourceListEntity.DataBean.ListBean> resources = new ArrayList<>();
    private List<ArticleEntity> articles = new ArrayList<>();
    /**
     * Only the adapter that matches type is created; the other stays null and is never touched,
     * because search picks the endpoint, and so the request code, from the same type.
     */
    private CommonAdapter<ResourceListEntity.DataBean.ListBean> resourceAdapter;
    private CommonAdapter<ArticleEntity> articleAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_find_search_list;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("筛选结果");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "1";
        }
        // This cast is unchecked: an extra that is not a HashMap throws ClassCastException here,
        // while a missing extra gives null and is replaced by an empty map.
        param = (HashMap<String, String>) getIntent().getSerializableExtra("param");
        if (param == null) {
            param = new HashMap<>();
        }
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // Hidden until a response leaves the active list empty.
        tv_no_data.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        initAdapter();
        // The first request passes 1 directly; the page field already holds 1.
        search(1);
    }

    private boolean isArticle() {
        // An exact, case-sensitive match against "3".
        return "3".equals(type);
    }

    private void initAdapter() {
        if (isArticle()) {
            articleAdapter = new CommonAdapter<ArticleEntity>(this, R.layout.fragment_article_list_item, articles) {
                @Override
                public void convert(ViewHolder holder, final ArticleEntity article) {
                    holder.setText(R.id.title, article.title);
                    holder.setText(R.id.type, article.cat_name);
                    // Multiplying by 1000L uses long arithmetic, so a seconds value such as
                    // 1500000000 becomes 1500000000000 milliseconds without int overflow.
                    holder.setText(R.id.date, DateFormatUtil.forString(article.create_time * 1000L, "yyyy-MM-dd HH:mm"));
                    holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, AdvertorialDetailActivity.class);
                            // The id is sent as a String under the key article_id.
                            intent.putExtra("article_id", String.valueOf(article.article_id));
                            startActivity(intent);
                        }
                    });
                }
            };
            recyclerView.setAdapter(articleAdapter);
        } else {
            resourceAdapter = new CommonAdapter<ResourceListEntity.DataBean.ListBean>(this, R.layout.fragment_resources_list_item, resources) {
                @Override
                public void convert(ViewHolder holder, final ResourceListEntity.DataBean.ListBean resource) {
                    holder.setText(R.id.title, resource.getKeywords());
                    holder.setText(R.id.tv_browse, String.valueOf(resource.getTotal_click()));
                    // A resource without a user shows an empty name instead of throwing on
                    // getRealname.
                    holder.setText(R.id.tv_name, resource.getUser() == null ? "" : resource.getUser().getRealname());
                    holder.setText(R.id.tv_time, TimeUtil.getString(resource.getCreate_time() * 1000L));
                    holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ResourceDetailActivity.class);
                            // The key is spelled Resource_id with a capital R, and extra keys are
                            // case-sensitive.
                            intent.putExtra("Resource_id", String.valueOf(resource.getResource_id()));
                            startActivity(intent);
                        }
                    });
                }
            };
            recyclerView.setAdapter(resourceAdapter);
        }
    }

    private void search(int page) {
        // Works on a copy of param, so adding page does not change the stored filters between
        // requests.
        Map<String, String> map = new HashMap<>(param);
        // The parameter shadows the page field, and this value, not the field, is what the server
        // receives.
        map.put("page", String.valueOf(page));
        if (isArticle()) {
            HttpManager.volleyPost(UrlEntity.hostUrl(UrlEntity.FIND_SOFT_SEARCH), map, responses, HttpRequestCode.FIND_SOFT_SEARCH);
        } else {
            HttpManager.volleyPost(UrlEntity.hostUrl(UrlEntity.FIND_SEARCH), map, responses, HttpRequestCode.FIND_SEARCH);
        }
    }

    /**
     * One callback serves both endpoints and tells them apart by the request code passed to
     * volleyPost.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            // Both animations are finished before any early return, whichever one started the
            // request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            if (requestCode == HttpRequestCode.FIND_SEARCH) {
                ResourceListEntity entity = JsonManager.parseJson(response, ResourceListEntity.class);
                // An unparseable response returns silently, leaving the rows and page unchanged.
                if (entity == null) {
                    return;
                }
                // Any code other than 200 shows the server message and keeps the current rows.
                if (entity.getCode() != 200) {
                    Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                }
                List<ResourceListEntity.DataBean.ListBean> list = entity.getData() == null ? null : entity.getData().getList();
                // This checks the field, not the requested page: after refresh sets the field to
                // 1, the old rows are dropped before the new ones are added.
                if (page == 1) {
                    resources.clear();
                }
                if (list != null && list.size() > 0) {
                    resources.addAll(list);
                    // Trace: page 1 returns 10 rows, the rows are replaced and page becomes 2;
                    // load-more asks for page 2, the rows are appended and page becomes 3. An
                    // empty page leaves page as it is, so the next load-more asks for that same
                    // page again.
                    page++;
                }
                resourceAdapter.notifyDataSetChanged();
                // The empty-state text follows the total row count, not just the latest page.
                tv_no_data.setVisibility(resources.size() == 0 ? View.VISIBLE : View.GONE);
            } else if (requestCode == HttpRequestCode.FIND_SOFT_SEARCH) {
                // Articles are parsed with ParseJsonEntity and read through a public list field
                // instead of JsonManager and getters; otherwise the flow matches the resource
                // branch.
                SearchArticleEntity entity = ParseJsonEntity.parseJson(response, SearchArticleEntity.class);
                if (entity == null) {
                    return;
                }
                if (entity.getCode() != 200) {
                    Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                }
                List<ArticleEntity> list = entity.getData() == null ? null : entity.getData().list;
                if (page == 1) {
                    articles.clear();
                }
                if (list != null && list.size() > 0) {
                    articles.addAll(list);
                    page++;
                }
                articleAdapter.notifyDataSetChanged();
                tv_no_data.setVisibility(articles.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // A network failure only stops the animations; the rows, page and empty-state text
            // stay as they were.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The field is reset first so that the response branch clears the old rows.
        page = 1;
        search(1);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests the page set by the last non-empty response, for example 3 after two pages have
        // loaded.
        search(page);
    }
}
