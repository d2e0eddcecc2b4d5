/*
 * Shows a paged, pull-to-refresh list of the user's favorited resources, opening a detail screen
 * on tap and a delete confirmation on long press. Refresh resets page to 1 and load-more requests
 * the current page, both through get with tag 501. The shared responses callback sends 501 replies
 * to updateUI, which replaces or extends resultList and advances page. Deletion uses tag 503 and
 * the delResource_id field to find the row to remove. The type argument read in onCreateAfter is
 * passed on to the detail screen.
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
import com.beldano.hznt.domain.ResourceType;
import com.beldano.hznt.myview.ProgressLayout;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.center.entity.CollectResourceListEntity;
import com.beldano.hznt.ui.activity.find.activity.ResourceDetailActivity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectResFragment extends BaseFragment2 implements OnLoadmoreListener, OnRefreshListener, LazyFragmentPagerAdapter.Laziable {

    /**
     * Holds the last list reply whose code was 200; each such reply replaces it.
     */
    public CollectResourceListEntity obj;
    /**
     * Stays 1 unless onCreateAfter finds arguments to read the type from.
     */
    private int resourceType = 1;
    private int collectType;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ProgressLayout layout;
    private CommonAdapter<CollectResourceListEntity.DataBean.ListBean> mAdapter;
    private List<CollectResourceListEntity.DataBean.ListBean> resultList = new ArrayList<>();
    private int page = 1;
    private int rowsPerPage = 20;
    /**
     * fav_id of the delete in flight, matched against rows when the 503 reply comes back.
     */
    private int delResource_id;

    /**
     * Stores the type in the arguments bundle under "type", the key onCreateAfter reads back.
     */
    public static MyCollectResFragment newInstance(int theResourceType) {
        MyCollectResFragment fragment = new MyCollectResFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", theResourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public MyCollectResFragment() {
    }

    @Override
    protected void onCreateAfter() {
        if(getArguments()!=null){
            // When the bundle has no "type" key, getInt falls back to ResourceType.RES.type.
            resourceType = getArguments().getInt("type", ResourceType.RES.type);
        }
        collectType = resourceType == ResourceType.REQUIRE.type ? 9 : 8;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup theRoot, Bundle theSavedInstanceState) {
        return inflater.inflate(R.layout.common_pull_refresh_list, theRoot, false);
    }

    /**
     * Finds the list and refresh views that initAdapter and initData depend on, and adds the
     * divider before the adapter is attached.
     */
    @Override
    protected void initView(View theContent, Bundle theSavedInstanceState) {
        recyclerView = (RecyclerView)theContent.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) theContent.findViewById(R.id.refreshLayout);
        CustomDividerItemDecoration deco = new CustomDividerItemDecoration(getResources().getColor(R.color.line_color), (int) getResources().getDimension(R.dimen.default_divider_height), CustomDividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(deco);
        initAdapter();
    }

    @Override
    protected void initData(Bundle theSavedInstanceState) {

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // autoRefresh already triggers onRefresh and get(1).
        refreshLayout.autoRefresh();
    }

    private void initAdapter() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares resultList, so the in-place edits in updateUI and the delete handler
        // are followed by notifyDataSetChanged.
        mAdapter = new CommonAdapter<CollectResourceListEntity.DataBean.ListBean>(getActivity(), R.layout.my_collect_res_item, resultList) {
            @Override
            public void convert(ViewHolder holder, CollectResourceListEntity.DataBean.ListBean itemBean) {
                showAllResource(holder, itemBean);
            }
        };
        recyclerView.setAdapter(mAdapter);
        // A tap opens the detail screen. A long press asks for confirmation first, and the delete
        // is only sent from the dialog's right button.
        mAdapter.setOnItemClickListener(new OnItemClickListener<CollectResourceListEntity.DataBean.ListBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, CollectResourceListEntity.DataBean.ListBean resItemBean, int position) {
                gotoDetail(resItemBean);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, final CollectResourceListEntity.DataBean.ListBean resItemBean, int position) {

                CustomDialog.Builder mBuilder = new CustomDialog.Builder(mContext);
                mBuilder.setTitle(mContext.getResources().getString(R.string.dialog_title_tip));
                mBuilder.setLineShow(true);
                mBuilder.setMessage("确定删除?");
                mBuilder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mBuilder.setRightButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is handed over so that delResource can dismiss it, but only
                        // once a request is actually going out.
                        delResource(dialog, resItemBean.getFav_id());
                    }
                });
                mBuilder.create().show();
                return true;
            }
        });

    }
        /**
         * With no network, it ends whichever indicator is running and returns. Otherwise it posts
         * page and pagesize, tagged 501.
         */
        private void get(int page) {
            if (!NetworkUtil.isNetAvailable(mContext)) {
                Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                onRequestDone();
                return;
            }
            HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/favorite/resource"), HttpManager.getMap("page", String.valueOf(page), "pagesize",
                    String.valueOf(rowsPerPage)),
                    responses, 501);
    }

        /**
         * The dialog must be non-null, because it is dismissed without a check. With no network
         * the dialog stays open and nothing is sent.
         */
        private void delResource(DialogInterface dialog, final int resource_id) {
            if (!NetworkUtil.isNetAvailable(mContext)) {
                Toast.makeText(mContext, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            showProgress();
            delResource_id = resource_id;
            HttpManager.volleyPost(UrlEntity.hostUrl("v2/member/favorite/del"), HttpManager.getMap("fav_id", String.valueOf(resource_id)),
                    responses, 503);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {

        @Override
        public void onResponse(String response, int requestType) {
            try {
                // A 501 reply does not touch the progress overlay, since only deletion shows it.
                switch (requestType) {
                    case 501:
                        updateUI(response);
                        break;
                    case 503:
                        goneProgress();
                        try {
                            ParentDoamin doamin = JsonManager.parseJson(response, ParentDoamin.class);
                            if (doamin != null && doamin.getCode() == 200) {
                                // Breaking right after remove keeps the for-each from advancing
                                // over the changed list. Only the first row with that fav_id goes.
                                for (CollectResourceListEntity.DataBean.ListBean res : resultList) {
                                    if (delResource_id == res.getFav_id()) {
                                        resultList.remove(res);
                                        mAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } else {
                                ToastUtils.makeShortMessage(doamin.getMsg());
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtils.makeShortMessage("删除失败了");
                        }
                        break;
                }
            } catch (Exception ex) {
                LogUtil.e("**********",ex.getMessage()+"出异常了");
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError, int code) {
            goneProgress();
            if(isAdded()){
                String errorString = getResources().getString(R.string.server_fail);
                notifyFailure(errorString);
            }
        }
    };

    /**
     * Stops the indicator first, then parses. A parse failure is swallowed, leaving the list and
     * page unchanged.
     */
    private void updateUI(String response){
        onRequestDone();
        try {
            CollectResourceListEntity resposeObj = JsonManager.parseJson(response, CollectResourceListEntity.class);
            if (resposeObj != null && resposeObj.getCode() == 200) {

                obj = resposeObj;
                if (page == 1) {
                    resultList.clear();
                    resultList.addAll(obj.getData().getList());
                    mAdapter.notifyDataSetChanged();

                    // On a full first page load-more is enabled. A finished flag left from an
                    // earlier last page is always cleared, and the check below sets it again if
                    // this page is already short.
                    if (obj.getData().getList().size() >= rowsPerPage) {
                        refreshLayout.setEnableLoadmore(true);
                    }
                    refreshLayout.setLoadmoreFinished(false);
                } else {
                    resultList.addAll(resposeObj.getData().getList());
                    mAdapter.notifyDataSetChanged();
                }
                // With rowsPerPage 20, a reply of 7 items marks load-more finished. A reply of
                // exactly 20 leaves it open, so the next pull may return an empty page, which then
                // sets it finished.
                if (obj.getData().getList().size() < rowsPerPage) {
                    refreshLayout.setLoadmoreFinished(true);
                }
                // Advancing only on code 200 means a failed load-more retries the same page.
                page++;

            }
        } catch (Exception e) {

        }
    }
    /**
     * Posts to the UI thread through the activity, ends the indicator chosen by the current page,
     * and shows errorMsg, or server_fail when errorMsg is empty.
     */
    private void notifyFailure(final String errorMsg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRequestDone();
                Toast.makeText(mContext,
                        TextUtils.isEmpty(errorMsg) ? getString(R.string.server_fail) : errorMsg,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * page equal to 1 means the request was a refresh; any higher value means a load-more. This
     * relies on updateUI calling this before page++.
     */
    private void onRequestDone() {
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
        // Setting page to 1 before the request makes the reply replace the list rather than append
        // to it.
        page = 1;
        get(1);
    }

    /**
     * Fills the view count, the author's real name, the keywords as the title, the formatted
     * creation time and the round avatar.
     */
    private void showAllResource(ViewHolder holder, CollectResourceListEntity.DataBean.ListBean resItemBean) {
        holder.setText(R.id.tv_pageview, String.valueOf(resItemBean.getResource().getVirtual_click()));
        holder.setText(R.id.tv_name, resItemBean.getResource().getUser().getRealname());
        holder.setText(R.id.title, resItemBean.getResource().getKeywords());
        // The long literal forces long arithmetic. For example, 1,500,000,000 times 1000 gives
        // 1,500,000,000,000 instead of wrapping around as int math would.
        holder.setText(R.id.tv_date, TimeUtil.getString(resItemBean.getResource().getCreate_time() * 1000L));
        String url = ImageUrl.getUrl(resItemBean.getResource().getUser().getHead_pic());
        CircleImageView civ_my_portrait = holder.getView(R.id.civ_my_portrait);
        // The avatar is loaded into the round image view at 200 by 200.
        HttpManager.loaderImage(civ_my_portrait, url, 200, 200);
    }

    /**
     * Both the type and the resource id are passed as strings, under the keys "type" and
     * "Resource_id".
     */
    private void gotoDetail(CollectResourceListEntity.DataBean.ListBean resItemBean) {
        Intent intentToDetail = new Intent(getActivity(), ResourceDetailActivity.class);
        intentToDetail.putExtra("type", String.valueOf(resourceType));
        intentToDetail.putExtra("Resource_id", String.valueOf(resItemBean.getResource().getResource_id()));
        startActivity(intentToDetail);
    }

    /**
     * 显示加载动画
     */
    private void showProgress() {
        // The overlay is attached to the activity only once. After that the same view is shown
        // again each time.
        if (layout == null) {
            layout = new ProgressLayout(MyApplication.getInstance());
            layout.addProgress(getActivity());
        } else {
            layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 隐藏加载动画
     */
    private void goneProgress() {
        if(layout!=null){
            layout.setVisibility(View.GONE);
        }
    }

}
