/*
 * Shows the signed-in user's own articles in a pull-to-refresh, load-more list, in either a
 * published or a draft mode chosen by the "type" argument. get() posts a paged list request, and
 * the shared Responses callback sends each reply by request code to updateUI (177), a delete
 * handler (178), a charge lookup (180) or a recommend result (179). Delete and recommend are
 * multi-step: a dialog runs first, then a request, and the reply handler finds its target through
 * state saved before the request (delResource_id, recomResourcesBean). A local broadcast sent by
 * the static send methods makes any live instance refresh itself.
 */
package com.beldano.hznt.ui.activity.center.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.MySoftType;
import com.beldano.hznt.domain.MySoftWenObj;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.RecomResActionObj;
import com.beldano.hznt.domain.RecomResNeedNumObj;
import com.beldano.hznt.domain.SoftWen;
import com.beldano.hznt.myview.GeneralDialog;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.find.CompileArticle;
import com.beldano.hznt.ui.activity.find.activity.NewsDetailActivity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.fragment.BaseFragment2;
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
import com.beldano.myutil.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lives inside a LazyFragmentPagerAdapter page and is both the refresh and the load-more listener
 * of its SmartRefreshLayout.
 */
public class MyPublishSoftFragment extends BaseFragment2 implements OnLoadmoreListener, OnRefreshListener, LazyFragmentPagerAdapter.Laziable {

    private static final String TAG = "MyPublishSoftFragment";
    /**
     * Backing list of the adapter; updateUI replaces it on page 1 and appends to it on later
     * pages, and the delete handler removes from it in place.
     */
    private List<MySoftWenObj.ItemBean> resultList = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CommonAdapter<MySoftWenObj.ItemBean> mAdapter;
    /**
     * Next page number to request; updateUI advances it only after a successful reply, so a failed
     * load-more retries the same page.
     */
    private int page = 1;
    /**
     * Sent as "pagesize", and also the threshold updateUI uses to tell a full page from the last
     * page.
     */
    private int rowsPerPage = 20;
    /**
     * Compared against MySoftType.PUBLISH.type and DRAFT.type to pick the row layout and the click
     * targets; it is sent to the server as "is_mydraft".
     */
    private int mySoftType = 1;
    public MySoftWenObj obj;
    /**
     * Set by delResource just before the delete request so the 178 handler knows which row to
     * remove.
     */
    private int delResource_id;
    /**
     * Set by getCharge before the charge lookup, then read by both the 180 handler, which builds
     * the dialog, and the 179 handler, which marks the row as recommended.
     */
    private MySoftWenObj.ItemBean recomResourcesBean;
    private ProgressLayout layout;
    private LocalBroadcastManager broadcastManager;

