/*
 * Shows a paged list of an album's videos in a RecyclerView inside a SmartRefreshLayout, and
 * handles taps on paid and free items. onActivityCreated reads the album id, builds the views and
 * requests page 1. Each POST reports back to one shared callback; mark 371 carries list pages into
 * updateUI, and mark 369 carries a purchase result. The page field and resultList, which the
 * adapter also holds, tie refresh, load-more and rendering together. A paid, unbought item opens a
 * charge or recharge dialog, and a successful charge enters the room, then reloads from page 1.
 */
package com.beldano.hznt.ui.activity.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.live.adapter.AlbumVideoItemAdapter;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.hznt.utils.EnterLiveHelper;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.listener.OnItemClickListener;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专辑视频列表页
 *
 */
public class AlbumVideoListFragment extends BaseFragment implements View.OnClickListener, OnLoadmoreListener, OnRefreshListener, LazyFragmentPagerAdapter.Laziable, OnItemClickListener {


    /**
     * Root inflated in onCreateView; initViews finds its children here, so initViews must run
     * after onCreateView.
     */
    private View view;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private TextView tv_no_data;
    private AlbumVideoItemAdapter mAdapter;

    /**
     * The same instance is handed to the adapter, so it is only cleared or appended to in place,
     * never reassigned.
     */
    private List<SubLiveBroadcast.Live> resultList = new ArrayList<>();

    /**
     * Read from the arguments and sent to the server as the article_id parameter.
     */
    private String album_id;

    /**
     * The next page to request, starting at 1. updateUI advances it after each successful page.
     * Example: Get(1) returns 10 rows, so page becomes 2 and load-more calls Get(2).
     */
    private int page;
    /**
     * Sent as pagesize. A reply shorter than this marks the end of the list.
     */
    private int rowsPerPage = 10;

    /**
     * Saved by goActionCharge before the purchase request, so that the 369 reply knows which room
     * to enter.
     */
    private SubLiveBroadcast.Live chargeLiveBean;

