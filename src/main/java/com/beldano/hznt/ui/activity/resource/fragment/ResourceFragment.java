/*
 * Shows a paged, pull-to-refresh list of resources for one type scope and one location filter.
 * onCreateView builds the list and an adapter over the shared resources_lists, wires the listeners
 * and asks for page 1. getAllResources builds the query from resource_type, location, page and the
 * user token, then sends a GET. Its reply either replaces the list, when the field page is 1, or
 * appends to it. When the list comes to rest on its last row, the next page is requested until
 * page*10 reaches record_total. Swipe refresh and update() both restart at page 1. Tapping a row
 * opens its details, or shows a VIP dialog for level "0" users.
 */
package com.beldano.hznt.ui.activity.resource.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.activity.VIPActivity;
import com.beldano.hznt.ui.activity.login.entity.LoginUserEntity;
import com.beldano.hznt.ui.activity.login.http.MyRequest;
import com.beldano.hznt.ui.activity.login.parse.ParseJsonEntity;
import com.beldano.hznt.ui.activity.resource.activity.ResourceDetailsActivity;
import com.beldano.hznt.ui.activity.resource.adapter.ResourceAdapter;
import com.beldano.hznt.ui.activity.resource.entity.ResourceEntity;
import com.beldano.hznt.ui.activity.resource.entity.ResourceTypeEntity;
import com.beldano.hznt.ui.activity.resource.observer.UpdateResourceObserver;
import com.beldano.hznt.ui.fragment.BaseFragment;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.Print;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;
import com.beldano.myutil.system.common.string.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Fragment
 * 加载ListView数据
 */
public class ResourceFragment extends BaseFragment implements AdapterView.OnItemClickListener, UpdateResourceObserver {

    /**
     * Root view inflated in onCreateView; initView looks up its children through it, so it must be
     * set before initView runs.
     */
    private View view;
    /**
     * Gets its adapter in onCreateView, and both listeners in setListener.
     */
    private ListView lv_fragment_all_resource;
    /**
     * Null until onCreateView runs, which is why showAllResource checks it.
     */
    private ResourceAdapter adapter;
    //swipe组件
    private SwipeRefreshLayout srl_resource_refresh;
    //数据集合
    private List<ResourceEntity.Data.Resources_list> resources_lists = new ArrayList<>();
    //筛选条件
    private Map<String, String> location = new HashMap<>();
    //资源类型
    private ResourceTypeEntity.Data.Service_scope resource_type;
    //总条目,用于和page进行相乘,加上后显示的条目。如果小于等于总条目,则加载显示,反之不显示
    private int record_total = -1;
    //页码，显示数据相对应的页码，默认为1
    private int page = 1;
    /**
     * Data from the last successful reply that carried data. The scroll listener loads more only
     * once this is non-null, so record_total's starting -1 is never compared before a first page
     * has arrived.
     */
    private ResourceEntity.Data data;
    /**
     * Shared by both dialog methods; each call replaces it, and the click handlers dismiss
     * whichever dialog is current.
     */
    private Dialog dialog;

    /**
     * Sets the scope and the location map straight into the fields, and also stores the scope in
     * the arguments Bundle under TITLE_STRING. putSerializable only accepts Serializable values,
     * so Service_scope must be one. The map is kept by reference, so later changes the caller
     * makes to that same map are seen by getAllResources.
     */
    public static ResourceFragment newInstance(ResourceTypeEntity.Data.Service_scope scope, Map<String, String> location) {
        ResourceFragment resourceFragment = new ResourceFragment();
        resourceFragment.resource_type = scope;
        resourceFragment.location = location;
        Bundle bundle = new Bundle();
        bundle.putSerializable(TITLE_STRING, scope);
        resourceFragment.setArguments(bundle);
        return resourceFragment;
    }

