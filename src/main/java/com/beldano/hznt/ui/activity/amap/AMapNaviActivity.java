/*
 * Shows a single marker on an AMap map at the latitude and longitude passed in the intent, and
 * centres the camera there at zoom 16. The MapView needs its host's lifecycle events, so each
 * lifecycle method here forwards to it. For destroy it forwards before the base class runs; for
 * the others, after.
 */
package com.beldano.hznt.ui.activity.amap;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;

/**
 * 名片单位地址的地图: extras latitude / longitude 为目的地, 在地图上标出并移到那里
 */
public class AMapNaviActivity extends BaseActivity {
    private MapView mapView;

    @Override
    protected int getContentViewId() {
        return R.layout.ui2_amap_navi;
    }

    @Override
    protected void setupTitleLayout() {
        super.setupTitleLayout();
        setTitle("单位地址");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.ui2_navi_map);
        mapView.onCreate(savedInstanceState);
        // Missing extras default to 0, so the marker then lands at latitude 0, longitude 0.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        LatLng target = new LatLng(latitude, longitude);
        AMap aMap = mapView.getMap();
        aMap.addMarker(new MarkerOptions().position(target));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(target));
        // Zoom is a separate camera update applied after centring, because changeLatLng keeps the
        // current zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before BaseActivity's own cleanup runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}
