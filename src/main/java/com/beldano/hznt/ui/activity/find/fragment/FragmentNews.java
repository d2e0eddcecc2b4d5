/*
 * Shows an advertising banner above a paged news list that supports pull-to-refresh and load-more.
 * onCreateView wires the views, then starts two independent requests: ads for seat 6, and article
 * page 1. The shared `page` field links the refresh-layout callbacks to the article response
 * handler, which reads it to decide whether to replace or append rows in `newsList`. The ad
 * response fills `mAdList` in the same order as the banner images, so banner clicks can look up
 * the ad by position.
 */
package com.beldano.hznt.ui.activity.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.Ad;
import com.beldano.hznt.domain.BannerModel;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.find.activity.NewsDetailActivity;
import com.beldano.hznt.ui.activity.find.entity.NewsListEntity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.IntentUtils;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own banner delegate and banner adapter, and the listener for both
 * pull-to-refresh and load-more.
 */
public class FragmentNews extends BaseFragment implements BGABanner.Delegate<ImageView, String>,
        BGABanner.Adapter<ImageView, String>, OnLoadmoreListener, OnRefreshListener, LazyFragmentPagerAdapter.Laziable {

    public static final String TITLE = "title";
    private BGABanner mBanner;
    private String mTitle = "Defaut Value";
    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Current article page: 0 before the first load, set to 1 before the first request,
     * incremented by load-more, reset to 1 by refresh, and decremented when a later page fails.
     */
    private int page = 0;
    private TextView tv_no_data;
    /**
     * This list is shared with the adapter and is always changed in place, so a
     * notifyDataSetChanged call is enough to show new contents.
     */
    private List<NewsListEntity.DataBean.ListBean> newsList = new ArrayList<>();
    private NewsListEntity.DataBean data;
    private Ad ad;
    /**
     * Holds the ads in the same order as the banner's image URLs, so a banner position indexes
     * straight into this list.
     */
    private List<Ad.AdList> mAdList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mTitle keeps its default value.
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        mBanner = (BGABanner) view.findViewById(R.id.banner);
        mBanner.setDelegate(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        CustomDividerItemDecoration divider = new CustomDividerItemDecoration(getResources().getColor(R.color.c_eaebf0),
                (int) getResources().getDimension(R.dimen.default_divider_height), CustomDividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // With auto load-more off, the next page is only requested when the user pulls up.
        refreshLayout.setEnableAutoLoadmore(false);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        // Each row is bound by showAllNews, and tapping a row opens the detail screen with the
        // article id passed as a string extra.
        adapter = new CommonAdapter<NewsListEntity.DataBean.ListBean>(getActivity(), R.layout.fragment_news_list_item, newsList) {
            @Override
            public void convert(ViewHolder viewHolder, final NewsListEntity.DataBean.ListBean listBean) {
                showAllNews(viewHolder, listBean);
                viewHolder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewsDetailActivity.class);
                        intent.putExtra("article_id", String.valueOf(listBean.getArticle_id()));
                        startActivity(intent);
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);

        // The ad request and the first article request run at the same time and complete in
        // separate callbacks.
        Get(6);
        // The field must be set before the call because the response handler reads
        // FragmentNews.this.page, not only the argument.
        page = 1;
        getAllNews(page);
        return view;
    }

    /**
     * Posts page number and a page size of 20 with request id 344. The handler checks the field to
     * choose between clear and append, and checks the captured argument when deciding whether to
     * show the empty label.
     */
    private void getAllNews(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(20));
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/article/index"), map, new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int id) {
                // Both spinners are stopped first, whatever the outcome of parsing.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                LogUtil.d("====s=========ARTICLE_INDEX_20=========", response);
                NewsListEntity newsListEntity = ParseJsonEntity.parseJson(response, NewsListEntity.class);
                if (newsListEntity != null) {
                    // A null parse result, or any code other than 200 and 400, leaves the list and
                    // the label unchanged.
                    int code = newsListEntity.getCode();
                    if (code == 200) {
                        data = newsListEntity.getData();
                        if (data != null) {
                            // A field value of 1 or less means a first load or a refresh: old rows
                            // are cleared and load-more is re-enabled. On a later page, fewer than
                            // 10 items ends paging; for example, page 3 returning 7 items disables
                            // load-more, while 15 items leaves it on.
                            if (FragmentNews.this.page <= 1) {
                                newsList.clear();
                                refreshLayout.resetNoMoreData();
                            } else {
                                if (data.getList().size() < 10) {
                                    refreshLayout.finishLoadmoreWithNoMoreData();
                                }
                            }
                            if (data.getList().size() > 0) {
                                tv_no_data.setVisibility(View.GONE);
                                newsList.addAll(data.getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the no-data label. An empty later page
                                // keeps the rows already loaded and hides the label.
                                if (page <= 1) {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_data.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // When data is missing, the label is shown but existing rows stay.
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else if (code == 400) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        // Code 400 empties the backing list and notifies the adapter, so rows
                        // already drawn are removed.
                        newsList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int id) {
                // Both spinners are stopped on error, and a failed later page is rolled back so
                // the next load-more asks for it again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (FragmentNews.this.page > 1) {
                    FragmentNews.this.page--;
                }
                ToastUtils.makeLongMessage("连接网络超时");
                tv_no_data.setVisibility(View.VISIBLE);
            }
        }, 344);
    }

    /**
     * The 1000L factor turns creation seconds into milliseconds in long arithmetic. For example,
     * 1,700,000,000 s × 1000 would overflow an int. The thumbnail loads into the rounded view at
     * 200×200, and the ad marker shows only for ad items.
     */
    private void showAllNews(ViewHolder holder, NewsListEntity.DataBean.ListBean bean) {
        holder.setText(R.id.title, bean.getTitle());
        holder.setText(R.id.type, bean.getUser().getRealname());
        holder.setText(R.id.date, TimeUtil.getString(bean.getCreate_time() * 1000L));
        String url = ImageUrl.getUrl(bean.getThumb());
        HttpManager.loaderImage((XCRoundRectImageView) holder.getView(R.id.image), url, 200, 200);
        ImageView img_ad = (ImageView) holder.getView(R.id.img_ad);
        if (bean.isIs_ad()) {
            img_ad.setVisibility(View.VISIBLE);
        } else {
            img_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the ads for the given seat and the current city. The result arrives through the
     * shared responses object under id 57.
     */
    public void Get(int seat_id) {
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_ad/get_ad_v2"),
                HttpManager.getMap("seat_id", String.valueOf(seat_id), "area", LocationUtils.getCityParam()), responses, 57);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int id) {
            // Only id 57 is handled; any other id is ignored.
            switch (id) {
                case 57:
                    updateAdUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int id) {
            // Any failure only shows a toast, so the banner keeps whatever it last displayed.
            ToastUtils.makeLongMessage("连接网络超时");
        }
    };

    /**
     * On code 200 with a non-empty list, mAdList is replaced and one URL plus one inflated rounded
     * image view is collected per ad. Both lists go to the banner, and fillBannerItem loads each
     * image. Any exception thrown while doing this is swallowed, which leaves the banner and
     * mAdList as they were.
     */
    private void updateAdUI(String saveStr) {
        ArrayList<View> views = new ArrayList<>();
        ad = JsonManager.parseJson(saveStr, Ad.class);
        LogUtil.d("=========s====广告======", "updateAdUI:" + saveStr);
        try {
            if (ad != null && ad.getCode() == 200) {
                List<Ad.AdList> adList = ad.getData().ad_list;
                if (!adList.isEmpty()) {
                    mAdList.clear();
                    mAdList.addAll(adList);
                    BannerModel data = new BannerModel();
                    final List<String> datas = new ArrayList<>();
                    for (Ad.AdList bean : adList) {
                        datas.add(bean.ad_pic);
                        XCRoundRectImageView view = (XCRoundRectImageView) View.inflate(getActivity(), R.layout.ad_banner_item, null);
                        views.add(view);
                    }
                    data.imgs = datas;
                    // Auto-play is on only for two or more ads; a single ad stays still.
                    mBanner.setAutoPlayAble(data.imgs.size() > 1);
                    mBanner.setAdapter(this);
                    mBanner.setData(views, data.imgs, null);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The increment happens before the request so the handler sees a page above 1 and appends.
        page++;
        getAllNews(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 1 makes the handler clear old rows and re-enable load-more.
        page = 1;
        getAllNews(page);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Each banner slot loads its ad picture URL at 500×400.
        HttpManager.loaderImage(itemView, model, 500, 400);

    }

    @Override
    public void onBannerItemClick
            (BGABanner banner, ImageView itemView, String model, int position) {
        // The position matches mAdList because both it and the banner URLs were filled from the
        // same ad list in the same order.
        IntentUtils.startWebViewActivity(getActivity(), mAdList.get(position).ad_link, mAdList.get(position).ad_name);
    }
}
