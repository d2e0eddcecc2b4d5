/*
 * Shows a row of industry categories and, under it, a paged list of members for the selected
 * category, with pull to refresh and load more. getLabel loads the categories. The shared
 * responses handler then fills the category grid, selects the first entry and calls
 * getMemberByLabel, whose replies are appended to mTradeData. Tapping a category, refreshing or
 * loading more changes cur_industry_id or page before calling getMemberByLabel again. The request
 * codes passed with each post route each reply to the matching branch of responses.
 */
package com.beldano.hznt.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beldano.hznt.R;
import com.beldano.hznt.adapter.TradeListAdapter;
import com.beldano.hznt.adapter.TradeTitleAdapter;
import com.beldano.hznt.domain.contacts.TradeListObj;
import com.beldano.hznt.myview.decoration.CustomDividerItemDecoration;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.string.DensityUtil;
import com.beldano.myutil.system.ossutils.JsonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FmTrade extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {

    private GridView gridView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    /**
     * Category entries as maps with the keys isCheck, content and industry_id. The grid adapter is
     * built over this list, and after a tap at most one entry is checked.
     */
    private List<HashMap<String,Object>> mData = new ArrayList<>();
    private TradeTitleAdapter titleAdapter;
    private TradeListAdapter listAdapter;
    /**
     * Id of the selected category, sent with every member request. It stays empty until a category
     * list with at least one entry arrives.
     */
    private String cur_industry_id = "";
    /**
     * Members of all pages loaded so far for the current category. It is cleared whenever the
     * category changes or the list is refreshed.
     */
    private List<TradeListObj.TradeList.TradeContent> mTradeData = new ArrayList<>();
    /**
     * One-based page number sent with the next member request.
     */
    private int page = 1;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fm_trade,container,false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.gridView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        srl = (SmartRefreshLayout) view.findViewById(R.id.srl);
        srl.setOnRefreshListener(this);
        srl.setOnLoadmoreListener(this);
        // Dropping the old adapter and rows means the next member reply builds a new adapter and
        // sets up this view's fresh RecyclerView.
        listAdapter = null;
        mTradeData.clear();
        page = 1;
        initData();
        initListener();
    }

    //获取网络数据
    private void initData() {
        getLabel();
    }

    private void getLabel() {
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/industry/index"), HttpManager.getMap(), responses, 347);
    }

    //根据业态获取成员
    private void getMemberByLabel() {
        // The category is captured when the request is sent, so a late reply for a category the
        // user has since left is ignored. Without this, its rows would be appended to the new
        // category's list.
        final String industryId = cur_industry_id;
        HttpManager.volleyPost(UrlEntity.hostUrl("v2/relation/industry/user"), HttpManager.getMap("industry_id", cur_industry_id, "page", String.valueOf(page)), new HttpManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                if (industryId.equals(cur_industry_id)) {
                    responses.onResponse(response, requestCode);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                // A failed later page steps page back so the next load more asks for it again. For
                // example, if page 3 fails, page returns to 2. Page 1 is never lowered.
                if (industryId.equals(cur_industry_id) && page > 1) {
                    page-=1;
                }
                responses.onErrorResponse(error, requestCode);
            }
        }, 348);
    }

    private void initListener() {
        //点击业态分类
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped entry's check flag is flipped, so tapping the entry that is already
                // checked leaves none checked. Since its id still equals cur_industry_id, no
                // request follows.
                HashMap<String, Object> tapped = (HashMap<String, Object>) parent.getItemAtPosition(position);
                boolean isCheck = (boolean)tapped.get("isCheck");
                tapped.put("isCheck",!isCheck);

                // The tapped entry is taken out, every other entry is unchecked, and the tapped
                // one is put back at its old index so the order is kept. With four entries and a
                // tap on index 2, the three others are copied unchecked and the tapped map is
                // reinserted at 2.
                mData.remove(position);

                List<HashMap<String,Object>> list = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++){
                    HashMap<String,Object> entry = mData.get(i);
                    entry.put("isCheck",false);
                    list.add(entry);
                }
                list.add(position,tapped);

                titleAdapter.setmData(list);
                mData.clear();
                mData.addAll(list);

                // Only a change of category resets paging. Page returns to 1, the old rows are
                // cleared, and the empty list is pushed to the adapter so they vanish before the
                // new reply arrives.
                if (!cur_industry_id.equals(tapped.get("industry_id").toString())){
                    cur_industry_id = tapped.get("industry_id").toString();
                    page = 1;
                    mTradeData.clear();
                    if (listAdapter!=null){
                        listAdapter.setmData(mTradeData);
                    }
                    getMemberByLabel();
                }

            }
        });

    }

    /**
     * Shared handler for both requests, told apart by request code. getMemberByLabel wraps it to
     * filter out stale replies. Errors reaching it are not shown.
     */
    private HttpManager.Responses responses =new HttpManager.Responses() {
        @Override
        public void onResponse(String response, int requestCode) {
            switch (requestCode){
                case 347:
                    //业态分类
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 200) {
                            JSONArray array = jsonObject.optJSONObject("data").optJSONArray("list");
                            mData.clear();
                            for (int i = 0; i < array.length(); i++) {
                                HashMap<String, Object> map = new HashMap<>();
                                JSONObject object = array.optJSONObject(i);
                                // The first category is checked and becomes the current one, so
                                // its members load right after the grid is filled.
                                if (i==0){
                                    cur_industry_id = object.optString("industry_id");
                                    map.put("isCheck",true);
                                }else{
                                    map.put("isCheck",false);
                                }
                                map.put("content", object.optString("industry_name"));
                                map.put("industry_id",object.optString("industry_id"));
                                mData.add(map);
                            }
                            titleAdapter = new TradeTitleAdapter(getActivity(),mData);

                            int itemWidth = DensityUtil.dip2px(getActivity(),55); //item宽度
                            int itemSpace = DensityUtil.dip2px(getActivity(),15); //item之间的宽度
                            //必须设置表格列数,即最大值
                            int size = mData.size();
                            // The grid is sized to hold every category in one row of fixed
                            // columns, each 55dp wide plus 15dp of space. At a density of 2, four
                            // categories give 4 × (110 + 30) = 560 px.
                            int gridviewWidth = size * (itemWidth + itemSpace);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                            gridView.setLayoutParams(params);
                            gridView.setColumnWidth(itemWidth); // 每列的宽度
                            gridView.setStretchMode(GridView.NO_STRETCH); //设置列宽不自动拉伸
                            gridView.setNumColumns(size);

                            gridView.setAdapter(titleAdapter);
                            gridView.setSelection(0);

                            // Members are requested only when an id is set. An empty category list
                            // changes nothing here, so any earlier id is kept.
                            if (cur_industry_id.length() > 0){
                                getMemberByLabel();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case 348:
                    //根据标签id查成员
                    try{
                        TradeListObj obj = JsonManager.parseJson(response,TradeListObj.class);
                        if (obj!=null && obj.getCode() == 200){
                            // Each successful page is appended, so load more grows the list
                            // instead of replacing it.
                            mTradeData.addAll(obj.getData().getList());
                            // The RecyclerView gets its layout manager, animator and divider
                            // decoration only once, when the first page arrives. Adding the
                            // decoration on every page would stack dividers, so later pages only
                            // pass the grown list to the adapter.
                            if (listAdapter == null){
                                listAdapter = new TradeListAdapter(getActivity(),mTradeData);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.addItemDecoration(new CustomDividerItemDecoration(Color.parseColor("#EAEBF0"),1,1));
                                recyclerView.setAdapter(listAdapter);

                            }else{
                                listAdapter.setmData(mTradeData);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(VolleyError error, int requestCode) {

        }
    };

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The loading indicator is closed at once instead of waiting for the reply; page is
        // raised here and stepped back if that request fails.
        refreshlayout.finishLoadmore();
        page+=1;
        getMemberByLabel();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh restarts the current category from page 1 and clears the shown rows. As with
        // load more, the indicator is closed at once instead of waiting for the reply.
        refreshlayout.finishRefresh();
        page = 1;
        mTradeData.clear();
        if (listAdapter!=null){
            listAdapter.setmData(mTradeData);
        }
        getMemberByLabel();
    }
}
