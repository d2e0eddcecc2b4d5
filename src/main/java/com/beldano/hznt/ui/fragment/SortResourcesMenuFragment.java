/*
 * Shows a single-level sort menu in a CascadingMenuView and reports the chosen entry to a
 * SortMenuListener. MenuDataPresenter fills the menu from the static MyApplication.resourcesSorts
 * when it holds entries. Otherwise it posts a config request, whose reply stores both
 * resourcesTabs and resourcesSorts on MyApplication. If the request fails, the reply cannot be
 * parsed, or the code is not 200, the menu is built from two string-array resources instead. A
 * click on the root layout asks the listener to dismiss the menu.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.ResourcesConfigObj;
import com.beldano.hznt.myview.cascadingmenu.CascadingMenuView;
import com.beldano.hznt.myview.cascadingmenu.contract.CascadingMenuContract;
import com.beldano.hznt.myview.cascadingmenu.interfaces.CascadingMenuDismissListener;
import com.beldano.hznt.myview.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.beldano.hznt.myview.cascadingmenu.model.MenuData;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源排序菜单选择页面
 */

public class SortResourcesMenuFragment extends BaseFragment {
    private LinearLayout rootView;
    private CascadingMenuView cascadingMenuView;
    /**
     * May be null; both the root click and the menu selection check it before calling.
     */
    private SortMenuListener listener;
    /**
     * Parallel arrays that getTabCache pairs by index, so sortNames must hold at least as many
     * entries as sortIds.
     */
    private String[] sortNames, sortIds;

    public SortResourcesMenuFragment() {
    }

    public static SortResourcesMenuFragment newInstance() {
        SortResourcesMenuFragment fragment = new SortResourcesMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SortMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // They are read in onCreate, before onCreateView builds the presenter, so the fallback
        // path always has them.
        sortNames = getResources().getStringArray(R.array.resources_sort_name);
        sortIds = getResources().getStringArray(R.array.resources_sort_id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_industry_menu, container, false);
        MenuDataPresenter presenter = new MenuDataPresenter();

        cascadingMenuView = rootView.findViewById(R.id.cascadingMenuView);
        cascadingMenuView.startLoad(presenter);
        cascadingMenuView.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.dismissMenu();
                }
            }
        });

        return rootView;
    }

    /**
     * Adds sort selection, with the menu id and display name, to the dismiss callback it inherits.
     */
    public interface SortMenuListener extends CascadingMenuDismissListener {
        void onSortSelect(int id, String tabName);
    }

    private class MenuDataPresenter implements CascadingMenuContract.Presenter {
        private CascadingMenuContract.View mView;

        @Override
        public void setView(CascadingMenuContract.View view) {
            mView = view;
        }

        @Override
        public void start() {
            getTab();
        }

        /**
         * Only the first level is used, so requests for the second and third levels do nothing.
         */
        @Override
        public void requestSecondMenuList(MenuData parentNode) {  }

        @Override
        public void requestThirdMenuList(MenuData parentNode) {  }

        private void getTab() {
            // The static list persists across fragment instances; an empty list counts as not
            // cached and triggers a new request.
            if (MyApplication.resourcesSorts != null && MyApplication.resourcesSorts.size() > 0) {
                initListDatas(MyApplication.resourcesSorts);
                return;
            }
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_resource_v2/resource_ui_config"),
                    HttpManager.getMap("type", "1"), responses, 374);
        }

        private HttpManager.Responses responses = new HttpManager.Responses() {
            @Override
            public void onResponse(String json, int requestCode) {
                if (requestCode == 374) {
                    ResourcesConfigObj resTabObj = JsonManager.parseJson(json, ResourcesConfigObj.class);
                    if (resTabObj != null) {
                        if (resTabObj.getCode() == 200) {
                            if (resTabObj.getData() != null) {
                                List<ResourcesConfigObj.DataBean.ListBean> lists = resTabObj.getData().getList();
                                if (lists.size() > 0) {
                                    for (int i = 0; i < lists.size(); i++) {
                                        ResourcesConfigObj.DataBean.ListBean bean = lists.get(i);
                                        // Entries are matched by their params key; a later entry
                                        // with the same key overwrites an earlier one.
                                        if ("tab_id".equals(bean.getParams())) {
                                            MyApplication.resourcesTabs = bean.getItems();
                                        } else if ("sort_id".equals(bean.getParams())) {
                                            MyApplication.resourcesSorts = bean.getItems();
                                        }
                                    }
                                    if (MyApplication.resourcesSorts != null)
                                        initListDatas(MyApplication.resourcesSorts);
                                }
                            }
                        } else {  // 请求失败时获取默认缓存
                            getTabCache();
                        }
                    } else {    // 解析失败时获取默认缓存
                        getTabCache();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                // 请求出错时获取默认缓存
                if (requestCode == 374) {
                    getTabCache();
                }
            }
        };

        // 获取默认缓存
        private void getTabCache() {
            // Defaults are built only when nothing is cached, so sorts already stored on
            // MyApplication take precedence over the string arrays.
            if (MyApplication.resourcesSorts == null) {
                List<ResourcesConfigObj.DataBean.ListBean.ItemsBean> beanList = new ArrayList<>();
                for (int i = 0; i < sortIds.length; i++) {
                    ResourcesConfigObj.DataBean.ListBean.ItemsBean bean = new ResourcesConfigObj.DataBean.ListBean.ItemsBean();
                    bean.setValue(sortIds[i]);
                    bean.setName(sortNames[i]);
                    beanList.add(bean);
                }
                MyApplication.resourcesSorts = beanList;
            }
            initListDatas(MyApplication.resourcesSorts);

        }

        private void initListDatas(List<ResourcesConfigObj.DataBean.ListBean.ItemsBean> lists) {
            if (lists == null)
                lists = new ArrayList<>();
            List<MenuData> menuDataList = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                // Each value is parsed with Integer.parseInt, so a non-numeric value throws
                // NumberFormatException; an item with value "3" and name "Hot" becomes MenuData(3,
                // "Hot", 0).
                menuDataList.add(new MenuData(Integer.parseInt(lists.get(i).getValue()), lists.get(i).getName(), 0));
            }
            mView.setFirstMenuList(menuDataList, -1);
        }
    }


    /**
     * Forwards the id parsed in initListDatas and the item name to the listener.
     */
    class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
        @Override
        public void onMenuSelected(MenuData menuData) {
            if (listener != null) {
                listener.onSortSelect(menuData.getMenu_id(), menuData.getMenu_name());
            }
        }
    }
}
