/*
 * Shows search results for a keyword as a two-column, paged grid of either live streams or paid
 * videos, chosen by the intent's type extra, and lets the user enter a room or buy a video.
 * onRefresh and onLoadmore post the search with the current page. The shared responses callback
 * routes replies by mark: 385 for search results and 369 for a purchase. Search replies settle the
 * refresh indicators and flow into updateUI, which replaces or extends lives and advances page.
 * Tapping a paid video that has not been bought opens a purchase or recharge dialog, and a
 * confirmed purchase stores the video in chargeLiveBean so the 369 reply can enter its room.
 */
package com.beldano.hznt.ui.activity.live.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.live.bean.LiveVideoEntity;
import com.beldano.hznt.ui.activity.live.bean.SearchLiveVideoEntity;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.utils.EnterLiveHelper;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.NetworkUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.dialog.CustomDialog;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class FindMoreLiveVideoActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {

    private Context context;//  上下文/Activity

    private RecyclerView recyclerView;
    private CommonAdapter<LiveVideoEntity> liveCommonAdapter;
    /**
     * Holds the next page to fetch; it is advanced only by updateUI after a non-empty reply and
     * reset to 1 by onRefresh.
     */
    private int page = 1;//页数
    private int pageSize = 20;

    private SmartRefreshLayout refreshLayout;
    private TextView tv_no_data;

    String title = null;

    private List<LiveVideoEntity> lives = new ArrayList<>();
    /**
     * Starts as "2" and is replaced by the intent's type extra in onCreate. It drives the title,
     * the type sent to the server, the status badges and what a tap does; any value other than "2"
     * or "3" sends type 0 and makes a tap do nothing.
     */
    private String tempType = "2";//2直播3付费视频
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
        // tempType holds "2" until onCreate reads the type extra, so the title reflects whichever
        // value is set when this runs.
        if (tempType.equals("2")) {
            setTitle("更多直播");
        } else {
            setTitle("更多视频");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        // Must be set before any request or row binding, because getSearchResult and showLiveData
        // both read it.
        tempType = intent.getStringExtra("type");
        searchWord=intent.getStringExtra("keyword");
        //初始化UI
        initView();
        //初始化adapter
        initAdapter();
    }

    private void initAdapter() {
        // Every row is bound through showLiveData using the item_live_video_living layout.
        liveCommonAdapter = new CommonAdapter<LiveVideoEntity>(this, R.layout.item_live_video_living, lives) {
            @Override
            public void convert(ViewHolder holder, LiveVideoEntity liveVideoEntity) {
                //显示直播信息
                showLiveData(holder, liveVideoEntity);
            }
        };

        recyclerView.setAdapter(liveCommonAdapter);
    }

    /**
     * 显示直播信息
     */
    private void showLiveData(ViewHolder holder, final LiveVideoEntity liveVideoEntity) {
        //显示视频图片
        String url = ImageUrl.getUrl(liveVideoEntity.thumb);


        XCRoundRectImageView liveCover = (XCRoundRectImageView) holder.getView(R.id.cover);
        // The cover is loaded at 300 by 200 from the address that ImageUrl builds from thumb.
        GlideUtils.loadAlSizeCircleImageView(context, liveCover, url,
                300, 200);

        if (!TextUtils.isEmpty(liveVideoEntity.title)) {
            if (!TextUtils.isEmpty(liveVideoEntity.title)) {//标题不为空
                holder.setText(R.id.title, liveVideoEntity.title);
            }
        }

        //显示点击数
        holder.setText(R.id.countTv, "" + liveVideoEntity.total_click);

        //显示类型
        if (!TextUtils.isEmpty(liveVideoEntity.cat_name))
            holder.setText(R.id.infoTv, liveVideoEntity.cat_name);
        // Each path sets both status views explicitly, because rows are recycled and would
        // otherwise keep a previous item's badge.
        if (tempType.equals("2")) {
            //显示直播状态
            if (liveVideoEntity.type == 4) {//直播
                // is_endlive 1 or 3 shows the text badge, 4 shows the icon badge, and any other
                // value shows neither.
                if (liveVideoEntity.is_endlive == 1 || liveVideoEntity.is_endlive == 3) {
                    holder.getView(R.id.live_status_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.live_status_iv).setVisibility(View.GONE);
                } else if (liveVideoEntity.is_endlive == 4) {
                    holder.getView(R.id.live_status_iv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.live_status_tv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.live_status_tv).setVisibility(View.GONE);
                    holder.getView(R.id.live_status_iv).setVisibility(View.GONE);
                }
            } else {
                holder.getView(R.id.live_status_tv).setVisibility(View.GONE);
                holder.getView(R.id.live_status_iv).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.live_status_tv).setVisibility(View.GONE);
            holder.getView(R.id.live_status_iv).setVisibility(View.GONE);
        }

        // The paid badge appears only for type 1 items whose pay_money is above 0; its background
        // is the purchased icon when user_buyed is 1 and the charge icon otherwise.
        if (liveVideoEntity.type == 1) {
            if (liveVideoEntity.pay_money > 0) {//收费
                holder.getView(R.id.video_change).setVisibility(View.VISIBLE);
                holder.getView(R.id.video_change).setBackgroundResource(liveVideoEntity.user_buyed == 1 ? R.drawable.icon_video_purchased : R.drawable.icon_charge);
            } else {
                holder.getView(R.id.video_change).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.video_change).setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int margin = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);

        // The left margin is the full padding_size_default and the other sides get half; with
        // 15px, integer division gives 15, 7, 7 and 7.
        lp.setMargins(margin, margin / 2, margin / 2, margin / 2);

        holder.itemView.setLayoutParams(lp);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Live mode always enters the room. Paid mode enters directly only when the video
                // is free or already bought (user_buyed 1); otherwise is_full_money 1 opens the
                // purchase dialog and any other value opens the recharge dialog.
                if (tempType.equals("2")) {
                    EnterLiveHelper enterLiveHelper = new EnterLiveHelper(mContext);
                    enterLiveHelper.enterRoom(liveVideoEntity.article_id + "");
                } else if (tempType.equals("3")) {//付费视频
                    if (liveVideoEntity.pay_money > 0 && liveVideoEntity.user_buyed != 1) {//收费
                        if (liveVideoEntity.is_full_money == 1) {//余额足够
                            showChargeDialog(liveVideoEntity);
                        } else {//余额不足，请充值
                            showRechargeDialog(liveVideoEntity);
                        }
                    } else {
                        EnterLiveHelper enterLiveHelper = new EnterLiveHelper(mContext);
                        enterLiveHelper.enterRoom(liveVideoEntity.article_id + "");
                    }
                }


            }
        });
    }

    /**
     * 购买视频
     */
    private void showChargeDialog(final LiveVideoEntity chargeLiveBean) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        // pay_money is divided by 100 before it is formatted into the video_charge string.
        String str = String.format(getResources().getString(R.string.video_charge), chargeLiveBean.pay_money / 100);
        int start = str.indexOf("付");
        int end = str.indexOf("汇");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        // The colour covers the text after the first 付 up to, but not including, the first 汇; for
        // example, with 付 at index 3 and 汇 at index 8, characters 4 to 7 are coloured. Exclusive
        // bounds keep text inserted at either edge from taking the colour.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_febc41)), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannableString);
        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("支付观看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissal is left to goActionCharge, so the dialog stays open when no network is
                // available.
                goActionCharge(dialog, chargeLiveBean);
            }
        });
        builder.create().show();
    }


    /**
     * The video whose purchase is in flight, saved by goActionCharge and read when the 369 reply
     * succeeds; starting a second purchase before the first reply arrives overwrites it.
     */
    private LiveVideoEntity chargeLiveBean;

    /**
     * 执行购买视频
     */
    private void goActionCharge(DialogInterface dialog, LiveVideoEntity chargeLiveBean) {
        // Checked before the dialog is dismissed, so when offline the dialog stays up and only a
        // toast appears.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        // The progress layout stays up until the 369 reply or its error callback calls
        // hideProgress.
        showProgressLayout();
        this.chargeLiveBean = chargeLiveBean;
        HttpManager.volleyPost(
                UrlEntity.hostUrl("rm/api_live/hyb_buy_video"),
                HttpManager.getMap(
                        "article_id", String.valueOf(chargeLiveBean.article_id)), responses,
                369);
    }

    /**
     * Shows the same price message as showChargeDialog, but its confirm button only opens
     * RechargeActivity and buys nothing.
     */
    private void showRechargeDialog(final LiveVideoEntity liveVideoEntity) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        String str = String.format(getResources().getString(R.string.video_charge), liveVideoEntity.pay_money / 100);
        int start = str.indexOf("付");
        int end = str.indexOf("汇");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_febc41)), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannableString);
        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonColor(getResources().getColor(R.color.c_febd3f));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton("余额不足请充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent rechargeIntent = new Intent(context, RechargeActivity.class);
                startActivity(rechargeIntent);
            }
        });
        builder.create().show();
    }

    private void initView() {
        //初始化ui
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        refreshLayout.setOnRefreshListener(this);//刷新
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.autoRefresh();

    }

    /**
     * 搜索结果
     */
    private void getSearchResult(int page,String searchWord) {
        // Maps the mode to the server type: "2" sends 4, "3" sends 1 and anything else sends 0.
        // Values 4 and 1 are the same entity type values that showLiveData checks for live items
        // and paid videos.
        int type = 0;
        if (tempType.equals("2")) {
            type = 4;
        } else if (tempType.equals("3")) {
            type = 1;
        }
        // No pagesize is sent here. pageSize 20 is used only in the local end-of-list checks.
        HttpManager.volleyPost(
                UrlEntity.hostUrl("rm/api_live/search_live_video"),
                HttpManager.getMap(
                        "keyword", searchWord,
                        "page", String.valueOf(page),
                        "type", String.valueOf(type)), responses,
                385);
    }


    /**
     * 处理返回结果
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String json, int mark) {
            switch (mark) {
                case 369://购买视频
                    // Progress is hidden first, so it clears on success, on a server error code
                    // and on a parse failure alike.
                    hideProgress();
                    try {
                        ParentDoamin parentDoamin = JsonManager.parseJson(json, ParentDoamin.class);
                        // On success, the room entered is the one saved in chargeLiveBean by
                        // goActionCharge.
                        if (parentDoamin == null || parentDoamin.getCode() != 200) {
                            ToastUtils.makeLongMessage(parentDoamin.getMsg());
                        } else {
                            EnterLiveHelper enterLiveHelper = new EnterLiveHelper(mContext);
                            enterLiveHelper.enterRoom(chargeLiveBean.article_id + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
                    }
                    break;
                case 385://视频搜索
                    LogUtil.e("==============SEARCH_LIVE_VIDEO=================","搜索結果："+json);
                    SearchLiveVideoEntity searchLiveVideoEntity = ParseJsonEntity.parseJson(json, SearchLiveVideoEntity.class);
                    if (searchLiveVideoEntity.getCode() == 200) {
                        // page has not been advanced yet, so 1 here means this reply answers a
                        // refresh.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                            //重置没有更多数据的状态
                            refreshLayout.resetNoMoreData();
                        } else {
                            // For example, a reply of 12 items against pageSize 20 stops further
                            // load-more, while 20 or more leaves it on.
                            if (searchLiveVideoEntity.getData().list.size() < pageSize) {
                                refreshLayout.finishLoadmoreWithNoMoreData();//将不会再次触发加载更多事件
                            } else {
                                refreshLayout.finishLoadmore();
                            }
                        }


                        // An empty first page shows tv_no_data. An empty page does not advance page,
                        // so the next load-more asks for the same page again.
                        if(searchLiveVideoEntity.getData().list.size() > 0){
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            //做UI操作
                            updateUI(searchLiveVideoEntity);
                        }else if (page == 1) {
                            recyclerView.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else if (searchLiveVideoEntity.getCode() == 400) {
                        Toast.makeText(mContext, searchLiveVideoEntity.getMsg(), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(final VolleyError error, int mark) {
            // Only the UI state of the failed request is undone: the purchase's progress layout,
            // or the indicator that matches a refresh (page 1) or a later page. page is unchanged,
            // so a retry asks for the same page.
            if (mark == 369) {
                hideProgress();
            } else if (mark == 385) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
        }
    };


    /**
     * 视频
     */
    private void updateUI(SearchLiveVideoEntity searchLiveVideoEntity) {
        LogUtil.e("=======entity.getData().getResources_list=================","onRefresh" + searchLiveVideoEntity.getData().list.size() + "======" + page);

        // Page 1 replaces the list, dropping the results of the previous fetch; later pages
        // append.
        if (page == 1) {
            lives.clear();
            lives.addAll(searchLiveVideoEntity.getData().list);
            liveCommonAdapter.notifyDataSetChanged();
        } else {
            lives.addAll(searchLiveVideoEntity.getData().list);
            liveCommonAdapter.notifyDataSetChanged();
        }

        // This check also applies to page 1, so a first reply of fewer than 20 items disables
        // load-more right away.
        if (searchLiveVideoEntity.getData().list.size() < pageSize) {
            refreshLayout.setLoadmoreFinished(true);
        }
        // Only a non-empty reply reaches this point, so page advances only when data arrived; for
        // example, page 1 with 20 items makes the next load-more request page 2.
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
        // page is set before the request so that the reply is handled as a refresh and replaces
        // the list.
        page = 1;
        getSearchResult(1,searchWord);
    }
}