    /**
     * Stores type in the arguments bundle so it survives fragment recreation; onCreateAfter reads
     * it back, falling back to 1.
     */
    public static MyPublishSoftFragment newInstance(final int type) {
        MyPublishSoftFragment mFragment = new MyPublishSoftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void onCreateAfter() {
        if (getArguments() != null) {
            mySoftType = getArguments().getInt("type", 1);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_pull_refresh_list, container, false);
    }

    /**
     * Adds a divider of the dimen margin_10 height between items, then wires the layout manager
     * and adapter.
     */
    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        CustomDividerItemDecoration customDividerItemDecoration = new CustomDividerItemDecoration(getResources().getColor(R.color.c_f9f9f9), (int) getResources().getDimension(R.dimen.margin_10), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(customDividerItemDecoration);
        initAdapter();
    }

    /**
     * Listeners are attached before the first load so a pull gesture during that request reaches
     * onRefresh.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        page = 1;
        get(1);
        //刷新标志
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter("com.beldano.update_soft_draft");

        filter.addAction("com.beldano.update_soft_draft");

        broadcastManager.registerReceiver(receiver, filter);
    }

    private void initAdapter() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds resultList itself, so later changes to that list only appear after
        // notifyDataSetChanged.
        mAdapter = new CommonAdapter<MySoftWenObj.ItemBean>(getActivity(), R.layout.my_publish_soft_wen_item, resultList) {
            @Override
            public void convert(ViewHolder holder, MySoftWenObj.ItemBean resourcesBean) {
                LogUtil.e("==============Content=================", resourcesBean.getContent());
                LogUtil.e("==============Title=================", resourcesBean.getTitle());
                showAllResource(holder, resourcesBean);
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * One callback serves every request in this fragment and tells them apart by request code. The
     * progress overlay is hidden first for every code, and any exception in a handler is caught
     * and logged so a bad reply never reaches the caller.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String s, int requestCode) {
            try {
                goneProgress();
                switch (requestCode) {
                    //软文列表
                    case 177:
                        LogUtil.e("==========s===============", s.toString());
                        updateUI(s);
                        break;
                    //删除
                    case 178:
                        ParentDoamin entity = JsonManager.parseJson(s, ParentDoamin.class);
                        if (entity != null && entity.getCode() == 200) {
                            for (MySoftWenObj.ItemBean publishResources : resultList) {
                                if (delResource_id == publishResources.getArticle_id()) {
                                    resultList.remove(publishResources);
                                    mAdapter.notifyDataSetChanged();
                                    // The break must follow the remove, because moving on in a
                                    // for-each after a structural change would throw
                                    // ConcurrentModificationException.
                                    break;
                                }
                            }
                        } else {
                            ToastUtils.makeShortMessage(entity.getMsg());
                        }
                        break;
                    //推荐有关（获取是否收费）
                    case 180:
                        RecomResNeedNumObj recomResNeedNumObj = JsonManager.parseJson(s, RecomResNeedNumObj.class);
                        if (recomResNeedNumObj != null && recomResNeedNumObj.getCode() == 200) {
                            showRecommendDialog(recomResourcesBean, recomResNeedNumObj);
                        } else {
                            if (recomResNeedNumObj != null) {
                                ToastUtils.makeShortMessage(recomResNeedNumObj.getMsg());
                            }

                        }
                        break;
                    //推荐置顶
                    case 179:
                        try {
                            LogUtil.e(TAG, "-----推荐支付汇豆: " + s);
                            RecomResActionObj recomactionobj = JsonManager.parseJson(s, RecomResActionObj.class);
                            if (recomactionobj != null && recomactionobj.getCode() == 200) {
                                for (MySoftWenObj.ItemBean publishResources : resultList) {
                                    if (recomResourcesBean.getArticle_id() == publishResources.getArticle_id()) {
                                        publishResources.is_recommend = 1;
                                        publishResources.already_top = 1;
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } else {
                                // A non-200 reply with this one code opens the res_recommend_full
                                // tip; any other failure shows the server message.
                                if (recomactionobj.getCode() == 400501) {
                                    showRecomFullTip();
                                } else {
                                    ToastUtils.makeLongMessage(recomactionobj.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
                        }
                        break;
                }

            } catch (Exception e) {
                LogUtil.e("**********", e.getMessage() + "出异常了");
            }


        }

        // Only the list request has a refresh or load-more animation to stop; the other requests
        // only need the overlay hidden.
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            goneProgress();
            if (requestCode == 177) {
                onRequestDone();
            }
        }
    };

    /**
     * With no network the animation is still stopped through onRequestDone, otherwise the pull
     * indicator would keep spinning.
     */
    private void get(int pageNum) {
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            onRequestDone();
            return;
        }
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_v2/my_soft_wen"), HttpManager.getMap("is_mydraft", String.valueOf(this.mySoftType), "page", String.valueOf(pageNum), "pagesize", String.valueOf(rowsPerPage)), responses, 177);
    }

    /**
     * The confirm dialog stays open when there is no network, so the user can retry; otherwise it
     * is dismissed before the request.
     */
    private void delResource(final DialogInterface mDialog, int resource_id) {
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog.dismiss();
        showProgress();
        delResource_id = resource_id;
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_v2/delete_soft_wen"), HttpManager.getMap("article_id", String.valueOf(resource_id)), responses, 178);
    }

    /**
     * 获取是否收费
     */
    private void getCharge(MySoftWenObj.ItemBean bean) {
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        recomResourcesBean = bean;
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_v2/hd_num"), HttpManager.getMap("article_id", String.valueOf(bean.getArticle_id())), responses, 180);
    }

    /**
     * 执行资源推荐
     */
    private void goActionCharge(DialogInterface mDialog, MySoftWenObj.ItemBean bean) {
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        mDialog.dismiss();
        showProgress();
        HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_article_v2/article_recommend"), HttpManager.getMap("article_id", String.valueOf(bean.getArticle_id())), responses, 179);
    }

