/*
 * Shows a paged list of cards for one of two modes chosen by the "type" argument: the recommend
 * mode posts only a page number, and the nearby mode also sends the device longitude and latitude.
 * onResume, pull-to-refresh and load-more all call Get(page), and the single responses callback
 * hands each reply to updateUI. updateUI appends to the lists field that the adapter shares and
 * then advances page. In nearby mode, when there is no location fix, no request is sent; a dialog
 * and the tv_setting view both open the system location settings instead.
 */
package com.beldano.hznt.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.PeoplesListAdapter;
import com.beldano.hznt.domain.PeoplesType;
import com.beldano.hznt.domain.SelectCard;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.hznt.ui.activity.find.viewpage.LazyFragmentPagerAdapter;
import com.beldano.hznt.utils.LocationUtils;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.List;

public class PeoplesListFragment extends BaseFragment implements OnLoadmoreListener,OnRefreshListener, LazyFragmentPagerAdapter.Laziable, View.OnClickListener {

    private PeoplesListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View tv_setting;
    private View rootView;
    /**
     * Only compared with PeoplesType.NEARBY.type, so any other value, including this initializer,
     * makes Get post the recommend request.
     */
    private int listType = 1;
    /**
     * Shared with the adapter and changed in place, so every change must be followed by a notify
     * call on the adapter.
     */
    private List<SelectCard.Card> lists = new ArrayList<>();
    /**
     * Next page to ask for: refresh and onResume reset it to 1, and only updateUI advances it
     * after a 200 reply with data, so load-more re-sends the same page after a failure.
     */
    private int page = 1;
    private View empty_tip_layout;

    /**
     * The mode goes into the arguments bundle, which afterCreate reads back, so it survives
     * fragment recreation.
     */
    public static PeoplesListFragment newInstance(int type) {
        PeoplesListFragment fragment = new PeoplesListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Both request codes go to updateUI, which reads the page field rather than the page that was
     * sent.
     */
    private HttpManager.Responses responses = new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            hideProgress();
            // 推荐
            if (requestCode == 373) {
                updateUI(response);
                // 附近的人脉
            } else if (requestCode == 65) {
                updateUI(response);
            }
        }
        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {
            // Both indicators are closed because the error does not say whether a refresh or a
            // load-more started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            hideProgress();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_peoples_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        afterCreate();
    }

    private void afterCreate() {
        if (getArguments() != null) {
            // If the arguments lack the key, the mode falls back to RECOMMEND; with no arguments
            // at all the field keeps its initializer.
            listType = getArguments().getInt("type", PeoplesType.RECOMMEND.type);
        }
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        empty_tip_layout = rootView.findViewById(R.id.empty_tip_layout);
        tv_setting = rootView.findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(
                getResources().getColor(R.color.c_e8e8e8)
                , (int) getResources().getDimension(R.dimen.default_divider_height)
                ,DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Load-more stays off until the first successful page enables it in updateUI, and auto
        // load-more then fires when the list end is reached.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(true);

        adapter = new PeoplesListAdapter(getActivity(), lists);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while the list is empty, so coming back to a filled list does not reload
        // it, but returning from location settings retries a failed nearby load.
        if (lists.size() == 0) {
            page = 1;
            Get(page);
        }
    }

    /**
     * 请求数据
     */
    private void Get(int page) {
        if(listType == PeoplesType.NEARBY.type){
            // Index 0 is sent as lng and index 1 as lat.
            double[] lngAndLat = LocationUtils.getLngAndLat();
            // A position of zero latitude and zero longitude is treated as no location fix; the
            // indicators are closed here because no request will answer them.
            if(lngAndLat[1] != 0 || lngAndLat[0] != 0){
                HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_user_center/nearby_people"),
                        HttpManager.getMap("lng",String.valueOf(lngAndLat[0]),
                                "lat",String.valueOf(lngAndLat[1]),
                                "page",String.valueOf(page)),responses,65);
            }else{
                openGPSDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
            //推荐
        }else{
            HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_card/rm_recommend"),
                    HttpManager.getMap("page",String.valueOf(page)),
                    responses, 373);
        }
    }
    /**
     * 解析返回数据并刷新列表
     *
     * @param json
     */
    private void updateUI(String json) {
        // Page 1 means the reply answers a refresh; any later page answers a load-more.
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
        SelectCard selectCard = JsonManager.parseJson(json, SelectCard.class);
        if (selectCard != null) {
            if (selectCard.getCode() == 200) {
                if (selectCard.getData() != null){
                    // A first page replaces the old rows and clears the no-more-data state that an
                    // earlier empty page may have set.
                    if (page <= 1){
                        lists.clear();
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);
                    }
                    lists.addAll(selectCard.getData().card_list);
                    adapter.setUseEmptyView(true);
                    adapter.notifyDataSetChanged();

                    // An empty page stops further load-more, but page still advances; for example,
                    // full pages 1 and 2 followed by an empty page 3 leave page at 4.
                    if (selectCard.getData().card_list.size() == 0){
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    page++;
                }
            }else{
                // On a non-200 code page is left unchanged, and the indicator was already closed
                // above.
                Toast.makeText(mContext, selectCard.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // updateUI has already advanced page past the last loaded one, so it is used as is here.
        Get(page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The old rows stay visible until the page-1 reply clears them in updateUI.
        page = 1;
        Get(page);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_setting) {
            //打開GPS設置
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The result is only logged in onActivityResult; the list reloads through onResume
            // while it is still empty.
            startActivityForResult(intent, 887);
        }
    }

    /**
     * 打开GPS设置Dialog
     */
    private void openGPSDialog() {
        // The positive button opens the same settings screen with the same request code as
        // tv_setting.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.nearby_peoples_no_location_tip_title)
                .setMessage(R.string.nearby_peoples_no_location_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 887);
                        dialogInterface.dismiss();
                    }
                }).show();
        // getButton is called after show() because AlertDialog creates its buttons only when
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 887) {
            LogUtil.e("附近的人脉","开启定位");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



}
