/*
 * Lists the articles of one category in a pull-to-refresh, load-more RecyclerView and opens an
 * article's detail screen on tap. newInstance stores the context and category bean on the fragment
 * and puts the title in its arguments; onCreateView then builds the list and loads page 1.
 * getAllArticles posts the category, page and page size. Its reply either replaces the list (page
 * 1) or appends to it (later pages), and it toggles a no-data label. The page field is shared
 * state: refresh resets it to 1, load more raises it, and a failed load-more lowers it back.
 */
package com.beldano.hznt.ui.activity.find.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.find.activity.AdvertorialDetailActivity;
import com.beldano.hznt.ui.activity.find.entity.ArticleInfoEntity;
import com.beldano.hznt.ui.activity.find.entity.ArticleTypeEntity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.Print;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be created through newInstance: without the category bean getAllArticles returns before
 * sending anything, and the context field is used for the layout manager and the detail Intent.
 */
public class ArticleTabFragment extends BaseFragment implements OnLoadmoreListener,
        OnRefreshListener, LazyFragmentPagerAdapter.Laziable {

    public static final String TITLE = "title";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private String mTitle = "Defaut Value";
    private List<String> mDatas = new ArrayList<>();

    /**
     * Holds the data block of the last 200 reply and is overwritten on every successful request.
     */
    private ArticleInfoEntity.DataBean data;//软文资料
    private Context context;

    /**
     * Page of the latest request, set to 1 when the view is created; a reply compares it with 1 to
     * tell a refresh from a load-more.
     */
    private int page = 0;


    private List<ArticleTypeEntity.DataBean.TypeBean> typeBeanList = new ArrayList<>();//小tab栏数据


    /**
     * Backing list of the adapter; it is changed in place and the adapter is notified, and it is
     * never replaced.
     */
    private List<ArticleInfoEntity.DataBean.ShotwenBean> shotwenBeanList = new ArrayList<>();//内容实体类
    private CommonAdapter adapter;
    private ArticleTypeEntity.DataBean.TypeBean typeBean;
    //总记录数
    private int record_total = -1;

    //提示
    private TextView tv_no_data;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Replaces the default title only when arguments exist, which newInstance always
            // supplies.
            mTitle = getArguments().getString(TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置默认动画
        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        // Load more runs only on an explicit pull, not automatically when the list reaches its
        // end.
        refreshLayout.setEnableAutoLoadmore(false);//关闭自动加载

        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        recyclerView.setAdapter(adapter = new CommonAdapter<ArticleInfoEntity.DataBean.ShotwenBean>(
                getActivity(), R.layout.fragment_article_list_item, shotwenBeanList) {


            @Override
            public void convert(ViewHolder holder, final ArticleInfoEntity.DataBean.ShotwenBean datasBean) {
                //显示所有的内容
                showAllShotwen(holder, datasBean);
                holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击跳转到详情界面
                        Intent intent = new Intent(context,AdvertorialDetailActivity.class);
                        // The id is sent as a String extra, made by joining it with an empty
                        // string.
                        intent.putExtra("article_id",datasBean.getArticle_id()+"");
                        startActivity(intent);

                        // A count that does not parse as an integer leaves the value unchanged;
                        // otherwise "12" becomes "13" and the row is redrawn at once, without
                        // waiting for the server.
                        try {
                            //条目点击数量做本地修改显示
                            datasBean.setTotal_click(Integer.parseInt(datasBean.getTotal_click())+1+"");
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });


        // The first page is requested as soon as the view exists, so the refresh layout and the
        // no-data label are ready before the reply arrives.
        page = 1;
        getAllArticles(page);
        return view;
    }

    /**
     * 显示所有的内容
     */
    private void showAllShotwen(ViewHolder holder, ArticleInfoEntity.DataBean.ShotwenBean datasBean) {
        holder.setText(R.id.tv_pageview, datasBean.getTotal_click());
        holder.setText(R.id.title, datasBean.getTitle());
        holder.setText(R.id.type, datasBean.getCat_name());
        holder.setText(R.id.date, datasBean.getTime());
        String imageUrl = ImageUrl.getUrl(datasBean.getPath());
        // Images are requested at 200 by 200.
        HttpManager.loaderImage((XCRoundRectImageView) holder.getView(R.id.image), imageUrl, 200, 200);
    }


    public static ArticleTabFragment newInstance(Context context, String title, ArticleTypeEntity
            .DataBean.TypeBean typeBean) {
        ArticleTabFragment tabFragment = new ArticleTabFragment();
        tabFragment.context = context;
        tabFragment.typeBean = typeBean;
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }


    /**
     * 获取所有的软文
     */
    private void getAllArticles(final int page) {
        // Without a category name, no request is sent and the list stays as it is.
        if (typeBean == null || typeBean.getCat_name() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The category named 全部 sends no cat_id filter; every other category sends its id.
        if (!typeBean.getCat_name().equals("全部")) {
            map.put("cat_id", String.valueOf(typeBean.getCat_id()));
        }
        map.put("page", String.valueOf(page));
        // Each request asks for 20 articles.
        map.put("pagesize", String.valueOf(20));

        Print.printUrl(map, UrlEntity.hostUrl("rm/api_article_v2/soft_wen_list"));

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_v2/soft_wen_list"),
                map, new HttpManager.Responses() {

                    @Override
                    public void onResponse(String result, int requestCode) {
                        // Both indicators are stopped on every reply, whichever action started the
                        // request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();

                        ArticleInfoEntity entity = ParseJsonEntity.parseJson(result, ArticleInfoEntity.class);
                        if (entity != null) {
                            int code = entity.getCode();
                            if (code == 200) {
                                data = entity.getData();
                                if (data != null) {
                                    // Checks the field rather than the request's page argument, so
                                    // the current page state decides between replacing and
                                    // appending.
                                    if (ArticleTabFragment.this.page <= 1) {
                                        //刷新
                                        shotwenBeanList.clear();
                                        refreshLayout.resetNoMoreData();//清除标记
                                    } else {
                                        //加载更多
                                        if (data.getShotwen().size() < 10) {
                                            // A load-more reply with fewer than 10 articles marks
                                            // the end, and further pulls stop triggering; a page-1
                                            // reply clears this mark again.
                                            refreshLayout.finishLoadmoreWithNoMoreData();//设置之后，不再触发加载事件
                                        }
                                    }
                                    //软文列表
                                    if (data.getShotwen().size()>0){
                                        tv_no_data.setVisibility(View.GONE);
                                        shotwenBeanList.addAll(data.getShotwen());
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        //无数据提示
                                        if (page <=1 ){
                                            // Uses the request's page argument: an empty first
                                            // page shows the no-data label, while an empty later
                                            // page hides it because the earlier rows are still
                                            // shown.
                                            tv_no_data.setVisibility(View.VISIBLE);
                                        }else {
                                            tv_no_data.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    //无数据提示
                                    tv_no_data.setVisibility(View.VISIBLE);
                                }

                            } else if (code == 400) {
                                //无数据提示
                                tv_no_data.setVisibility(View.VISIBLE);
                                // The list is cleared and the adapter is notified so no rows stay.
                                shotwenBeanList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int requestCode) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // Steps back only when the failed request was a load-more and no other
                        // request has changed the page since. For example, a failed page 3 with
                        // the field still at 3 returns it to 2, so the next pull asks for page 3
                        // again.
                        if (page > 1 && ArticleTabFragment.this.page == page) {
                            ArticleTabFragment.this.page--;
                        }
                        ToastUtils.makeLongMessage("连接网络超时");
                    }
                }, 205);
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page goes up before the request; a failed request steps it back so the page is
        // asked again on the next load.
        this.page++;
        getAllArticles(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 1 makes the reply clear the list and the no-more-data mark before it adds
        // the first page.
        this.page = 1;
        getAllArticles(page);
    }

}
