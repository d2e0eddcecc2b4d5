/*
 * Lists the resources the user has published, 20 per page, in a pull-to-refresh RecyclerView, and
 * lets the user delete one or pay to recommend or pin it. Every network call posts through
 * HttpManager.volleyPost with the shared responses callback. That callback routes each reply by
 * its integer response id to list paging, item removal, the cost dialog or the recommend result.
 * The page counter is shared state: onRefresh resets it to 1, each successful list reply
 * increments it, and onRequestDone reads it to choose which spinner to stop. Recommending takes
 * two round trips: getCharge fetches the cost, then showRecommendDialog confirms and
 * goActionCharge pays.
 */
package com.beldano.hznt.ui.activity.center.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.beldano.hznt.domain.MyPublishResObj;
import com.beldano.hznt.domain.ParentDoamin;
import com.beldano.hznt.domain.RecomResActionObj;
import com.beldano.hznt.domain.RecomResNeedNumObj;
import com.beldano.hznt.domain.ResourceType;
import com.beldano.hznt.myview.GeneralDialog;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.center.activity.RechargeActivity;
import com.beldano.hznt.ui.activity.find.activity.ResourceDetailActivity;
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
import java.util.Map;

/**
 * 我发布的资源
 */
public class MyPublishResFragment extends BaseFragment2 implements OnLoadmoreListener, OnRefreshListener, LazyFragmentPagerAdapter.Laziable {
    private static final String TAG = "MyPublishResFragment";
    private ProgressLayout layout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Holds the last list reply that parsed with code 200; a failed or non-200 reply leaves the
     * previous one in place.
     */
    public MyPublishResObj obj;
    /**
     * Resource category sent as "type" on every request; it stays 1 unless the "type" argument
     * overrides it in onCreateAfter.
     */
    private int resourceType = 1;
    private CommonAdapter<MyPublishResObj.ResItemBean> mAdapter;
    /**
     * Backing list for mAdapter. It is never reassigned, only changed in place with clear, addAll
     * or remove, and each change is followed by notifyDataSetChanged.
     */
    private List<MyPublishResObj.ResItemBean> resultList = new ArrayList<>();
    /**
     * Next page to request: 1 means the next list reply replaces the list, and any larger value
     * means it appends.
     */
    private int page = 1;
    private int rowsPerPage = 20;
    /**
     * Item whose cost was last requested by getCharge; both the RecomNeedNum and RecomState
     * replies are matched against it, so it must stay set until both have returned.
     */
    private MyPublishResObj.ResItemBean recomResourcesBean;
    /**
     * Id of the item whose delete request is in flight; the DelResource case removes the list
     * entry with this id.
     */
    private int delResource_id;

    /**
     * Puts the category into the fragment arguments so it survives fragment recreation;
     * onCreateAfter reads it back.
     */
    public static MyPublishResFragment newInstance(int type) {
        MyPublishResFragment fragment = new MyPublishResFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateAfter() {
        // Without arguments the default category 1 stays.
        if (getArguments() != null) {
            resourceType = getArguments().getInt("type", 1);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.common_pull_refresh_list, viewGroup, false);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Draws a vertical divider between rows in colour c_f9f9f9, sized from the margin_10
        // dimension.
        final CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(getResources().getColor(R.color.c_f9f9f9),
                (int) getResources().getDimension(R.dimen.margin_10), CustomDividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        initAdapter();
    }

    @Override
    protected void initData(Bundle bundle) {
        // Both listeners must be in place before autoRefresh, which starts a refresh and so the
        // first load of page 1.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.autoRefresh();
    }


    private void initAdapter() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Binds each my_publish_res_item row to its item through showAllResource.
        mAdapter = new CommonAdapter<MyPublishResObj.ResItemBean>(getActivity(), R.layout.my_publish_res_item, resultList) {
            @Override
            public void convert(ViewHolder holder, MyPublishResObj.ResItemBean resourcesBean) {
                showAllResource(holder, resourcesBean);
            }
        };
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Response ids sent with each request and handed back to responses.onResponse, which switches
     * on them to tell the four request kinds apart.
     */
    private final static int AllResource = 170;
    private final static int DelResource = 172;
    private final static int RecomState = 174;
    private final static int RecomNeedNum = 175;

    /**
     * Loads one page of the user's resources. With no network it shows a toast and calls
     * onRequestDone at once, since no reply will arrive.
     */
    private void get(int pageNum) {

        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            onRequestDone();
            return;
        }
        // Posts type, page and pagesize; for example, a load-more after two loaded pages sends
        // page=3 and pagesize=20.
        String url = UrlEntity.hostUrl("rm/api_resource_v2/my_resources");
        Map<String, String> map = HttpManager.getMap("type", String.valueOf(resourceType), "page",
                String.valueOf(pageNum), "pagesize", String.valueOf(rowsPerPage));
        HttpManager.volleyPost(url, map, responses, AllResource);
    }

    /**
     * Deletes one resource after the user confirms in showDeleteTip. The confirmation dialog is
     * passed in so that it closes only when the request can actually be sent.
     */
    private void delResource(DialogInterface di, int resourceId) {

        // When offline the dialog stays open so the user can try again; it is dismissed only on
        // the path that sends the request.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        } else {
            di.dismiss();
        }
        showProgress();
        // Stored for the DelResource case, which removes the matching entry from resultList.
        delResource_id = resourceId;
        String url = UrlEntity.hostUrl("rm/api_resource_v2/delete_resources");
        Map<String, String> map = HttpManager.getMap("resource_id", String.valueOf(resourceId), "type", String.valueOf(resourceType));
        HttpManager.volleyPost(url, map, responses, DelResource);

    }

