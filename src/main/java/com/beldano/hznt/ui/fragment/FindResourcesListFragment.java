/*
 * Shows one tab's resource list as a paged pull-to-refresh RecyclerView, filled by POSTs to the
 * discover resources endpoint. newInstance stores the tab id in the arguments, and onViewCreated
 * then builds the list and requests page 1. The refresh and load-more callbacks and the response
 * handler share the page counter, the lists backing list and the adapter. Each request sends the
 * current page, and only a parsed 200 reply with data changes lists and moves page forward.
 * Refresh resets page to 1, so its reply replaces the list instead of appending.
 */
package com.beldano.hznt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.find.activity.ResourceDetailActivity;
import com.beldano.hznt.ui.activity.find.entity.ResourceListEntity;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.beldano.myutil.util.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindResourcesListFragment extends BaseFragment implements OnLoadmoreListener, OnRefreshListener, LazyFragmentPagerAdapter.Laziable {

    private View rootView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String tabId;
    /**
     * Rows shown by the adapter; updateUI clears this list on page 1, appends later pages to it
     * and then notifies the adapter.
     */
    private List<ResourceListEntity.DataBean.ListBean> lists = new ArrayList<>();
    private CommonAdapter<ResourceListEntity.DataBean.ListBean> adapter;

    /**
     * Passes the tab id through the arguments bundle, which afterCreate reads back and sends as
     * the request type.
     */
    public static FindResourcesListFragment newInstance(String tabId) {
        FindResourcesListFragment fragment = new FindResourcesListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_pull_refresh_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        afterCreate();
    }

    private void afterCreate() {
        // With arguments present but no "tabId" key the type is "0"; with no arguments at all
        // tabId stays null, and the request sends the text "null".
        if (getArguments() != null) tabId = getArguments().getString("tabId", "0");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);

        CustomDividerItemDecoration divider = new CustomDividerItemDecoration(getResources().getColor(R.color.c_e8e8e8)
                , (int) getResources().getDimension(R.dimen.default_divider_height), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more stays off until the first successful page-1 reply turns it on in updateUI, so
        // it is not offered before the list has data.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(true);
        adapter = new CommonAdapter<ResourceListEntity.DataBean.ListBean>(getActivity(), R.layout.fragment_resources_list_item, lists) {
            @Override
            public void convert(ViewHolder holder, final ResourceListEntity.DataBean.ListBean resourcesInfo) {
                showAllResources(holder, resourcesInfo);
                holder.setOnClickListener(R.id.lin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mContext, ResourceDetailActivity.class);
                        intent.putExtra("Resource_id",String.valueOf(resourcesInfo.getResource_id()));
                        startActivity(intent);
                        // After the detail screen opens, the row's view count is raised by one
                        // locally and the list redrawn, so the number changes without a reload;
                        // any exception here is ignored.
                        try {
                            resourcesInfo.setTotal_click(resourcesInfo.getTotal_click()+1);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // The first request asks for page 1, and a successful reply moves page to 2 for the next
        // load-more.
        page=1;
        Get(page);

    }
    /**
     * Next page to request. It rises by one after each 200 reply with data, even an empty one, so
     * after pages 1 and 2 load it holds 3. A failed or rejected reply leaves it unchanged, so the
     * same page is asked for again.
     */
    private int page=1;
    private void Get(int page) {
        LocationUtils.getLocation();
        Map<String,String> map=new HashMap<>();
        // trade_id and area_id are fixed at 0 and order at 1.
        map.put("type",String.valueOf(this.tabId));
        map.put("trade_id",String.valueOf(0));
        map.put("page", String.valueOf(page));
        map.put("area_id",String.valueOf(0));
        // area_name joins the static province and city with a slash, so province P and city C give
        // "P/C".
        map.put("area_name",MyApplication.province+"/"+MyApplication.city);
        map.put("order",String.valueOf(1));
        // Request code 350 is the only code the response handler acts on.
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/discover/resources/index"),map,responses,350);

    }


    private void showAllResources(ViewHolder viewHolder, ResourceListEntity.DataBean.ListBean resourcesInfo) {
        viewHolder.setText(R.id.tv_browse, String.valueOf(resourcesInfo.getTotal_click()));
        viewHolder.setText(R.id.title, resourcesInfo.getKeywords());
        viewHolder.setText(R.id.tv_name, resourcesInfo.getUser().getRealname());
        // create_time is taken as seconds and scaled to milliseconds, so 1500000000 becomes
        // 1500000000000 before formatting.
        viewHolder.setText(R.id.tv_time, TimeUtil.getString(resourcesInfo.getCreate_time() * 1000L));
        String imgUrl = ImageUrl.getUrl(resourcesInfo.getUser().getHead_pic());
        HttpManager.loaderImage((CircleImageView) viewHolder.getView(R.id.civ_header), imgUrl, 200, 200);
        List<Integer> imgIds = new ArrayList<Integer>();
        imgIds.add(R.id.image_one);
        imgIds.add(R.id.image_two);
        imgIds.add(R.id.image_three);
        // All slots are hidden first, so a recycled row shows only the slots its new item fills.
        for (int imgId : imgIds) {
            viewHolder.getView(imgId).setVisibility(View.GONE);
        }
        if (resourcesInfo.getImage_list().size() > 0) {
            // at most three images are shown
            int len = resourcesInfo.getImage_list().size() > 3 ? 3 : resourcesInfo.getImage_list().size();
            for (int i = 0; i < len; i++) {
                XCRoundRectImageView image = (XCRoundRectImageView) viewHolder.getView(imgIds.get(i));
                image.setVisibility(View.VISIBLE);
                HttpManager.loaderImage(image, ImageUrl.getUrl(resourcesInfo.getImage_list().get(i)), 200, 200);
            }
        }


    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // page already points past the last loaded page, so this asks for the next one without
        // resetting.
        Get(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page=1;
        // With page at 1, updateUI will clear the list and turn load-more back on when the reply
        // arrives.
        Get(page);
    }

    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            // Every reply, whatever its request code, hides the progress indicator first.
            hideProgress();
            switch (requestCode) {

                case 350:
                    updateUI(response);
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // Both indicators are stopped because nothing records which one started the request;
            // page and the list stay as they were.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            hideProgress();
        }
    };

    private void updateUI(String response) {
        // The indicator is chosen before page is raised: page 1 means a refresh or first load, and
        // anything higher means a load-more.
        if (page == 1){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadmore();
        }
        // A null parse ends here with the list untouched.
        ResourceListEntity entity = JsonManager.parseJson(response, ResourceListEntity.class);
        if (entity != null) {
            if (entity.getCode() == 200) {
                if (entity.getData() != null) {
                    if (page <= 1) {
                        lists.clear();
                        // A fresh first page clears any earlier no-more-data state and turns
                        // load-more on.
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);
                    }
                    List<ResourceListEntity.DataBean.ListBean> list = entity.getData().getList();
                    if (list != null && list.size() > 0) lists.addAll(list);
                    adapter.notifyDataSetChanged();
                    // An empty or missing list marks the end, but page still rises below.
                    if (list == null || list.size() == 0) {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    page++;
                }

            } else {
                // A non-200 code shows the server's message and leaves page and the list
                // unchanged.
                Toast.makeText(mContext, entity.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
