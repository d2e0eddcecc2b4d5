/*
 * Shows a three-level province, city and district menu loaded from the server, plus a row holding
 * the current area. The inner presenter drives the cascading menu: start loads provinces, and
 * choosing a province or city records it in curProvinceMenuData or curCityMenuData and requests
 * the next level. Every reply comes back to one shared Responses object, which tells the levels
 * apart by request id. A final pick, or a tap on the current area, is reported to the
 * AreaMenuListener with province, city and district names, and tapping the root view asks it to
 * dismiss the menu.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.SelectArea;
import com.beldano.hznt.myview.cascadingmenu.CascadingMenuView;
import com.beldano.hznt.myview.cascadingmenu.contract.CascadingMenuContract;
import com.beldano.hznt.myview.cascadingmenu.interfaces.CascadingMenuDismissListener;
import com.beldano.hznt.myview.cascadingmenu.interfaces.CascadingMenuViewOnSelectListener;
import com.beldano.hznt.myview.cascadingmenu.model.MenuData;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class AreaMenuFragment extends BaseFragment implements View.OnClickListener {

    private CascadingMenuView cascadingMenuView;

    /**
     * Each level's list is cleared and refilled on every reply for that level, so it only holds
     * the areas from the latest request.
     */
    private List<SelectArea.Area> provinceList = new ArrayList<SelectArea.Area>();               //总列表
    private List<SelectArea.Area> cityList = new ArrayList<SelectArea.Area>();                 //总列表
    private List<SelectArea.Area> districtList = new ArrayList<SelectArea.Area>();                 //总列表

    /**
     * Set by the presenter when a province or city is chosen, and used both as the parent id of
     * the next level and for the names reported on the final pick.
     */
    private MenuData curProvinceMenuData;
    private MenuData curCityMenuData;
    private Loading loading;
    private AreaMenuListener listener;
    private LinearLayout rootView;

    private String extra_area;

    public static AreaMenuFragment newInstance(String currentArea) {
        AreaMenuFragment fragment = new AreaMenuFragment();
        Bundle args = new Bundle();
        args.putString("extra_area", currentArea);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(AreaMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取参数
        extra_area = getArguments().getString("extra_area", "");
        // Without an area argument, the fragment falls back to the location lookup result.
        if (TextUtils.isEmpty(extra_area)) {
            LocationUtils.getLocation();
            extra_area = LocationUtils.getLocation(mContext);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_area_menu, container, false);

        //获取级联菜单实例
        cascadingMenuView = (CascadingMenuView) rootView.findViewById(R.id.cascadingMenuView);
        //初次启动并得到第一列表
        MenuDataPresenter presenter = new MenuDataPresenter();
        cascadingMenuView.startLoad(presenter);
        //设置选择监听器
        cascadingMenuView.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
        //设置点击监听
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dismissMenu();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the resolved area text; this is the view that onClick checks for.
        TextView tv = (TextView) rootView.findViewById(R.id.current);
        tv.setText(extra_area);
        tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.current) {
            selectCurrent();
        }
    }

    private void selectCurrent() {
        if (!TextUtils.isEmpty(extra_area)) {
            // The area must have at least three slash-separated parts: "A/B/C" reports province A,
            // city B and district C with menu id 0, while "A/B" reports nothing.
            String[] areas = extra_area.split("/");
            if (areas.length > 2) {
                if (listener != null) {
                    listener.onAreaSelect(0, areas[0], areas[1], areas[2]);
                }
            }
        }
    }

    public interface AreaMenuListener extends CascadingMenuDismissListener {
        void onAreaSelect(int menuId, String province, String city, String district);
    }

    /**
     * 菜单选择监听
     */
    private class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {


        @SuppressWarnings("unchecked")
        @Override
        public void onMenuSelected(MenuData menuData) {
            // The final level's id and name are reported together with the names of the province
            // and city recorded when those levels were chosen.
            if (listener != null)
                listener.onAreaSelect(menuData.getMenu_id(), curProvinceMenuData.getMenu_name(), curCityMenuData.getMenu_name(), menuData.getMenu_name());
        }
    }

    private class MenuDataPresenter implements CascadingMenuContract.Presenter {

        private CascadingMenuContract.View mView;                                     //view接口
        /**
         * Request ids are passed to volleyPost and echoed back to onResponse, which uses them to
         * decide which menu level the reply fills.
         */
        private final static int AREAID = 380;
        private final static int PROVINCEID = 381;
        private final static int CITYID = 382;


        private HttpManager.Responses responses = new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int id) {
                // The loading dialog is closed on every reply and error, whichever level it
                // belongs to.
                if (loading != null) {
                    loading.dismiss();
                }

                switch (id) {
                    case AREAID:
                        updateUI(response,provinceList);
                        // Provinces get parent id 0, while cities and districts get the id of the
                        // province or city chosen before their request.
                        List<MenuData> pMenuDataList = convertAreaListToMenuDataList(provinceList,0);
                        mView.setFirstMenuList(pMenuDataList,-1);
                        break;
                    case PROVINCEID:
                        updateUI(response,cityList);
                        List<MenuData> cMenuDataList = convertAreaListToMenuDataList(cityList,curProvinceMenuData.getMenu_id());
                        mView.setSecondMenuList(cMenuDataList);

                        break;
                    case CITYID:
                        updateUI(response,districtList);
                        List<MenuData> dMenuDataList = convertAreaListToMenuDataList(districtList, curCityMenuData.getMenu_id());
                        mView.setThirdMenuList(dMenuDataList);
                        break;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int id) {
                // Errors only close the loading dialog; the menu level keeps whatever list it last
                // had.
                if (loading != null) {
                    loading.dismiss();
                }
            }
        };


        @Override
        public void setView(CascadingMenuContract.View view) {
            // mView must be set before any reply arrives, since each response writes its menu list
            // into it.
            this.mView = view;
        }

        @Override
        public void start() {
            getProvince();
        }

        @Override
        public void requestSecondMenuList(MenuData menuData) {
            // The choice is stored before the request so the reply can use its id as the parent
            // id.
            curProvinceMenuData = menuData;
            getCity(menuData.getMenu_id());
        }

        @Override
        public void requestThirdMenuList(MenuData menuData) {
            curCityMenuData = menuData;
            getDistrict(menuData.getMenu_id());
        }

        private void getProvince() {
            // Only the province request shows a loading dialog.
            loading = Loading.newLoading(mContext);
            HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_comm/select_area"),
                    HttpManager.getMap("be_add_all", "0"),
                    responses,
                    AREAID);
        }

        private void getCity(int provinceId) {
            HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_comm/select_area"),
                    HttpManager.getMap("be_add_all", String.valueOf(0), "area_id", String.valueOf(provinceId)),
                    responses,
                    PROVINCEID);
        }

        private void getDistrict(int cityId) {
            // The district request sends be_add_all as 1, where the province and city requests
            // send 0.
            HttpManager.volleyPost(UrlEntity.hostUrl("basic/api_comm/select_area"),
                    HttpManager.getMap("be_add_all", String.valueOf(1), "area_id", String.valueOf(cityId)),
                    responses,
                    CITYID);
        }

        private void updateUI(String json, List<SelectArea.Area> areas) {
            // The list is cleared first, so a parse failure or a code other than 200 leaves the
            // level empty.
            SelectArea selectArea = JsonManager.parseJson(json, SelectArea.class);
            areas.clear();
            if (selectArea != null && selectArea.getCode() == 200) {
                areas.addAll(selectArea.getData().area_list);
            }
        }

        private List<MenuData> convertAreaListToMenuDataList(List<SelectArea.Area> areas,int pid){
            List<MenuData> menuDataList = new ArrayList<MenuData>();
            for (SelectArea.Area area : areas) {
                // Each area becomes a MenuData made of its id, its name and the given parent id.
                menuDataList.add(new MenuData(area.id, area.areaname, pid));
            }
            return menuDataList;
        }
    }
}