    /**
     * First step of recommending: asks hd_num for the cost of this item and keeps the item in
     * recomResourcesBean for the cost dialog and the later result.
     */
    private void getCharge(MyPublishResObj.ResItemBean mRecomResourcesBean) {

        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress overlay is hidden again by goneProgress at the start of every reply or
        // error.
        showProgress();
        recomResourcesBean = mRecomResourcesBean;
        String url = UrlEntity.hostUrl("rm/api_resource_v2/hd_num");
        Map<String, String> map = HttpManager.getMap("resource_id", String.valueOf(recomResourcesBean.getResource_id()), "type", String.valueOf(resourceType));
        HttpManager.volleyPost(url, map, responses, RecomNeedNum);

    }

    /**
     * Second step of recommending, run after the user confirms in the cost dialog. On success the
     * RecomState reply marks the item recommended and pinned.
     */
    private void goActionCharge(DialogInterface di, MyPublishResObj.ResItemBean resourcesBean) {

        if (!NetworkUtil.isNetAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        di.dismiss();
        showProgress();
        String url = UrlEntity.hostUrl("rm/api_resource_v2/resources_recommend");
        Map<String, String> map = HttpManager.getMap("resource_id", String.valueOf(resourcesBean.getResource_id()),
                "type", String.valueOf(resourceType));
        HttpManager.volleyPost(url, map, responses, RecomState);
    }

    /**
     * Parses a list page. On code 200, page 1 replaces resultList and may re-enable load-more,
     * later pages append, and any page shorter than rowsPerPage marks loading finished.
     */
    private void updateUI(String response) {

        // Runs before parsing so the spinner stops even when parsing throws. It also reads page
        // before the increment below, so it stops the spinner that started this request.
        onRequestDone();
        try {
            MyPublishResObj obj = JsonManager.parseJson(response, MyPublishResObj.class);

            if (obj != null && obj.getCode() == 200) {
                this.obj = obj;

                if (page == 1) {
                    resultList.clear();
                    resultList.addAll(this.obj.getData().resources_list);
                    mAdapter.notifyDataSetChanged();
                    // For example, 20 items on page 1 (equal to rowsPerPage) enable load-more; 7
                    // items leave it as it was, and the check below marks loading finished.
                    if (this.obj.getData().resources_list.size() >= rowsPerPage) {
                        //表示还有数据加载
                        refreshLayout.setEnableLoadmore(true);
                    }
                    // Clears a finished state left by an earlier short page, so a new refresh can
                    // page again.
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    resultList.addAll(obj.getData().resources_list);
                    mAdapter.notifyDataSetChanged();
                }

                // For example, page 3 returning 12 of 20 rows means there is nothing after it, so
                // load-more stops.
                if (this.obj.getData().resources_list.size() < rowsPerPage) {
                    refreshLayout.setLoadmoreFinished(true);
                }
                // Advanced only on a successful reply, so a failed load-more asks for the same
                // page again.
                ++page;
            } else {
                ToastUtils.makeLongMessage(obj.getMsg());
            }
        } catch (Exception e) {
            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
        }
    }


    /**
     * 可能是网络原因等通知Fail
     *
     * @param errorMsg
     */
    private void notifyFailure(final String errorMsg) {
        // Switches to the UI thread before touching the refresh layout and showing the toast.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRequestDone();
                // An empty message falls back to the server_fail text.
                Toast.makeText(mContext, TextUtils.isEmpty(errorMsg) ? getString(R.string.server_fail) : errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stops whichever spinner started the request: refresh when page is 1, load-more otherwise.
     */
    private void onRequestDone() {
        if (page == 1) {    //refreshview复原
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }


    /**
     * Requests the current value of page, which updateUI has already moved past the last loaded
     * page.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        get(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reset before get so that updateUI treats the reply as the first page and replaces the
        // list.
        page = 1;
        get(1);
    }

    /**
     * Single callback for all four requests. goneProgress runs first for every reply; the list
     * load never shows the overlay, so for it this changes nothing.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int responseId) {
            try {
                goneProgress();
                switch (responseId) {
                    case AllResource:

                        updateUI(response);

                        break;
                    case DelResource:

                        ParentDoamin domain = JsonManager.parseJson(response, ParentDoamin.class);
                        if (domain != null && domain.getCode() == 200) {
                            // Removes the first entry with the matching id and leaves the loop at
                            // once, so iteration never continues over the changed list.
                            for (MyPublishResObj.ResItemBean item : resultList) {
                                if (delResource_id == item.getResource_id()) {
                                    resultList.remove(item);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        } else {
                            ToastUtils.makeShortMessage(domain.getMsg());
                        }

                        break;
                    case RecomState:
                        try {
                            LogUtil.e("MyPublishResFragment", "-----推荐支付汇豆: " + response);
                            RecomResActionObj recomResActionObj = JsonManager.parseJson(response, RecomResActionObj.class);
                            // A non-200 reply with code 400501 shows the showRecomFullTip dialog;
                            // any other code shows the server message.
                            if (recomResActionObj == null || !(recomResActionObj.getCode() == 200)) {
                                if (recomResActionObj.getCode() == 400501) {
                                    showRecomFullTip();
                                } else {
                                    ToastUtils.makeLongMessage(recomResActionObj.getMsg());
                                }

                            } else {
                                // On success the matching item is marked both recommended and
                                // pinned, so on the next bind its row shows had_promote with a
                                // disabled button.
                                for (MyPublishResObj.ResItemBean item : resultList) {
                                    if (recomResourcesBean.getResource_id() == item.getResource_id()) {
                                        item.is_recommend = 1;
                                        item.already_top = 1;
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.makeLongMessage(getResources().getString(R.string.request_data_fail));
                        }
                        break;

                    case RecomNeedNum:

                        RecomResNeedNumObj resNeedNumObj = JsonManager.parseJson(response, RecomResNeedNumObj.class);
                        if (resNeedNumObj != null && resNeedNumObj.getCode() == 200) {
                            // Opens the cost dialog for the item that getCharge stored.
                            showRecommendDialog(recomResourcesBean, resNeedNumObj);
                        } else {
                            if (resNeedNumObj != null) {
                                ToastUtils.makeShortMessage(resNeedNumObj.getMsg());
                            }
                        }

                        break;
                }
            } catch (Exception e) {
                // An exception in any handler is only logged; nothing is shown to the user.
                LogUtil.e("**********", e.getMessage() + "出异常了");
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int responseId) {
            goneProgress();
            // Skipped when the fragment is not attached, because getResources needs an attached
            // host.
            if (isAdded()) {
                String errorMsg = getResources().getString(R.string.server_fail);
                notifyFailure(errorMsg);
            }
        }
    };

    /**
     * Binds one row: title, name, date, thumbnail and click count, plus the recommend and delete
     * buttons. The recommend button's state comes from already_top, is_recommend and expire.
     */
    private void showAllResource(ViewHolder holder, final MyPublishResObj.ResItemBean resourcesBean) {
        holder.setText(R.id.title, resourcesBean.getKeywords());
        holder.setText(R.id.type, resourcesBean.getRealname());
        // create_time is treated as seconds. It is cast to long before multiplying by 1000 to get
        // milliseconds, so 1,500,000,000 becomes 1,500,000,000,000 without int overflow.
        holder.setText(R.id.date, TimeUtil.getString(((long) resourcesBean.getCreate_time() * 1000)));
        String imageUrl = ImageUrl.getUrl(resourcesBean.getThumb_img());

        HttpManager.loaderImage((XCRoundRectImageView) holder.getView(R.id.image), imageUrl, 200, 200);

        holder.getView(R.id.tv_pageview).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_pageview, resourcesBean.getTotal_click());

        int drawableId;
        int stringId;
        boolean bgAvai;

        // Three button states: an item already pinned shows had_promote and is disabled. A
        // recommended but unpinned item offers promote, and any other item offers recommend. Both
        // enabled states go through getCharge.
        if (resourcesBean.already_top == 1) {
            stringId = R.string.had_promote;
            drawableId = R.drawable.icon_yizhiding;
            bgAvai = false;
        } else {
            if (resourcesBean.is_recommend > 0) {
                drawableId = R.drawable.icon_zhiding;
                stringId = R.string.promote;
            } else {
                drawableId = R.drawable.icon_tuijian;
                stringId = R.string.recommend;
            }
            bgAvai = true;
        }
        final Drawable top_drawable = holder.itemView.getContext().getResources().getDrawable(drawableId);
        top_drawable.setBounds(0, 0, top_drawable.getMinimumWidth(), top_drawable.getMinimumHeight());
        final TextView tv_recom = (TextView) holder.getView(R.id.text1);
        tv_recom.setText(stringId);
        // Listeners are set again on every bind because rows are recycled; each one captures the
        // item of this bind.
        tv_recom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCharge(resourcesBean);
            }
        });

        holder.setOnClickListener(R.id.text2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteTip(resourcesBean.getResource_id());
            }
        });

        // An expired item (expire == 1) gets the cover and a grey, disabled recommend button,
        // whatever its pin state.
        holder.getView(R.id.expired_cover).setVisibility(resourcesBean.expire == 1 ? View.VISIBLE : View.GONE);
        tv_recom.setEnabled(bgAvai && resourcesBean.expire != 1);
        tv_recom.setTextColor(getResources().getColor(bgAvai && resourcesBean.expire != 1 ? R.color.c_0099ff : R.color.c_999999));

        holder.setOnClickListener(R.id.rel_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetail(resourcesBean);
            }
        });
    }

    private void gotoDetail(MyPublishResObj.ResItemBean resItemBean) {
        Intent intent = new Intent(getActivity(), ResourceDetailActivity.class);
        // The id is passed as a String under the key "Resource_id".
        intent.putExtra("Resource_id", String.valueOf(resItemBean.getResource_id()));
        startActivity(intent);
    }


    /**
     * Shows the cost from the hd_num reply. The title and message depend on whether the item is
     * already recommended (pin wording) and whether the category is REQUIRE.
     */
    private void showRecommendDialog(MyPublishResObj.ResItemBean recomResourcesBean, final RecomResNeedNumObj charge) {

        final MyPublishResObj.ResItemBean resItemBean = recomResourcesBean;
        int xhHd = charge.getData().xh_hd;
        int strTitleRes;
        int strMsg;
        if (resItemBean.is_recommend > 0) {
            strTitleRes = resourceType == ResourceType.REQUIRE.type ? R.string.require_ding_title : R.string.res_ding_title;
            strMsg = R.string.res_ding_charge;
        } else {
            strTitleRes = resourceType == ResourceType.REQUIRE.type ? R.string.require_recommend_title : R.string.res_recommend_title;
            strMsg = R.string.res_recommend_charge;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(strTitleRes);
        builder.setTitleTvColor(getResources().getColor(R.color.c_999999));
        builder.setLineShow(true);
        String format = getResources().getString(strMsg);
        // String.format places the xh_hd number into the message resource's placeholder.
        String partPrice = String.format(format, xhHd);
        builder.setMessage(partPrice);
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
                // When is_enough is 0, a recharge prompt replaces the request; any other value
                // pays through goActionCharge, which dismisses this dialog.
                if (charge.getData().is_enough == 0) {
                    dialog.dismiss();
                    final GeneralDialog dialog1 = new GeneralDialog(mContext);
                    dialog1.setButtonContent("取消", "去充值");
                    dialog1.setCancelShow(false);
                    dialog1.setTitleShow(false);
                    dialog1.setContent("您的汇豆不足，请充值");
                    dialog1.setDialogListener(new GeneralDialog.DialogListener() {
                        @Override
                        public void cancel() {
                            return;
                        }

                        @Override
                        public void submit() {
                            dialog1.dismiss();
                            Intent intent = new Intent(mContext, RechargeActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialog1.show();
                } else {
                    goActionCharge(dialog, resItemBean);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Asks for confirmation before deleting. The dialog is handed to delResource so that it can
     * stay open when there is no network.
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
     * Shown when the recommend reply carries code 400501.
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
     * Creates the overlay on first use and attaches it to the activity; later calls only make it
     * visible again.
     */
    private void showProgress() {
        if (layout == null) {
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(getActivity());
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void goneProgress() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }


}