    /**
     * Applies a list reply. onRequestDone runs first while page still holds the number of the page
     * just fetched, so it picks finishRefresh or finishLoadmore correctly; page is incremented
     * only at the end.
     */
    private void updateUI(String s) {
        onRequestDone();
        try {
            final MySoftWenObj entity = JsonManager.parseJson(s, MySoftWenObj.class);
            if (entity != null && entity.getCode() == 200) {
                obj = entity;
                // Example with rowsPerPage 20: page 1 returns 20 items, so load-more is enabled
                // and page becomes 2; page 2 returns 7 items, which are appended, and since 7 < 20
                // load-more is marked finished and page becomes 3.
                if (page == 1) {
                    resultList.clear();
                    resultList.addAll(obj.getData().MySoftWen);
                    mAdapter.notifyDataSetChanged();
                    if (obj.getData().MySoftWen.size() >= rowsPerPage) {
                        refreshLayout.setEnableLoadmore(true);
                    }
                    // Clears any earlier "no more data" state, because a refresh starts the list
                    // over.
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    resultList.addAll(entity.getData().MySoftWen);
                    mAdapter.notifyDataSetChanged();
                }
                // obj was just set to this reply, so the size tested here is always that of the
                // latest page, on the first page and on later ones.
                if (obj.getData().MySoftWen.size() < rowsPerPage) {
                    refreshLayout.setLoadmoreFinished(true);
                }
                page++;
            } else {
                ToastUtils.makeLongMessage(entity.getMsg());
            }
        } catch (Exception e) {
            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
        }
    }

    /**
     * Stops the pull animation and shows errorMsg on the UI thread, falling back to the
     * server_fail string when the message is empty.
     */
    private void notifyFailure(final String errorMsg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRequestDone();


                Toast.makeText(mContext, TextUtils.isEmpty(errorMsg) ? getString(R.string.server_fail) : errorMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Picks which indicator to stop from page, so it must be called before page is changed for the
     * reply being handled.
     */
    private void onRequestDone() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }

    }