    /**
     * One callback serves both requests, and the mark tells the replies apart.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int mark) {
            hideProgress();
            switch (mark) {
                case 369: {
                    try {
                        ParentDoamin parentDoamin = JsonManager.parseJson(response, ParentDoamin.class);
                        // On code 200, page is reset before Get(1) so that updateUI treats the
                        // reply as a refresh and replaces the list.
                        if (parentDoamin != null && parentDoamin.getCode() == 200) {
                            //支付成功跳转直播页面
                            new EnterLiveHelper((Activity) mContext).enterRoom(chargeLiveBean.article_id);
                            page = 1;
                            Get(1);
                        } else {
                            // If parsing returned null, this call throws, and the catch below
                            // shows the generic failure message.
                            ToastUtils.makeLongMessage(parentDoamin.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
                    }

                    break;
                }
                case 371: {
                    updateUI(response);
                    break;
                }
            }
        }

        // The mark is not checked, so both indicators are stopped. page is left unchanged, so the
        // next load-more asks for the same page again.
        @Override
        public void onErrorResponse(VolleyError error, int mark) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            hideProgress();
            ToastUtils.makeLongMessage("连接网络超时");
        }
    };

    /**
     * Stores album_id in the arguments, where Android keeps it when the fragment is recreated.
     */
    public static AlbumVideoListFragment newInstance(String album_id) {
        AlbumVideoListFragment fragment = new AlbumVideoListFragment();
        Bundle args = new Bundle();
        args.putString("album_id", album_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sub_live, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initDatas must run before Get, because Get sends album_id. initViews must also run
        // before Get, because the reply touches refreshLayout and mAdapter.
        initDatas();
        initViews();
        page = 1;
        Get(1);
    }

    private void initViews() {
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        CustomDividerItemDecoration customDividerItemDecoration = new CustomDividerItemDecoration(getResources().getColor(R.color.c_f4f8fb), (int) getResources().getDimension(R.dimen.margin), 1);
        recyclerView.addItemDecoration(customDividerItemDecoration);

        recyclerView.setBackgroundColor(getResources().getColor(R.color.c_f4f8fb));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more stays off until updateUI has rendered the first page.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(true);

        tv_no_data.setText("暂无该类型的视频");
        mAdapter = new AlbumVideoItemAdapter(getActivity(), resultList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }


    private void initDatas() {
        if (getArguments() != null) {
            album_id = getArguments().getString("album_id");
        }
    }

    /**
     * The parameter shadows the field, and the page field is not changed here; only updateUI
     * advances it.
     */
    private void Get(int page) {
        Map<String, String> map = HttpManager.getMap("article_id", album_id, "page", String.valueOf(page), "pagesize", String.valueOf(rowsPerPage));

        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/ablum_video_list"), map, responses, 371);
    }

    /**
     * onRequestDone runs first and reads page before it is incremented. A null parse result
     * returns after only stopping the indicators.
     */
    private void updateUI(String response) {
        onRequestDone();
        if (mAdapter != null) {
            SubLiveBroadcast articleheadInfo = JsonManager.parseJson(response, SubLiveBroadcast.class);
            if (articleheadInfo == null) return;
            if (articleheadInfo.getCode() == 200) {
                if (articleheadInfo.getData() != null) {
                    // page is at most 1 on the first load or a refresh. Then the list is replaced,
                    // the no-more-data state is cleared and load-more is turned on; a later page
                    // is appended instead.
                    if (page <= 1) {
                        resultList.clear();
                        resultList.addAll(articleheadInfo.getData().getLive_list());
                        refreshLayout.resetNoMoreData();//重置没有更多数据的状态
                        mAdapter.notifyDataSetChanged();
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        resultList.addAll(articleheadInfo.getData().getLive_list());
                        mAdapter.notifyDataSetChanged();
                    }
                    // Example: with rowsPerPage 10, a reply of 4 rows stops further load-more
                    // events, while page still advances.
                    if (articleheadInfo.getData().getLive_list().size() < rowsPerPage) {
                        refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                    }
                    page++;
                    if (resultList.size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                    } else {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no data on the first page the old list is cleared and the adapter is
                    // notified.
                    if (page == 1) {
                        resultList.clear();
                        mAdapter.notifyDataSetChanged();
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A non-200 code only shows the server message, and page is kept.
                ToastUtils.makeLongMessage(articleheadInfo.getMsg());
            }
        }
    }

    /**
     * page is still 1 while the first load or a refresh is in flight, so the refresh indicator is
     * the one to stop; otherwise a load-more was pending.
     */
    private void onRequestDone() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * page was already advanced by the previous updateUI, so this fetches the following page.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        Get(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page makes updateUI replace the list instead of appending to it.
        page = 1;
        Get(page);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object o, int position) {

        // The cast assumes the adapter passes SubLiveBroadcast.Live items.
        SubLiveBroadcast.Live itemBean = (SubLiveBroadcast.Live) o;

        // Example: pay_money 0 enters the room directly. pay_money 500 with user_pay 0 opens the
        // charge dialog when is_full_money is 1, and the recharge dialog otherwise.
        if (itemBean.pay_money > 0 && itemBean.user_pay != 1) {
            if (itemBean.is_full_money == 1) {
                //去扣费观看
                showChargeDialog(itemBean);
            } else {
                //充值
                showRechargeDialog(itemBean);
            }
        } else {
            //进入直播页面
            new EnterLiveHelper((Activity) mContext).enterRoom(itemBean.article_id);
        }
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Builds a two-button dialog whose right button starts the purchase through goActionCharge.
     */
    private void showChargeDialog(final SubLiveBroadcast.Live chargeLiveBean) {

        CustomDialog.Builder builder = new CustomDialog.Builder((this.getActivity()));
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);

        //设置内容
        String format = String.format(getResources().getString(R.string.video_charge), (chargeLiveBean.pay_money / 100));

        // The highlight covers the text after the first 付 up to, but not including, the first 汇.
        // The formatted string must contain both characters, with 付 first.
        int start1 = format.indexOf("付");
        int end1 = format.indexOf("汇");

        SpannableStringBuilder style1 = new SpannableStringBuilder(format);
        style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_febc41)), start1 + 1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(style1);
        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));

        builder.setLeftButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setRightButton("支付观看",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //3.调用支付接口
                        goActionCharge(dialog, chargeLiveBean);
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();

    }

    /**
     * With no network it shows a toast and returns without dismissing, so the dialog stays open.
     * Otherwise it dismisses the dialog, shows progress, stores the item and posts with mark 369;
     * the shared callback hides the progress again.
     */
    private void goActionCharge(DialogInterface dialogInterface, final SubLiveBroadcast.Live chargeLiveBean) {
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        //1.取消对话框
        dialogInterface.dismiss();
        showProgressLayout();

        this.chargeLiveBean = chargeLiveBean;
        //2.支付视频观看
        Map<String, String> map = HttpManager.getMap("article_id", String.valueOf(chargeLiveBean.article_id));
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_live/hyb_buy_video"), map, responses, 369);

    }

    /**
     * Uses the same message and highlight as the charge dialog, but both buttons only dismiss it,
     * and the right button gets its own color.
     */
    private void showRechargeDialog(SubLiveBroadcast.Live itemBean) {
        CustomDialog.Builder builder = new CustomDialog.Builder((this.getActivity()));
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);

        //设置内容
        String format = String.format(getResources().getString(R.string.video_charge), (itemBean.pay_money / 100));

        int start1 = format.indexOf("付");
        int end1 = format.indexOf("汇");

        SpannableStringBuilder style1 = new SpannableStringBuilder(format);
        style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_febc41)), start1 + 1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setMessage(style1);
        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonColor(getResources().getColor(R.color.c_febd3f));

        builder.setLeftButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setRightButton("余额不足请充值",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();

    }
}
