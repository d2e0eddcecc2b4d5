/*
 * Lets the user pick a place from AMap POI search results and returns it to the calling screen. On
 * start it runs a nearby search around the coordinates stored in MyApplication, then each text
 * change, delete key or search action replaces the shared query and starts a new asynchronous
 * search. onPoiSearched applies a result only if its query string matches both the latest query
 * and the text in the box, so replies to older text are dropped. Tapping a row finishes with
 * RESULT_OK and city, district and place-name extras.
 */
package com.beldano.hznt.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.myview.WiseEditText;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.home.adapter.SearchMapLocationAdapter;
import com.beldano.hznt.utils.LocationUtils;

import java.util.ArrayList;

/**
 * @Description: 搜索地图相关信息
 */
public class SearchMapLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private ImageView iv_back, iv_clear;
    private ListView listview;
    private WiseEditText edit;

    private SearchMapLocationAdapter searchMapLocationAdapter;
    private PoiSearch poiSearch;
    /**
     * Holds the latest query; onPoiSearched compares each result against it, so every new search
     * must assign query before searching.
     */
    private PoiSearch.Query query;
    /**
     * The adapter's initial list; clearing handlers reset the adapter to it, while results are
     * handed over as their own lists.
     */
    private ArrayList<PoiItem> mData = new ArrayList<>();

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_maplocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_clear = findViewById(R.id.iv_clear);
        edit = findViewById(R.id.edit);
        listview = findViewById(R.id.listview);

    }

    private void initData() {
        // Empty keyword, category and city; together with the bound set below this makes the first
        // search a nearby search.
        query = new PoiSearch.Query("", "", "");
        // 设置每页最多返回多少条poiitem
        query.setPageSize(20);
        // 设置查第一页
        query.setPageNum(1);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // Runs before the center point is read from MyApplication.latitude and
        // MyApplication.longitude on the next line.
        LocationUtils.getLocation();
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(MyApplication.latitude, MyApplication.longitude), 1000));// 设置周边搜索的中心点以及半径1000
        poiSearch.searchPOIAsyn();// 异步搜索
        searchMapLocationAdapter = new SearchMapLocationAdapter(SearchMapLocationActivity.this, mData);
        listview.setAdapter(searchMapLocationAdapter);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires afterTextChanged, whose empty branch repeats the
                // hide and clear.
                edit.setText("");
                iv_clear.setVisibility(View.GONE);
                mData.clear();
                searchMapLocationAdapter.setmData(mData);
            }
        });

        // 软件盘删除键事件监听
        edit.setSoftKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Trimming makes text of only spaces count as empty, so the list is cleared
                    // instead of searched.
                    if (edit.getText().toString().trim().length() == 0) {
                        mData.clear();
                        searchMapLocationAdapter.setmData(mData);
                        iv_clear.setVisibility(View.GONE);
                    } else {
                        iv_clear.setVisibility(View.VISIBLE);
                        // A new Query object per search keeps query tracking the latest text,
                        // which the result filter in onPoiSearched relies on.
                        query = new PoiSearch.Query(edit.getText().toString(), "", "");
                        // 设置每页最多返回多少条poiitem
                        query.setPageSize(20);
                        // 设置查第一页
                        query.setPageNum(1);
                        poiSearch.setQuery(query);
                        poiSearch.searchPOIAsyn();// 异步搜索
                    }
                }
                return false;
            }
        });
        // 输入框监听
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No search runs for empty text, and a reply still pending is dropped later
                // because its query string no longer matches the empty box.
                if (s.length() == 0) {
                    iv_clear.setVisibility(View.GONE);
                    mData.clear();
                    searchMapLocationAdapter.setmData(mData);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    query = new PoiSearch.Query(edit.getText().toString(), "", "");
                    // 设置每页最多返回多少条poiitem
                    query.setPageSize(20);
                    // 设置查第一页
                    query.setPageNum(1);
                    poiSearch.setQuery(query);
                    poiSearch.searchPOIAsyn();// 异步搜索
                }
            }
        });
        // 软键盘监听及搜索事件
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Re-runs the search for the current text; the keyboard is not hidden here.
                    query = new PoiSearch.Query(edit.getText().toString(), "", "");
                    // 设置每页最多返回多少条poiitem
                    query.setPageSize(20);
                    // 设置查第一页
                    query.setPageNum(1);
                    poiSearch.setQuery(query);
                    poiSearch.searchPOIAsyn();// 异步搜索
                    return true;
                }
                return false;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter rows are PoiItem objects, hence the cast.
                PoiItem poiItem = (PoiItem) parent.getItemAtPosition(position);
                Intent it = new Intent();
                it.putExtra("city", poiItem.getCityName());// 城市
                it.putExtra("district", poiItem.getAdName());// 区域名称
                it.putExtra("district_detail", poiItem.getTitle());// 地点名称
                // The caller receives the "city", "district" and "district_detail" extras.
                SearchMapLocationActivity.this.setResult(RESULT_OK, it);
                finish();
            }
        });
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // 搜索失败时结果可能为空
        if (poiResult == null || poiResult.getQuery() == null) {
            return;
        }
        // 只显示与当前查询及输入内容一致的结果
        String keyword = poiResult.getQuery().getQueryString();
        // For example, typing "ca" then "caf" starts two searches; if the reply for "ca" arrives
        // last, it fails the match against query "caf" and is dropped.
        if (keyword == null || !keyword.equals(query.getQueryString())
                || !keyword.equals(edit.getText().toString())) {
            return;
        }
        // The result's own list replaces the adapter data.
        ArrayList<PoiItem> poiItems = poiResult.getPois();
        searchMapLocationAdapter.setmData(poiItems);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }
}
