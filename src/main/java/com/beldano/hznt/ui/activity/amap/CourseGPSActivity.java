/*
 * Lets the user pick a nearby place on an AMap map and sends it back to the calling screen. A
 * one-shot location fix centers the marker. Every camera move reverse-geocodes the map center into
 * address. When a move finishes, the marker is redrawn and, while isSertch is true, a new POI
 * search starts around the center, with later pages appended on pull-up. Results collect in
 * poiItems as maps holding "itemData" and a "selected" flag, which the adapter, getSelected and
 * setSelected all share. The title button returns the selected POI, and an address from
 * InputtipsActivity is forward-geocoded to move the marker there.
 */
package com.beldano.hznt.ui.activity.amap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.BaseActivity;
import com.beldano.hznt.ui.activity.amap.adapter.PoiAdapter;
import com.beldano.hznt.ui.activity.amap.view.PulmListView;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.common.ToastUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseGPSActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, AMap.OnMapScreenShotListener, GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter {
    private static final String TAG = "SendLocationActivity";

    private MapView mapView;
    private AMap aMap;
    private PulmListView listView;

    private AMapLocationClient mLocationClient = null;
    /**
     * Only the first successful fix is passed to the map and moves the marker. Later fixes only
     * update latLng.
     */
    private boolean isFirstLoc = true;

    private Context mContext;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;


    private TextView miaoshu;
    private MarkerOptions markerOption;
    private Marker marker;
    private LatLng latLng;
    private PoiAdapter adapter;
    /**
     * Each entry maps "itemData" to a PoiItem and "selected" to a Boolean. Entries from later
     * pages are appended, and the list is cleared whenever a new search center is chosen.
     */
    private List<Map<String, Object>> poiItems;
    private ArrayList<PoiItem> pois;
    /**
     * Page number sent with the POI query. It is reset to 0 for a new center and incremented on
     * each pull-up.
     */
    private int currentPage;
    /**
     * Center of the 500 m POI search area, set when a camera move finishes.
     */
    private LatLonPoint latLonPoint;
    private String targetAddress;
    private GeocodeSearch geocoderSearch;
    private String address;
    /**
     * Gates new POI searches in onCameraChangeFinish. A map touch sets it to true and a list item
     * click sets it to false, so the list stays as it is until the map is touched again.
     */
    private boolean isSertch = true;
    /**
     * Request code for the address search screen, matched in onActivityResult.
     */
    private int SEARCH_ADDRESS = 10001;
    private LatLng latlng;

    private LinearLayout search_bar_layout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_course_gps;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return true;
    }

    @Override
    protected void setupTitleLayout() {
        setTitle("导航地址");

        setRightTv("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PoiItem selected = getSelected();
                if (selected != null) {
                    Intent intent = new Intent();
                    // "address" is snippet plus title, while "location" also puts province and
                    // city in front. The caller receives them with result code 10003.
                    intent.putExtra("address", selected.getSnippet() + selected.getTitle());
                    intent.putExtra("location", selected.getProvinceName() + selected.getCityName() + selected.getSnippet() + selected.getTitle());
                    setResult(10003, intent);
                    finish();
                } else {
                    ToastUtils.makeLongMessage("未定位到地址，请重试");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts from the coordinates stored on MyApplication until a real fix arrives.
        latLng = new LatLng(MyApplication.latitude, MyApplication.longitude);
        initUI();
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // Views and the geocoder are set up before this, and poiItems right after it, all before
        // init(). init moves the camera, and the camera callbacks use geocoderSearch and poiItems.
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        poiItems = new ArrayList<>();
        init();

    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes sure the map is fetched and configured only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setMarkenOntions(latLng);
            setUpMap();
        }
    }

    private void initUI() {
        mapView = (MapView) findViewById(R.id.map_view);

        listView = (PulmListView) findViewById(R.id.inputlist);

        miaoshu = (TextView) findViewById(R.id.btn_search);

        search_bar_layout = (LinearLayout) findViewById(R.id.search_bar_layout);

        search_bar_layout.setOnClickListener(this);
    }

    public void geocodeSearch(String address) {

        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，

        GeocodeQuery query = new GeocodeQuery(address, "");
        // An empty city argument leaves the lookup unrestricted by city. The answer arrives in
        // onGeocodeSearched.
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationType(5);
        // Refresh interval of the location dot, in milliseconds.
        myLocationStyle.interval(1000);


        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this class as the location source makes the map call activate, which hands
        // over the listener that onLocationChanged forwards fixes to.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch on the map re-enables POI searches for the camera move that follows.
                isSertch = true;
                switch (motionEvent.getAction()) {
                    //移动
                    case MotionEvent.ACTION_MOVE:

                        break;
                    //离开
                    case MotionEvent.ACTION_UP:

                        break;

                }
            }
        });

        location();
    }

    /**
     * 启动定位
     */

    private void location() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        // 初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a single fix with a readable address attached. Only one fix is therefore
        // expected, and isFirstLoc treats it as the initial position.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        // 主动刷新WiFi扫描
        mLocationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);

        // 设置定位间隔，单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    private MarkerOptions getMarkerOptions(LatLng latLng, String address) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(true);
        // period is set twice, and the later value of 60 is the one the options keep.
        markerOptions.period(50);
        markerOptions.zIndex(-10);// 设置层级
        markerOptions.setFlat(true);// 设置平
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gps_location));

        markerOptions.position(latLng);
        // Stores the address the marker was built with, which is the latest reverse-geocoded or
        // chosen address.
        targetAddress = address;
        markerOptions.period(60);
        return markerOptions;
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clears the listener so that later fixes are not forwarded to the map.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 定位监听回调
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.e("=======onLocationChanged============", isFirstLoc + "");
        // A fix is dropped unless the map has already called activate. An error code of 0 marks
        // success, and any other code gives a toast and logs the code with its description.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {


                latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                LogUtil.e("====isFirstLoc===========", isFirstLoc + "");
                if (isFirstLoc) {
                    //设置缩放级别
                    //将地图移动到定位点
                    address = aMapLocation.getAddress() + "";
                    // Passing the fix to the map's listener moves the location dot. The marker and
                    // camera are then centered on the same point.
                    mListener.onLocationChanged(aMapLocation);
                    setMarkenOntions(latLng);
                    isFirstLoc = false;

                }
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Toast.makeText(CourseGPSActivity.this, "定位失败，请检查您的网络.", Toast.LENGTH_LONG).show();
                LogUtil.e("AmapErr", errText);
            }
        }
    }

    /**
     * 在地图上添加marker
     */
    private void setMarkenOntions(LatLng latLng) {
        // clear removes every overlay, including the previous marker, so only one marker is ever
        // shown. The camera then centers on the point at zoom level 15.
        aMap.clear();
        marker = aMap.addMarker(getMarkerOptions(latLng, address));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        //设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        LogUtil.e(TAG, "onDestroy");
        // The location client is stopped before the activity and the map view are torn down.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
        mapView.onDestroy();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**
     * 视角变化时对中心点进行逆地理编码
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        LatLonPoint point = new LatLonPoint(target.latitude, target.longitude);
        // Reverse-geocodes within 200 m of the center using AMap coordinates. This runs for every
        // camera change during a drag, and each result overwrites address in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        latLng = cameraPosition.target;
        // The marker is redrawn at the new center using the most recent reverse-geocoded address.
        aMap.clear();
        marker = aMap.addMarker(getMarkerOptions(latLng, address));
        if (isSertch) {
            latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
            currentPage = 0;
            poiItems.clear();
            // Dropping the adapter makes setDataOrNotify build a new one, which re-attaches the
            // listeners and selects row 0 of the new results.
            adapter = null;
            initSearch();
        }
    }

    /**
     * 进行POI搜索
     */
    private void initSearch() {
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        PoiSearch.Query query = new PoiSearch.Query("", "餐饮服务|商务住宅|生活服务", "");
        // 设置每页最多返回多少条poiitem
        query.setPageSize(15);

        // 设置查询页码
        query.setPageNum(currentPage);
        PoiSearch poiSearch = new PoiSearch(CourseGPSActivity.this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 500, true));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Only the success code counts for these searches. Other codes are ignored.
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (pois == null) {
                pois = new ArrayList<PoiItem>();
            } else {
                pois.clear();
            }
            pois = poiResult.getPois();
            // An empty page calls onFinishLoading(true) and leaves poiItems as it was.
            if (pois.size() == 0) {
                listView.onFinishLoading(true);
            } else {
                // Marks row 0 of this page as selected only while fewer than 10 items are loaded.
                // For example, a first page of 15 goes into an empty list, so row 0 is flagged. A
                // second page then meets 15 existing items, gets -1 and flags none of its rows.
                setData(poiItems.size() >= 10 ? -1 : 0);
                setDataOrNotify();
            }

        }
    }

    /**
     * 解析pois，存入poiItems
     *
     * @param selected 选中项的下标
     */

    private void setData( int selected) {
        // selected is an index within this page. A value of -1, or one past the page's end, adds
        // every row unflagged.
        for (int i = 0; i < pois.size(); i++) {
            Map<String, Object> data = new HashMap<>();
            data.put("itemData", pois.get(i));
            data.put("selected", (selected == i));
            poiItems.add(data);
        }
    }

    /**
     * Returns the first flagged entry's PoiItem, or null when nothing is loaded or nothing is
     * flagged. The title button relies on that null.
     */
    private PoiItem getSelected() {
        PoiItem poiItem = null;
        for (int i = 0; i < poiItems.size(); i++) {
            Map<String, Object> booleanAndPoi = poiItems.get(i);
            boolean selected = (boolean) booleanAndPoi.get("selected");
            if (selected) {
                poiItem = (PoiItem) booleanAndPoi.get("itemData");
                break;
            }
        }
        return poiItem;
    }

    private void setDataOrNotify() {
        // The first page after a new center builds the adapter, attaches the pull-up and
        // item-click listeners and forces row 0 to be selected. Later pages only pass the grown
        // list to the existing adapter.
        if (adapter == null) {
            adapter = new PoiAdapter(poiItems, this);
            listView.setAdapter(adapter);

            listView.setOnPullUpLoadMoreListener(new PulmListView.OnPullUpLoadMoreListener() {
                @Override
                public void onPullUpLoadMore() {
                    // Asks for the next page at the same center, and onPoiSearched appends it to
                    // poiItems.
                    currentPage++;
                    initSearch();

                }
            });
            setSelected(0);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    PoiItem itemData = (PoiItem) (poiItems.get(i)).get("itemData");

                    LatLonPoint latLonPoint = itemData.getLatLonPoint();
                    latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    // The picked POI's full address replaces the reverse-geocoded one, so the
                    // marker is rebuilt with it.
                    address = itemData.getProvinceName() + itemData.getCityName() + itemData.getSnippet() + itemData.getTitle();

                    LogUtil.e("===========itemData.getTitle()=========", itemData.getTitle() + "===address===" + address);

                    setMarkenOntions(latLng);
                    // Set after the marker moves, so that camera-finish callbacks from this move
                    // keep the current list and selection instead of starting a new search.
                    isSertch = false;
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    setSelected(i);
                    adapter.setData(poiItems);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.setData(poiItems);
            // false tells the list that loading finished while more pages may still come.
            listView.onFinishLoading(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }



    /**
     * Leaves exactly one entry flagged when index is in range, and none when it is not.
     */
    private void setSelected(int index) {
        for (int i = 0; i < poiItems.size(); i++) {
            Map<String, Object> bindPoi = poiItems.get(i);
            bindPoi.put("selected", index == i);
        }
    }


    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {
        // Saves the map image as a PNG named test_ plus a yyyyMMddHHmmss timestamp in the external
        // storage root. It then returns the file path and the selected PoiItem in one map under
        // the "selected" extra.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        if (bitmap == null) {
            // With no bitmap, the result is set to the unchanged launch intent and the screen
            // stays open.
            setResult(RESULT_OK, getIntent());
            return;
        }
        try {
            String path = Environment.getExternalStorageDirectory() + "/test_" + formatter.format(new Date()) + ".png";
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            PoiItem selected = getSelected();
            Map<String, Object> result = new HashMap<>();
            result.put("image", path);
            result.put("itemData", selected);
            Intent intent = getIntent();
            intent.putExtra("selected", (Serializable) result);
            setResult(RESULT_OK, intent);
            finish();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_bar_layout) {
            // The search screen's answer comes back in onActivityResult under SEARCH_ADDRESS.
            startActivityForResult(new Intent(MyApplication.getInstance(), InputtipsActivity.class), SEARCH_ADDRESS);
        }
    }

    /**
     * 回到调用此方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search with no data, or an empty "address" extra, leaves the map as it is.
        // Otherwise the text is kept and forward-geocoded.
        if (data != null) {
            if (requestCode == SEARCH_ADDRESS) {
                String serachAddress = data.getStringExtra("address");
                if (!TextUtils.isEmpty(serachAddress)) {
                    LogUtil.e("=======address============", serachAddress);
                    address = serachAddress;
                    geocodeSearch(address);
                }
            }

        }
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null) {
                // The formatted address of the camera center becomes the text the next marker is
                // built with.
                address = result.getRegeocodeAddress().getFormatAddress();
                if (!TextUtils.isEmpty(address)) {
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null) {
                if (result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                    // Only the first match is used. Moving the marker there also moves the camera,
                    // so the camera callbacks reverse-geocode the new center and, while isSertch
                    // is true, search for POIs near it.
                    GeocodeAddress address = result.getGeocodeAddressList().get(0);

                    LatLonPoint point = address.getLatLonPoint();
                    latLng = new LatLng(point.getLatitude(), point.getLongitude());
                    setMarkenOntions(latLng);
                }
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both methods return null and supply no custom info window view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
