/*
 * Shows the user's favorited articles as a paged list with pull-to-refresh and load-more, and lets
 * a long press delete a favorite after a confirmation dialog. The list request (code 505) and the
 * delete request (code 503) share one Responses callback, which branches on the request code. A
 * successful list response goes to updateUI, and a successful delete removes the matching row
 * locally. The page counter is shared state: it selects which page to fetch, and it also tells
 * onRequestDone whether to finish the refresh spinner or the load-more spinner.
 */
package com.beldano.hznt.ui.activity.center.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.center.entity.CollectArticleListEntity;
import com.beldano.hznt.ui.activity.find.activity.NewsDetailActivity;
import com.beldano.hznt.ui.fragment.BaseFragment2;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.OnItemClickListener;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is both the refresh and the load-more listener, so both gestures go through get()
 * and the same page counter.
 */
public class MyCollectSoftFragment extends BaseFragment2 implements OnLoadmoreListener, OnRefreshListener {
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this same list object, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<CollectArticleListEntity.DataBean.ListBean> resultList = new ArrayList<>();
    /**
     * Holds the most recent list response that parsed with code 200.
     */
    public CollectArticleListEntity obj;
    /**
     * Next page to request, starting at 1. Refresh resets it to 1, and it goes up only after a
     * page parses successfully.
     */
    private int page = 1;
    /**
     * Sent as pagesize. A page with fewer rows than this marks the end of the data.
     */
    private int rowsPerPage = 20;
    private SmartRefreshLayout refreshLayout;
    private CommonAdapter<CollectArticleListEntity.DataBean.ListBean> mAdapter;
    private ProgressLayout layout;
    /**
     * The fav_id of the pending delete, saved before the request so the 503 response can find its
     * row. Only one id is kept, so a second delete replaces it.
     */
    private int delResource_id;
    private int collectType;

    /**
     * Arguments are attached as an empty Bundle.
     */
    public static MyCollectSoftFragment newInstance() {
        MyCollectSoftFragment fragment = new MyCollectSoftFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateAfter() {
        collectType = 7;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_pull_refresh_list, container, false);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        initAdapter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Listeners are registered before the first request, whose completion then finishes the
        // refresh state.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        page = 1;
        get(page);
    }

