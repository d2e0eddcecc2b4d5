/*
 * Holds the app's location helpers around the static fields in MyApplication. getLocation() starts
 * an AMap high-accuracy client whose callback writes latitude, longitude, province, city and
 * district. The other getters read those fields, so they return defaults or empty values until a
 * fix has arrived. getLocationString forward-geocodes an address name. getLocationMap prefers an
 * area saved in preferences over the located one.
 */
package com.beldano.hznt.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.beldano.hznt.MyApplication;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationUtils {

	/**
	 * The context is not used. Fields that are still null appear as "null" in the joined
	 * "province/city/district" string.
	 */
	public static String getLocation(Context context) {
		return MyApplication.province + "/" + MyApplication.city + "/" + MyApplication.district;
	}

	public interface GeocodeSearched {
		void getLocationString(double latitude, double longitude);
	}
	/**
	 * addr_name is passed as both the address and the city of the query. The callback runs once
	 * for each address returned, which can be zero times.
	 */
	public static void getLocationString(Context activity, String addr_name, final GeocodeSearched searched) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(activity);
		//设置监听
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {}
			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				List<GeocodeAddress> geocodeAddressList = result.getGeocodeAddressList();
				for (GeocodeAddress geocodeAddress : geocodeAddressList) {
					LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
					double latitude = latLonPoint.getLatitude();//纬度
					double longitude = latLonPoint.getLongitude();
					LogUtil.e("************位置转纬度", latitude+"  --");
					LogUtil.e("************位置转经度", longitude+"  --");
					searched.getLocationString(latitude, longitude);
				}
			}
		});
		// 第一个参数表示地址，第二个参数表示查询城市
		GeocodeQuery query = new GeocodeQuery(addr_name, addr_name);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 定位到的城市，作为广告等请求的 area 参数；还没定位成功时为空字符串
	 */
	public static String getCityParam() {
		return MyApplication.city == null ? "" : MyApplication.city;
	}

	/**
	 * 定位到的 "省/市"，作为资源推荐请求的 areaname 参数；还没定位成功时为空字符串
	 */
	public static String getProvinceCityParam() {
		String province = MyApplication.province == null ? "" : MyApplication.province;
		String city = MyApplication.city == null ? "" : MyApplication.city;
		if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
			// Without a province this returns only the city, or "" if the city is empty too. For
			// example, "浙江省" with "杭州市" gives "浙江省/杭州市", and an empty province gives "杭州市".
			return city;
		}
		return province + "/" + city;
	}

	/**
	 * 资源页选择的地区(偏好文件 hznt_location 中的 area、area_id)；没有保存过时用定位到的 "省/市/区"，
	 * 都没有时返回空的 Map。返回的 Map 可修改。
	 */
	public static Map<String, String> getLocationMap(Context context) {
		Map<String, String> saved = SharePreferenceUtil.getSharePreferenceData(context, "hznt_location", "area", "area_id");
		Map<String, String> map = new HashMap<String, String>();
		String area = saved.get("area");
		// A saved area wins, and area_id is copied only when it is non-null. The fallback uses the
		// located "province/city/district" and sets no area_id.
		if (!TextUtils.isEmpty(area)) {
			map.put("area", area);
			if (saved.get("area_id") != null) {
				map.put("area_id", saved.get("area_id"));
			}
		} else if (!TextUtils.isEmpty(MyApplication.city)) {
			map.put("area", getLocation(context));
		}
		return map;
	}

	public static double[] getLngAndLat(){
		// Index 0 holds the longitude and index 1 the latitude. Both read 0.0 until a fix has
		// arrived, since they are double fields.
		double[] lng_lat = new double[2];
		lng_lat[0] = MyApplication.longitude;
		lng_lat[1] = MyApplication.latitude;
		return lng_lat;
	}

	public static void getLocation() {
		AMapLocationListener mLocationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {
					// AMap reports success with error code 0. On any other code the MyApplication
					// fields keep their earlier values.
					if (amapLocation.getErrorCode() == 0) {
						//定位成功回调信息，设置相关消息
						MyApplication.latitude = amapLocation.getLatitude();
						MyApplication.longitude = amapLocation.getLongitude();
						MyApplication.province = amapLocation.getProvince();
						MyApplication.city = amapLocation.getCity();
						MyApplication.district = amapLocation.getDistrict();
					} else {
						Log.e("******定位失败","location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
					}
				}
			}
		};
		// Built on the application instance, so the client does not hold a reference to an
		// activity.
		AMapLocationClient mLocationClient = new AMapLocationClient(MyApplication.getInstance());
		mLocationClient.setLocationListener(mLocationListener);
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 开始定位
		mLocationClient.startLocation();
	}
}