    /**
     * Key under which newInstance stores the scope; it is public static and not final.
     */
    public static String TITLE_STRING = "resource";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_resource, container, false);
        // Must follow the inflate, since initView reads its widgets from view.
        initView();
        // The adapter is given resources_lists itself; the fragment later changes this list in
        // place and calls notifyDataSetChanged instead of building a new adapter.
        adapter = new ResourceAdapter(getActivity(), resources_lists);
        lv_fragment_all_resource.setAdapter(adapter);

        setListener();
        // Forces page 1 when the view is rebuilt, so the reply clears the old rows rather than
        // appending to them.
        page = 1;
        getAllResources(page);
        return view;
    }

    /**
     * 初始化
     */
    private void initView() {
        lv_fragment_all_resource = (ListView) view.findViewById(R.id.lv_fragment_all_resource);
        srl_resource_refresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_resource_refresh);
    }

    /**
     * 事件监听
     */
    private void setListener() {
        lv_fragment_all_resource.setOnItemClickListener(this);

        //设置滚动监听器
        lv_fragment_all_resource.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 监听滚动状态
             * @param view
             * @param scrollState
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling stops and the last row is visible. The check assumes 10
                // rows per page. With record_total 25, after page 2 the test is 20 >= 25, which is
                // false, so page 3 is requested. After page 3 it is 30 >= 25, which is true, so
                // only the toast shows.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (data != null) {
                            LogUtil.e("lurs", "已经显示：" + page * 10 + "\n总条数为：" + record_total);
                            if (page * 10 >= record_total) {
                                ToastUtils.makeShortMessage("已经没有更多资源了");
                            } else {
                                // page is raised before the request; onErrorResponse lowers it
                                // again if the request fails.
                                page++;
                                getAllResources(page);
                            }
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        srl_resource_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at 1 makes the reply clear the list and re-read record_total.
                page = 1;
                getAllResources(page);
            }
        });
    }

    /**
     * 获取数据
     */
    private void getAllResources(int page) {
        // Without a scope value no request is sent, and the list keeps whatever it shows.
        if (resource_type == null || resource_type.getValue() == null) {
            return;
        }
        String url = MyRequest.getReqeustUrl("rm/api_resource/resources_lists");
        Map<String, String> param = new HashMap<>();

        // When the scope's value is the literal "全部" label, type_id is left out of the query.
        if (!resource_type.getValue().equals("全部")) {
            param.put("type_id", String.valueOf(resource_type.getCode_id()));
        }
        // There are three cases. With no area_id in the map, area_id "0" and a fixed default area
        // string are sent. With area_id "0", the map's own area text is sent along with it. Any
        // other id, such as "12", is sent alone, without area.
        String area_id = location.get("area_id");
        if (area_id == null) {
            param.put("area_id", "0");
            param.put("area", "广东省/深圳市");
        } else if (area_id.equals("0")) {
            param.put("area_id", area_id);
            param.put("area", location.get("area"));
        } else {
            param.put("area_id", area_id);
        }

        // Uses the argument, which every shown caller passes as the current field value.
        param.put("page", String.valueOf(page));
        param.put("smg_token", MyApplication.getUserInfo().getSmg_token());
        LogUtil.e("ResourceFragment", "area_id:" + area_id);

        Print.printUrl(param, url);

        VolleyManager.volleyGet(getActivity(), url, param, new VolleyManager.Responses() {
            @Override
            public void onResponse(String result, int requestCode) {
                // The spinner is stopped on every reply, whether or not its content parses.
                if (srl_resource_refresh != null) {
                    srl_resource_refresh.setRefreshing(false);
                }
                LogUtil.e("ResourceFragment", "所有资源：" + result);
                // A null parse result leaves the list and page untouched.
                ResourceEntity resourceEntity = ParseJsonEntity.parseJson(result, ResourceEntity.class);
                if (resourceEntity != null) {
                    int code = resourceEntity.getCode();
                    if (code == 200) {
                        data = resourceEntity.getData();
                        if (data != null) {
                            // Tests the field page at reply time, not the page this request asked
                            // for. Only a page-1 reply clears the rows and sets record_total.
                            if (ResourceFragment.this.page <= 1) {
                                //不是在加载，则清空，为了防止刷新的时候，界面是空的
                                resources_lists.clear();
                                record_total = data.getRecord_total();
                            }
                            // Appends this page's rows after the existing ones, then redraws.
                            resources_lists.addAll(resourceEntity.getData().getResources_list());

                            showAllResource();
                        }
                    } else if (code == 400) {
                        resources_lists.clear();
                        showAllResource();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                if (srl_resource_refresh != null) {
                    srl_resource_refresh.setRefreshing(false);
                }
                // Step back so the failed page is requested again on the next scroll.
                if (ResourceFragment.this.page > 1) {
                    ResourceFragment.this.page--;
                }
            }
        }, 126);

    }

    /**
     * 刷新显示
     */
    private void showAllResource() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 更新请求参数
     *
     * @param location
     */
    @Override
    public void update(Map<String, String> location) {
        // Called through UpdateResourceObserver with a new filter. The map is swapped and page 1
        // is requested, so the reply replaces all rows.
        this.location = location;
        page = 1;
        getAllResources(page);
    }

    /**
     * ListView item点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Users whose level string is "0" get the VIP dialog instead of the details screen.
        if (MyApplication.getUserInfo().getLevel().equals("0")) {
            showVIPDialog();
        } else {
            // position is used directly as an index into resources_lists.
            ResourceEntity.Data.Resources_list resources_list = resources_lists.get(position);
            //得到资源详情ID，不能为null
            int resource_id = resources_list.getResource_id();
            // Rows with an id of 0 or below open nothing.
            if (resource_id > 0) {
                Intent intent = new Intent(getActivity(), ResourceDetailsActivity.class);
                intent.putExtra("resource_id", resource_id);
                startActivity(intent);
            }
        }
    }

    /**
     * 显示开通VIP对话框
     */
    private void showVIPDialog() {
        // Inflated with no parent, because the view is given to the dialog's window later.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.update_vip_dialog_view, null);
        TextView tv_resource_vip = (TextView) view.findViewById(R.id.tv_resource_vip);

        tv_resource_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserEntity userInfo = MyApplication.getUserInfo();
                // When no user info exists the click does nothing and the dialog stays open.
                if (userInfo != null) {
                    Intent intent = new Intent(getActivity(), VIPActivity.class);
                    intent.putExtra("level", userInfo.getLevel());
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        // The dialog is shown first, then its window is sized to 290 by 175 dp, converted to
        // pixels by DensityUtil, and given the inflated view as its content.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtil.dip2px(getActivity(), 290);
        layoutParams.height = DensityUtil.dip2px(getActivity(), 175);
        window.setAttributes(layoutParams);
        window.setContentView(view);
    }

    /**
     * 显示直播提示对话框
     */
    private void showLiveKnownDialog() {
        // Same steps as showVIPDialog but with the live_known layout; its button also opens
        // VIPActivity and dismisses the dialog held in the shared field.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.live_known_dialog_view, null);
        TextView tv_resource_vip = (TextView) view.findViewById(R.id.tv_resource_vip);

        tv_resource_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserEntity userInfo = MyApplication.getUserInfo();
                if (userInfo != null) {
                    Intent intent = new Intent(getActivity(), VIPActivity.class);
                    intent.putExtra("level", userInfo.getLevel());
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        // Replaces the shared dialog field, so any later click dismisses this dialog.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DensityUtil.dip2px(getActivity(), 290);
        layoutParams.height = DensityUtil.dip2px(getActivity(), 175);
        window.setAttributes(layoutParams);
        window.setContentView(view);
    }
}