    /**
     * 初始化列表数据
     */
    private void initAdapter() {
        //设置默认的动画，也可以自定义；设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row is bound through showAllResource using the fragment_article_list_item layout.
        mAdapter = new CommonAdapter<CollectArticleListEntity.DataBean.ListBean>(getActivity(), R.layout.fragment_article_list_item, resultList) {
            @Override
            public void convert(ViewHolder holder, CollectArticleListEntity.DataBean.ListBean listBean) {
                showAllResource(holder, listBean);
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener<CollectArticleListEntity.DataBean.ListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, CollectArticleListEntity.DataBean.ListBean o, int position) {
                gotoDetail(o);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, final CollectArticleListEntity.DataBean.ListBean listBean, int position) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setTitle(mContext.getResources().getString(R.string.dialog_title_tip));
                builder.setLineShow(true);
                builder.setMessage("确定删除?");
                builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setRightButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listBean is final and captured by this listener, so confirming deletes
                        // the row that was long-pressed.
                        delResource(dialog,listBean.getFav_id());
                    }
                });
                builder.create().show();
                return true;
            }
        });
    }

    /**
     * 收藏文章查询
     * @param currentPage 当前页
     */
    private void get(int currentPage) {
        // When offline, no request is sent and no callback arrives, so a refresh or load-more that
        // is already in progress is finished here.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            onRequestDone();
            return;
        }
        //请求标识
        int requestCode = 505;
        // Both values are sent as strings. For example, the second page is sent as page "2" and
        // pagesize "20".
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/favorite/article"),
                HttpManager.getMap(
                        "page", String.valueOf(currentPage),
                        "pagesize", String.valueOf(rowsPerPage)), responses, requestCode);
    }

    /**
     * 删除收藏
     * @param dialog 弹框
     * @param fav_id 收藏id
     */
    private void delResource(DialogInterface dialog, int fav_id) {
        // When offline the dialog stays open, no progress is shown and the pending id is left
        // unchanged.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is closed and the progress overlay shown only once the request is actually
        // being sent.
        dialog.dismiss();
        showProgress();
        this.delResource_id = fav_id;
        //请求标识
        int requestCode = 503;
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/favorite/del"),
                HttpManager.getMap("fav_id", String.valueOf(fav_id)), responses, requestCode);
    }

    /**
     * The request code passed to volleyPost comes back here and picks the branch: 503 for a
     * delete, 505 for a page of the list.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            try {
                // Runs for both codes. It does nothing if the overlay was never created, as
                // happens after a list request.
                goneProgress();
                switch (requestCode) {
                    case 503:
                        try {
                            ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
                            if (doamin != null && doamin.getCode() == 200) {
                                // Only the first row whose fav_id matches is removed. Breaking
                                // right after remove also stops the for-each loop before its
                                // iterator is used again.
                                for (CollectArticleListEntity.DataBean.ListBean listBean : resultList) {
                                    if (delResource_id == listBean.getFav_id()) {
                                        resultList.remove(listBean);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } else {
                                ToastUtils.makeShortMessage(doamin.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.makeShortMessage("删除失败了");
                        }
                        break;
                    case 505:
                        updateUI(response);
                        break;
                }
            } catch (Exception e) {
                LogUtil.e("**********", e.getMessage()+"出异常了");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            goneProgress();
            // getResources needs the fragment to be attached, so the error toast is skipped after
            // it is detached.
            if (isAdded()) {
                String errorMsg = getResources().getString(R.string.server_fail);
                notifyFailure(errorMsg);
            }
        }
    };

    /**
     * 信息展示
     * @param json json
     */
    private void updateUI(String json) {
        // Called before page is advanced, so a page-1 response finishes the refresh spinner and a
        // later page finishes the load-more spinner.
        onRequestDone();
        try {
            CollectArticleListEntity tempObj = JsonManager.parseJson(json, CollectArticleListEntity.class);
            if (tempObj != null && tempObj.getCode() == 200) {
                obj = tempObj;
                // A first-page response replaces the list. Later pages are appended.
                if (page == 1) {
                    resultList.clear();
                    resultList.addAll(obj.getData().getList());
                    mAdapter.notifyDataSetChanged();
                    // Load-more is switched on only when the first page came back full.
                    if (obj.getData().getList().size() >= rowsPerPage) {
                        refreshLayout.setEnableLoadmore(true);
                    }
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    resultList.addAll(tempObj.getData().getList());
                    mAdapter.notifyDataSetChanged();
                }
                // Example: page 1 returns 20 rows, so load-more stays open and page becomes 2.
                // Page 2 then returns 7 rows, which is fewer than 20, so load-more is marked
                // finished.
                if (obj.getData().getList().size() < rowsPerPage) {
                    refreshLayout.setLoadmoreFinished(true);
                }
                page = page + 1;
            }
        } catch (Exception e) {
            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
        }
    }

    /**
     * 请求失败时响应
     *
     * @param errorMsg 异常信息
     */
    private void notifyFailure(final String errorMsg) {
        // Posted to the UI thread because it updates the refresh layout and shows a toast.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRequestDone();
                // An empty message falls back to the generic server-failure text.
                Toast.makeText(mContext, TextUtils.isEmpty(errorMsg) ? getString(R.string.server_fail) : errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求响应完成
     */
    private void onRequestDone() {
        // With page at 1 (first load or refresh), the refresh spinner is finished. Otherwise the
        // load-more spinner is finished.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        get(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 1 makes updateUI replace the list instead of appending to it.
        page = 1;
        get(page);
    }

    /**
     * 设置资源信息
     *
     * @param viewHolder 绑定控件
     * @param listBean 资源信息
     */
    private void showAllResource(ViewHolder viewHolder, CollectArticleListEntity.DataBean.ListBean listBean) {
        viewHolder.setText(R.id.title, listBean.getArticle().getTitle());
        viewHolder.setText(R.id.type, listBean.getArticle().getUser().getTrade_name());
        // The L suffix makes the product a long, so scaling by 1000 cannot overflow int
        // arithmetic.
        viewHolder.setText(R.id.date, TimeUtil.getString(listBean.getArticle().getCreate_time() * 1000L));
        String url = ImageUrl.getUrl(listBean.getArticle().getThumb());
        XCRoundRectImageView imageView = (XCRoundRectImageView) viewHolder.getView(R.id.image);
        // The thumbnail is loaded into the rounded image view at 200 by 200.
        HttpManager.loaderImage(imageView, url, 200, 200);
    }

    /**
     * 跳转到文章详情
     * @param listBean 收藏信息
     */
    private void gotoDetail(CollectArticleListEntity.DataBean.ListBean listBean) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // The id is passed as a String, built by concatenating it with an empty string.
        intent.putExtra("article_id", listBean.getArticle().getArticle_id() + "");
        startActivity(intent);
    }

    /**
     * 显示加载框
     */
    private void showProgress() {
        // The first call creates the overlay and attaches it to the activity. Later calls only
        // make it visible again.
        if (layout == null) {
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(getActivity());
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载框
     */
    private void goneProgress() {
        // Guarded because list responses call this before any delete has created the overlay.
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