    /**
     * Requests the page that updateUI left in page, which is one past the last page loaded.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        get(page);
    }

    /**
     * Resetting page to 1 makes updateUI replace the list instead of appending, and makes
     * onRequestDone call finishRefresh.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        get(1);
    }

    /**
     * Binds one row. Each bind sets visibility, text and listeners again in both branches, because
     * recycled views keep whatever the previous item left on them.
     */
    private void showAllResource(ViewHolder holder, final MySoftWenObj.ItemBean resourcesBean) {
        holder.getView(R.id.lin_item).setVisibility(View.VISIBLE);

        if (mySoftType == MySoftType.PUBLISH.type) {//已发布
            holder.setVisible(R.id.date, true);
            // create_time is in seconds and is multiplied into milliseconds; the long literal
            // matters, since in int arithmetic any value above 2147483 would overflow.
            holder.setText(R.id.date, TimeUtil.getString(resourcesBean.getCreate_time() * 1000L));
        } else {//草稿
            holder.setVisible(R.id.date, false);
        }
        holder.setVisible(R.id.tv_pageview, false);
        holder.setText(R.id.title, resourcesBean.getTitle());
        holder.setText(R.id.type, resourcesBean.getCat_name());
        String url = ImageUrl.getUrl(resourcesBean.getPath());
        HttpManager.loaderImage((XCRoundRectImageView) holder.getView(R.id.image), url, 200, 200);
        // The delete control is bound in both modes; it only opens the confirm dialog and sends
        // nothing by itself.
        holder.setOnClickListener(R.id.text2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteTip(resourcesBean.getArticle_id());
            }
        });

        if (mySoftType == MySoftType.PUBLISH.type) {
            operate4Publish(holder, resourcesBean);
        } else {
            holder.getView(R.id.text1).setVisibility(View.GONE);
        }
        // Image click, published mode: a status 2 item shows its refuse reason in a dialog, any
        // other status opens the detail page. Draft mode: opens the editor.
        holder.setOnClickListener(R.id.rly_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mySoftType == MySoftType.PUBLISH.type) { //已发布列表，跳转详情
                    if (resourcesBean.getStatus() != 2) {
                        gotoDetail(resourcesBean);
                    } else {
                        checkReason(resourcesBean.getRefuse_reason());
                    }
                } else {//草稿列表，跳转编辑
                    gotoCompile(resourcesBean);
                }
            }
        });
        // Whole-row click: unlike the image, published rows open the detail page whatever their
        // status.
        holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mySoftType == MySoftType.PUBLISH.type) { //已发布列表，跳转详情
                    gotoDetail(resourcesBean);
                } else {//草稿列表，跳转编辑
                    gotoCompile(resourcesBean);
                }
            }
        });
    }

    /**
     * Copies the row's fields into a SoftWen.Shotwen and opens CompileArticle with it; the
     * "fromMy" extra is set to 1. Used for draft rows and for rejected published rows.
     */
    private void gotoCompile(final MySoftWenObj.ItemBean resourcesBean) {
        SoftWen.Shotwen shotwen = new SoftWen.Shotwen();
        shotwen.article_id = resourcesBean.getArticle_id();
        shotwen.image_list = resourcesBean.getImage_list();
        shotwen.title = resourcesBean.getTitle();
        shotwen.desc = resourcesBean.getDesc();
        shotwen.path = resourcesBean.getPath();
        shotwen.cat_name = resourcesBean.getCat_name();
        shotwen.content = resourcesBean.getContent();
        shotwen.create_time = resourcesBean.getCreate_time();
        shotwen.cat_id = resourcesBean.getCat_id();
        Intent intent = new Intent(getActivity(), CompileArticle.class);
        intent.putExtra("article", shotwen);
        intent.putExtra("fromMy", 1);
        startActivity(intent);
    }

    /**
     * Sets up the action button (text1) on a published row. Its label comes from the promotion
     * state: already_top 1 gives had_promote, otherwise is_recommend above 0 gives promote and 0
     * gives recommend.
     */
    private void operate4Publish(ViewHolder holder, final MySoftWenObj.ItemBean resourcesBean) {
        int resLeftimgId, stringId, iszhiding;
        if (resourcesBean.already_top == 1) {//已置顶
            iszhiding = 0;
            resLeftimgId = R.drawable.icon_yizhiding;
            stringId = R.string.had_promote;
        } else {//未置顶
            if (resourcesBean.is_recommend > 0) {
                resLeftimgId = R.drawable.icon_zhiding;
                stringId = R.string.promote;
            } else {
                resLeftimgId = R.drawable.icon_tuijian;
                stringId = R.string.recommend;
            }
            iszhiding = 1;
        }
        Drawable dr_text1 = holder.itemView.getContext().getResources().getDrawable(resLeftimgId);
        dr_text1.setBounds(0, 0, dr_text1.getMinimumWidth(), dr_text1.getMinimumHeight());
        TextView view = (TextView) holder.getView(R.id.text1);
        view.setText(stringId);
        // A rejected item (status 2) goes back to the editor; any other status starts the charge
        // lookup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resourcesBean.getStatus() == 2) {//未通过
                    gotoCompile(resourcesBean);
                } else {
                    getCharge(resourcesBean);
                }
            }
        });

        // Gives the review badge per status and whether the status allows promotion: statuses 1, 2
        // and 4 set isCankPub to 1; statuses 0, 3 and any other value set it to 0.
        int isCankPub;
        switch (resourcesBean.getStatus()) {
            case 0://审核中
                holder.setImageResource(R.id.status, R.drawable.image_my_review);
                holder.getView(R.id.status).setVisibility(View.VISIBLE);
                isCankPub = 0;
                break;
            case 1://通过
                holder.setImageResource(R.id.status, R.drawable.image_my_pass);
                holder.getView(R.id.status).setVisibility(View.VISIBLE);
                isCankPub = 1;
                break;
            case 2://未通过
                holder.setImageResource(R.id.status, R.drawable.image_my_none);
                holder.getView(R.id.status).setVisibility(View.VISIBLE);
                //重置Drawable
                Drawable dr_noPass = holder.itemView.getContext().getResources().getDrawable(R.drawable.icon_bianji);
                dr_noPass.setBounds(0, 0, dr_noPass.getMinimumWidth(), dr_noPass.getMinimumHeight());
                // A rejected item's button is relabelled update, which matches the click listener
                // sending it to the editor.
                view.setText(R.string.update);
                isCankPub = 1;
                break;
            case 3:
                holder.getView(R.id.status).setVisibility(View.GONE);
                isCankPub = 0;
                break;
            case 4:
                holder.setImageResource(R.id.status, R.drawable.image_my_pass);
                holder.getView(R.id.status).setVisibility(View.VISIBLE);
                isCankPub = 1;
                break;
            default:
                isCankPub = 0;
                break;
        }
        //是否可推荐
        view.setEnabled(iszhiding == 0 || isCankPub == 0 ? false : true);
        int color = iszhiding == 0 || isCankPub == 0 ? getResources().getColor(R.color.c_999999) : getResources().getColor(R.color.c_0099ff);
        view.setTextColor(color);
    }

    /**
     * Passes the article id as a String extra, not an int, under "article_id".
     */
    private void gotoDetail(MySoftWenObj.ItemBean resourcesBean) {
        Intent intent = new Intent(mContext, NewsDetailActivity.class);
        String articleId = String.valueOf(resourcesBean.getArticle_id());
        intent.putExtra("article_id", articleId);
        startActivity(intent);
    }


    /**
     * Single-button dialog; an empty reason falls back to a generic not-approved message and does
     * not print an empty reason.
     */
    private void checkReason(String reason) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        builder.setMessage(TextUtils.isEmpty(reason) ? "您的发布未通过审核" : "未通过原因：" + reason);
        builder.setCenterButtonBg(getResources().getColor(R.color.transparent));
        builder.setCenterButtonColor(getResources().getColor(R.color.custom_blue_color));
        builder.setCenterButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.create().show();
    }

    /**
     * @param charge 是否收费展示
     */
    private void showRecommendDialog(final MySoftWenObj.ItemBean resourcesBean, final RecomResNeedNumObj charge) {
        final int need = charge.getData().xh_hd;
        int titileSid, messageSid;
        if (resourcesBean.is_recommend > 0) {
            titileSid = R.string.soft_ding_title;
            messageSid = R.string.res_ding_charge;
        } else {
            titileSid = R.string.soft_recommend_title;
            messageSid = R.string.res_recommend_charge;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(titileSid);
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        builder.setMessage(String.format(getResources().getString(messageSid), need));
        builder.setLeftButtonBg(getResources().getColor(R.color.transparent));
        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonBg(getResources().getColor(R.color.transparent));
        builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setRightButton(R.string.res_recommend_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // is_enough comes from the same charge reply; 0 replaces this dialog with a
                // recharge prompt that opens RechargeActivity, and any other value sends the
                // recommend request.
                if (charge.getData().is_enough == 0) {
                    dialog.dismiss();
                    final GeneralDialog rechargeDialog = new GeneralDialog(mContext);
                    rechargeDialog.setButtonContent("取消", "去充值");
                    rechargeDialog.setCancelShow(false);
                    rechargeDialog.setTitleShow(false);
                    rechargeDialog.setContent("您的汇豆不足，请充值");
                    rechargeDialog.setDialogListener(new GeneralDialog.DialogListener() {
                        @Override
                        public void submit() {
                            rechargeDialog.dismiss();
                            Intent intent = new Intent(mContext, RechargeActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    rechargeDialog.show();

                } else {
                    goActionCharge(dialog, resourcesBean);
                }
            }
        });
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only the right button deletes; it hands its own dialog to delResource, which dismisses it
     * once the network check passes.
     */
    private void showDeleteTip(final int resource_id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        builder.setMessage("是否删除?");
        builder.setLeftButtonBg(getResources().getColor(R.color.transparent));
        builder.setLeftButtonColor(getResources().getColor(R.color.c_999999));
        builder.setRightButtonBg(getResources().getColor(R.color.transparent));
        builder.setRightButtonColor(getResources().getColor(R.color.c_0099ff));
        builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setRightButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delResource(dialog, resource_id);
            }
        });
        builder.create().show();
    }


    /**
     * Shown when the recommend reply returns code 400501; it only informs and sends no request.
     */
    private void showRecomFullTip() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setTitleTvColor(getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        builder.setMessage(getResources().getString(R.string.res_recommend_full));
        builder.setCenterButtonBg(getResources().getColor(R.color.transparent));
        builder.setCenterButtonColor(getResources().getColor(R.color.custom_blue_color));
        builder.setCenterButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Creates the overlay once, with the application context, attached to the current activity,
     * and later calls only make it visible again.
     */
    private void showProgress() {
        if (layout == null) {
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(getActivity());
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe before showProgress has ever run, because a null layout is skipped.
     */
    private void goneProgress() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * broadcastManager is set only in initData, so the unregister is wrapped to survive a view
     * destroyed before that ran.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            broadcastManager.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the update_soft_draft action it triggers autoRefresh, which reaches onRefresh and reloads
     * page 1.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.beldano.update_soft_draft")) {
                refreshLayout.autoRefresh();
            } else if (action.equals("com.beldano.update_soft_draft")) {
                if (mySoftType == MySoftType.DRAFT.type) {
                    refreshLayout.autoRefresh();
                }
            }
        }
    };

    /**
     * Static so any screen can ask every live instance to reload. It uses the application context
     * because no fragment instance is needed.
     */
    public static void sendIssuseDraft() {
        Intent intent = new Intent("com.beldano.update_soft_draft");
        LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Sends the same action as sendIssuseDraft, so every registered instance refreshes whatever
     * its mode.
     */
    public static void sendUpdateDraft() {
        Intent intent = new Intent("com.beldano.update_soft_draft");
        LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }
}
