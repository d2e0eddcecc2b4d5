/*
 * Shows one tab's list of resources, fetched page by page by POST from the resources_lists
 * endpoint and filtered by resource type, area and a type string. Settings reach the fragment in
 * two ways: newInstance sets fields directly, and it also stores them as arguments that onCreate
 * reads back. onCreateView builds the list and asks for page 1. getAllResources builds each
 * request, and updateUI parses every response, cached or live, into resources_lists, which the
 * adapter draws through showAllResource. The page field is shared by refresh, load-more and the
 * response handlers, and they read it to tell a first page from a later one.
 */
package com.beldano.hznt.ui.activity.find.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.find.activity.ResourceDetailActivity;
import com.beldano.hznt.domain.SerializableMap;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.entity.ResourceEntity;
import com.beldano.hznt.ui.activity.resource.entity.ResourceTypeEntity;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.Print;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.SharePreferenceUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab of resource list items with pull-to-refresh and load-more. The last good first-page response
 * is cached in shared preferences under RESOURCE_TAB and RESOURCE_TAB_KEY, and it is shown before
 * each first-page network request.
 */
public class TabFragment extends BaseFragment implements OnLoadmoreListener, OnRefreshListener, LazyFragmentPagerAdapter.Laziable {
    private String mTitle = "Defaut Value";
    private List<String> mDatas = new ArrayList();
    private RecyclerView recyclerView;
    public static final String TITLE = "title";
    public static final String RESOURCE_TYPE = "resource_type";
    public static final String LOCATION = "location";
    public static final String TYPE = "type";
    private Context context;
    private Map<String, String> location = new HashMap();
    private ResourceTypeEntity.Data.Service_scope resource_type;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_no_data;
    /**
     * 1 means the first page. onCreateView, getData and onRefresh reset it to 1, onLoadmore raises
     * it, and a failed request above 1 lowers it. updateUI reads this field rather than the page
     * its response was requested for.
     */
    private int page = 0;
    private ResourceEntity.Data data;
    private CommonAdapter adapter;
    private List<ResourceEntity.Data.ResourcesBean> resources_lists = new ArrayList();
    /**
     * Stays -1 until a successful first-page response sets it from record_total.
     */
    private int record_total = -1;
    private String type = "";
    /**
     * RESOURCE_TAB names the preferences file and RESOURCE_TAB_KEY the key. newInstance appends
     * the tab title to both, so the title "A" gives "RESOURCE_TABA" and each tab caches its own
     * response.
     */
    private String RESOURCE_TAB = "RESOURCE_TAB";
    private String RESOURCE_TAB_KEY = "RESOURCE_TAB_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        LogUtil.e("=====onCreate", "=========onCreate========");
        // The location map travels inside a SerializableMap because a Bundle holds only
        // serializable values, and getStringMap unwraps it here.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            resource_type = (ResourceTypeEntity.Data.Service_scope) getArguments().getSerializable(RESOURCE_TYPE);
            type = getArguments().getString(TYPE);
            location = ((SerializableMap) getArguments().getSerializable(LOCATION)).getStringMap();
        }
    }

    /**
     * Only resource_type and location are replaced; the title and type parameters are not stored.
     * The page is reset to 1 so updateUI clears the list before adding the new results.
     */
    public void getData(String title, ResourceTypeEntity.Data.Service_scope resource_type, Map<String, String> location, String type) {
        this.resource_type = resource_type;
        this.location = location;
        page = 1;
        getAllResources(page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.e("=====onCreateView", "=========onCreateView========");
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // With auto load-more off, onLoadmore fires only when the user pulls up at the bottom.
        refreshLayout.setEnableAutoLoadmore(false);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        // The adapter keeps resources_lists itself, and updateUI changes that same list in place
        // before calling notifyDataSetChanged, so the field must not be swapped for a new list.
        adapter = new CommonAdapter<ResourceEntity.Data.ResourcesBean>(getActivity(), R.layout.find_resource_item_layout, resources_lists) {
            @Override
            public void convert(ViewHolder viewHolder, final ResourceEntity.Data.ResourcesBean item) {
                showAllResource(viewHolder, item);
                viewHolder.setOnClickListener(R.id.rel_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ResourceDetailActivity.class);
                        intent.putExtra("Resource_id", String.valueOf(item.getResource_id()));
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);
        LogUtil.e("====TabFragment=============", "获得资源列表");
        page = 1;
        // Page 1 is requested each time the view is created, and any cached response for this tab
        // is drawn at once, before the request goes out.
        getAllResources(page);
        return view;
    }

    public static TabFragment newInstance(Context context, String title, ResourceTypeEntity.Data.Service_scope resource_type, Map<String, String> location, String type) {
        TabFragment fragment = new TabFragment();
        fragment.type = type;
        fragment.context = context;
        fragment.resource_type = resource_type;
        fragment.location = location;
        // The title suffix on the cache names is set only here and is not put in the arguments, so
        // onCreate cannot restore it.
        fragment.RESOURCE_TAB = fragment.RESOURCE_TAB + title;
        fragment.RESOURCE_TAB_KEY = fragment.RESOURCE_TAB_KEY + title;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable(RESOURCE_TYPE, resource_type);
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setStringMap(location);
        bundle.putSerializable(LOCATION, serializableMap);
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        LogUtil.e("=====newInstance", "=========newInstance========");
        return fragment;
    }

    /**
     * 获取资源列表
     */
    private void getAllResources(int page) {
        // The cache is replayed only for the first page, so load-more does not add the cached
        // page to the list again.
        String cachedResponse= SharePreferenceUtil.getSharePreferenceData(MyApplication.getInstance(),RESOURCE_TAB,RESOURCE_TAB_KEY);
        if(page <= 1 && !TextUtils.isEmpty(cachedResponse)){
            updateUI(cachedResponse);
        }

        LogUtil.e("=====getAllResources==========", resource_type + "  resource_type.getValue()====" + (resource_type != null ? resource_type.getValue() : null));
        // No request is sent when resource_type or its value is null; only the cached replay above
        // can fill the list.
        if (resource_type != null && resource_type.getValue() != null) {
            Map<String, String> map = new HashMap<>();
            // For the value 全部 no type_id is sent, so the list is not filtered by type.
            if (!resource_type.getValue().equals("全部")) {
                map.put("type_id", String.valueOf(resource_type.getCode_id()));
            }

            String area_id = "0";
            if (location != null && !"".equals(location)) {
                area_id = location.get("area_id");
                //地区有问题，没有area-id
                if (area_id == null) {
                    map.put("area_id", "0");
                    map.put("area_id", "广东省/深圳市");
                    map.put("area", location.get("area"));
                } else {
                    //地区是/不可用,直接传区域
                    if (area_id.equals("0")) {
                        map.put("area_id", area_id);
                        map.put("area", location.get("area"));
                    } else {
                        map.put("area_id", area_id);
                    }
                }

            } else {
                // Without a location map the request carries area_id "0" and no area text.
                map.put("area_id", "0");

            }
            LogUtil.e("=====================area_id=================", area_id + "   page==============" + page);
            map.put("page", String.valueOf(page));
            // Pages hold up to 20 items, which the threshold of 10 in updateUI is measured
            // against.
            map.put("pagesize", String.valueOf(20));
            map.put("type", type);
            Print.printUrl(map, UrlEntity.hostUrl("rm/api_resource_v2/resources_lists"));
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/resources_lists"), map, new HttpManager.Responses() {
                @Override
                public void onResponse(String response, int what) {
                    // updateUI also ends the refresh or load-more indicator on success.
                    updateUI(response);
                }

                @Override
                public void onErrorResponse(VolleyError error, int what) {
                    // The refresh indicator and the load-more footer are finished here, and a
                    // failed load-more steps page back so the same page is requested again.
                    ToastUtils.makeLongMessage("连接网络超时");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    if (TabFragment.this.page > 1) {
                        TabFragment.this.page--;
                    }
                }
            }, 199);

        }
    }

    /**
     * Only a successful first-page response is saved, after parsing. A later call replays
     * whatever was stored last.
     */
    private void updateUI(String response){
        // If parsing gives null, or a code other than 200 or 400, nothing on screen changes.
        ResourceEntity entity = ParseJsonEntity.parseJson(response, ResourceEntity.class);
        LogUtil.e("TabFragment","资源列表："+response);
        if (entity != null) {
            if (entity.getCode() == 200) {
                data = entity.getData();
                if (data != null) {
                    // The list is cleared before the items are added, so a cached replay followed
                    // by the live answer does not double up. For example, 20 cached items are
                    // shown, then the live response clears them and adds its own 20, leaving 20
                    // rather than 40.
                    if (page <= 1) {
                        SharePreferenceUtil.saveSharePreferenceFile(MyApplication.getInstance(),RESOURCE_TAB,RESOURCE_TAB_KEY,response);
                        resources_lists.clear();
                        record_total = data.getRecord_total();
                        refreshLayout.finishRefresh();
                        // This turns load-more back on after an earlier page reported there was no
                        // more data.
                        refreshLayout.resetNoMoreData();
                    } else {
                        //小于10条数据不能加载
                        if (entity.getData().getResources_list().size() < 10) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }

                    if (entity.getData().getResources_list().size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        resources_lists.addAll(entity.getData().getResources_list());
                        adapter.notifyDataSetChanged();
                    } else if (page <= 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                        resources_lists.clear();
                        adapter.notifyDataSetChanged();

                    } else {
                        tv_no_data.setVisibility(View.GONE);
                    }

                } else {
                    // When data is missing, the text is shown but the list is left as it was.
                    tv_no_data.setVisibility(View.VISIBLE);
                }

            } else if (entity.getCode() == 400) {
                tv_no_data.setVisibility(View.VISIBLE);
                // The list is cleared here and the adapter is notified.
                resources_lists.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }

        }
    }

    /**
     * 展示资源数据
     */
    private void showAllResource(ViewHolder viewHolder, ResourceEntity.Data.ResourcesBean resource) {
        if (resource != null) {
            String service_name = "";
            // A null or empty service list is shown as an empty string, and any other value is
            // trimmed.
            if (!TextUtils.isEmpty(resource.getService_list())) {
                service_name = resource.getService_list().trim();
            }
            viewHolder.setText(R.id.tv_pageview, resource.getTotal_click());
            viewHolder.setText(R.id.tv_service_list, service_name);
            viewHolder.setText(R.id.tv_keyword, resource.getKeywords());
            viewHolder.setText(R.id.tv_date, resource.getTime());
            // ImageUrl.getUrl turns the thumbnail path into a URL, and the image is loaded at 200
            // by 200 into the rounded view.
            String img_url = ImageUrl.getUrl(resource.getThumb_img());
            XCRoundRectImageView xcRoundRectImageView = (XCRoundRectImageView) viewHolder.getView(R.id.riv_resource_pic);
            HttpManager.loaderImage(getActivity(), xcRoundRectImageView, img_url, 200, 200);
        }

    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // page is increased before the request and is stepped back if the request fails, so the
        // next load-more asks for that page again.
        page++;
        getAllResources(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes updateUI clear the list, save the new response to the cache
        // and reset the no-more-data state.
        page = 1;
        getAllResources(page);
    }

}
