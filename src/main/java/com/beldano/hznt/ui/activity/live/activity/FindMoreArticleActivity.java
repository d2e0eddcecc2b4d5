/*
 * Shows the articles that match a keyword from the intent as a paged, pull-to-refresh list, and
 * each row opens that article's detail screen. initView wires the refresh layout to this activity
 * and starts an automatic refresh; its onRefresh sets page to 1 and posts the search, while
 * onLoadmore posts the same search for the current page. Both requests share the responses
 * callback. That callback settles the refresh or load-more indicator, switches the empty view on
 * or off and hands non-empty results to updateSoftUI. updateSoftUI replaces or extends
 * shotwenBeanList, which backs the adapter, and advances page so that it names the next page to
 * fetch.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.find.activity.AdvertorialDetailActivity;
import com.beldano.hznt.ui.activity.live.bean.ArticleEntity;
import com.beldano.hznt.ui.activity.live.bean.LiveVideoEntity;
import com.beldano.hznt.ui.activity.live.bean.SearchArticleEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.FormatCurrentData;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.date.DateFormatUtil;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.ArrayList;
import java.util.List;

public class FindMoreArticleActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {

    private LiveVideoEntity chargeLiveBean;
    private Context context;//  上下文/Activity

    private RecyclerView recyclerView;
    private CommonAdapter<ArticleEntity> mAdapterSoft; // 软文
    /**
     * Set to 1 by onRefresh and incremented only by updateSoftUI after a non-empty reply. While a
     * request is in flight it still equals the page being fetched, which is how the response
     * callback tells a refresh (page 1) from a load-more.
     */
    private int page = 1;//页数
    /**
     * Sent as the pagesize parameter and compared against each reply's item count to detect the
     * last page.
     */
    private int pageSize = 20;

    private SmartRefreshLayout refreshLayout;
    private TextView tv_no_data;
    private SearchArticleEntity softEntity;


    String title = null;
    private List<ArticleEntity> shotwenBeanList = new ArrayList<>();
    private String searchWord;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_find_search_list;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("更多文章");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Stored as is and sent unchanged as the keyword parameter of every search request.
        searchWord=getIntent().getStringExtra("keyword");
        //初始化UI
        initView();
        //初始化adapter
        initAdapter();
    }

    private void initAdapter() {
        // The adapter is built over shotwenBeanList; updateSoftUI changes that same list in place
        // and then calls notifyDataSetChanged to redraw the rows.
        mAdapterSoft = new CommonAdapter<ArticleEntity>(this, R.layout.fragment_article_list_item, shotwenBeanList) {

            @Override
            public void convert(ViewHolder holder, final ArticleEntity shotwenBean) {
                //展示全部软文
                showAllShotwen(holder, shotwenBean);

                // shotwenBean is final so this listener can capture it, and each row opens
                // AdvertorialDetailActivity with its own article_id converted to a string extra.
                holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent advertorialIntent = new Intent(FindMoreArticleActivity.this, AdvertorialDetailActivity.class);
                        advertorialIntent.putExtra("article_id", String.valueOf(shotwenBean.article_id));
                        startActivity(advertorialIntent);
                    }
                });
            }
        };

        recyclerView.setAdapter(mAdapterSoft);

    }

    /**
     * 全部软文
     */
    private void showAllShotwen(ViewHolder holder, ArticleEntity shotwen) {
        holder.setText(R.id.title, shotwen.title);
        // The date text that follows multiplies create_time by 1000L, which keeps the arithmetic
        // in long; a value such as 1500000000 becomes 1500000000000 without int overflow before it
        // is formatted.
        holder.setText(R.id.type, shotwen.cat_name);
        //2017-12-12 12:12:12
        holder.setText(R.id.date, FormatCurrentData.getTimeLongForStr(DateFormatUtil.forString(shotwen.create_time * 1000L, "yyyy-MM-dd HH:mm:ss")));
        // ImageUrl builds the full address from thumb, and the image is loaded into the rounded
        // view at 200 by 200.
        String url = ImageUrl.getUrl(shotwen.thumb);

        XCRoundRectImageView picImageView = (XCRoundRectImageView) holder.getView(R.id.image);

        HttpManager.loaderImage(picImageView, url, 200, 200);
    }

    private void initView() {
        //初始化ui
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.setOnRefreshListener(this);//刷新
        refreshLayout.setOnLoadmoreListener(this);
        // With auto load-more on, scrolling to the end of the list triggers onLoadmore without a
        // pull gesture.
        refreshLayout.setEnableAutoLoadmore(true);
        // autoRefresh fires onRefresh, which requests page 1.
        refreshLayout.autoRefresh();

    }

    /**
     * 搜索结果
     */
    private void getSearchResult(int page,String searchWord) {
        LogUtil.e("========searchWord================",searchWord);
        // Mark 386 tags this request so the shared responses callback can route its reply.
        HttpManager.volleyPost(
                UrlEntity.hostUrl("rm/api_article_v2/search_article"),
                HttpManager.getMap(
                        "keyword", searchWord,
                        "page", String.valueOf(page),
                        "pagesize", String.valueOf(pageSize)), responses,
                386);
    }

    /**
     * 处理返回结果
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String json, int mark) {
            switch (mark) {
                case 386://软文搜索
                    LogUtil.e("==============FIND_SEARCH=================","软文搜索結果："+json);
                    SearchArticleEntity searchArticleEntity = ParseJsonEntity.parseJson(json, SearchArticleEntity.class);
                    // Codes other than 200 and 400 fall through with no change to the list, the
                    // empty view or the indicators.
                    if (searchArticleEntity.getCode() == 200) {
                        // page has not been advanced yet, so 1 here means this reply answers a
                        // refresh.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                            //重置没有更多数据的状态
                            refreshLayout.resetNoMoreData();
                        } else {
                            // For example, a reply of 12 items against pageSize 20 marks the end
                            // of the list, while a full reply of 20 leaves load-more enabled.
                            if (searchArticleEntity.getData().list.size() < pageSize) {
                                refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                            } else {
                                refreshLayout.finishLoadmore();
                            }
                        }


                        // An empty first page hides the list and shows tv_no_data. page is not advanced,
                        // so the next load-more asks for the same page again.
                        if(searchArticleEntity.getData().list.size() > 0){
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            //做UI操作
                            updateSoftUI(searchArticleEntity);
                        }else if (page == 1){
                            recyclerView.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else if (searchArticleEntity.getCode() == 400) {
                        Toast.makeText(mContext, searchArticleEntity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(final VolleyError error, int mark) {
            // Both are called, so whichever indicator is showing stops; page is unchanged, so the
            // next attempt asks for the same page.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            Toast.makeText(mContext, R.string.request_data_fail, Toast.LENGTH_LONG).show();
        }
    };


    /**
     * 软文
     */
    private void updateSoftUI(SearchArticleEntity searchArticleEntity) {
        this.softEntity = searchArticleEntity;

        LogUtil.e("=======softEntity.getData().getResources_list=================","onRefresh" + softEntity.getData().list.size() +"======"+ page);

        // Page 1 replaces the list, so a refresh drops the earlier results; later pages append.
        if (page == 1) {
            shotwenBeanList.clear();
            shotwenBeanList.addAll(searchArticleEntity.getData().list);
            mAdapterSoft.notifyDataSetChanged();
        } else {
            shotwenBeanList.addAll(searchArticleEntity.getData().list);
            mAdapterSoft.notifyDataSetChanged();
        }

        // This check runs on every page, including the first, so a first reply of fewer than 20
        // items also stops load-more.
        if (softEntity.getData().list.size() < pageSize) {
            refreshLayout.setLoadmoreFinished(true);
        }
        // Trace: a refresh fetches page 1 and 20 items arrive, so the list is replaced and page
        // becomes 2; the next load-more fetches page 2 and 12 items arrive, so they are appended,
        // load-more stops and page becomes 3.
        page++;
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        LogUtil.e("=======onLoadmore=================","onLoadmore==========" + page);
        getSearchResult(page,searchWord);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LogUtil.e("=======onRefresh=================","onRefresh");
        // page is reset before the request so that the reply is handled as a refresh and replaces
        // the list.
        page = 1;
        getSearchResult(1,searchWord);
    }
}
