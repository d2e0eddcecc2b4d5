/*
 * Lets the user pick a nearby place on an AMap map and returns its city, district and title to the
 * calling screen as extras. On creation it turns on the my-location layer, runs a 1000 m POI
 * search around MyApplication's stored coordinates, and lists the results through
 * MapLocationAdapter. Tapping the map moves a single marker and reruns the same search around the
 * tapped point, and each result replaces the list. Tapping a row toggles the selection and fills
 * the three string fields, which onPoiSearched clears again. Submit returns those fields, while
 * the search icon opens SearchMapLocationActivity and forwards whatever it returns.
 */
package com.beldano.hznt.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.home.adapter.MapLocationAdapter;
import com.beldano.hznt.utils.LocationUtils;

import java.util.ArrayList;

public class SelectMapLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    private MapView map;
    private AMap aMap;
    private ListView listview;
    private ImageView iv_back;
    private ImageView iv_search;
    private TextView tv_submit;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private MapLocationAdapter mapLocationAdapter;
    private ArrayList<PoiItem> mData = new ArrayList<>();
    private String city = "";
    private String district = "";
    private String district_detail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved state before initData calls getMap, and onResume,
        // onPause and onDestroy below forward the rest of the activity lifecycle to it.
        map.onCreate(savedInstanceState);
        // Order matters: initData sets the adapter on the list found by initView, and initListener
        // uses aMap, poiSearch and the adapter created in initData.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void initData() {
        aMap = map.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location dot is refreshed every 2000 ms, and the my-location button below lets the
        // user recentre on it.
        myLocationStyle.myLocationType(1).interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        // One query object is reused for every search and only the bound changes, so each search
        // returns page 1 with at most 20 items.
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(20);
        query.setPageNum(1);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        LocationUtils.getLocation();
        // The first search is centred on MyApplication.latitude and longitude with a 1000 m
        // radius, and its results arrive in onPoiSearched.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(MyApplication.latitude, MyApplication.longitude), 1000));
        poiSearch.searchPOIAsyn();

        // The adapter starts with the empty mData list and is later given each search's items
        // through setmData.
        mapLocationAdapter = new MapLocationAdapter(this, mData);
        listview.setAdapter(mapLocationAdapter);
    }

    private void initListener() {
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Clearing first keeps only the newly tapped marker on the map.
                aMap.getMapScreenMarkers().clear();
                aMap.clear();// 清除掉全部Marker
                aMap.addMarker(new MarkerOptions().position(latLng)
                );
                // The same PoiSearch is reused, so the callback in onPoiSearched replaces the list
                // and drops any earlier selection.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000));
                poiSearch.searchPOIAsyn();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiItem poiItem = (PoiItem) parent.getItemAtPosition(position);
                // Tapping the selected row again deselects it with index -1 and empties the
                // fields; any other row stores its city name, ad name as district and title, and
                // becomes the selection.
                if (mapLocationAdapter.getCurrent_index() == position) {
                    city = "";
                    district = "";
                    district_detail = "";
                    mapLocationAdapter.setCurrent_index(-1);
                } else {
                    city = poiItem.getCityName();
                    district = poiItem.getAdName();
                    district_detail = poiItem.getTitle();
                    mapLocationAdapter.setCurrent_index(position);
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected all three extras are empty strings, which
                // TranspondActivity treats as no location.
                Intent intent = new Intent();
                intent.putExtra("city", city);
                intent.putExtra("district", district);
                intent.putExtra("district_detail", district_detail);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectMapLocationActivity.this, SearchMapLocationActivity.class);
                startActivityForResult(intent, 214);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 214 is the search screen; its three extras are copied into this activity's own
        // result and it finishes, so the caller gets the searched place directly. These local
        // variables shadow the fields of the same names.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 214:
                    String city = data.getStringExtra("city");
                    String district = data.getStringExtra("district");
                    String district_detail = data.getStringExtra("district_detail");

                    Intent intent = new Intent();
                    intent.putExtra("city", city);
                    intent.putExtra("district", district);
                    intent.putExtra("district_detail", district_detail);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_maplocation;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Replaces the whole list on every search that returns a result and resets the selection
        // index to -1, so a stale index can never point into new results.
        if (poiResult == null) {
            return;
        }
        ArrayList<PoiItem> poiItems = poiResult.getPois();
        mapLocationAdapter.setmData(poiItems);
        mapLocationAdapter.setCurrent_index(-1);
        city = "";
        district = "";
        district_detail = "";
    }

    /**
     * Only area searches are started here, so this single-item callback has nothing to handle.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map.onDestroy();
    }
}
