package com.beldano.hznt.utils;

import android.content.Context;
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

import java.util.List;

public class LocationUtils {

	/**
	 * Reads the last place stored by getLocation(); these fields stay unset until a fix succeeds.
	 */
	public static String getLocation(Context context) {
		return MyApplication.province + "/" + MyApplication.city + "/" + MyApplication.district;
	}

	public interface GeocodeSearched {
		void getLocationString(double latitude, double longitude);
	}
	public static void getLocationString(Context activity, String addr_name, final GeocodeSearched searched) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(activity);
		//设置监听
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {}
			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				// The callback may run once per match, or not at all when no address is found.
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
	 * Index 0 is longitude, 1 is latitude.
	 */
	public static double[] getLngAndLat(){
		double[] lng_lat = new double[2];
		lng_lat[0] = MyApplication.longitude;
		lng_lat[1] = MyApplication.latitude;
		return lng_lat;
	}

	/**
	 * Each call creates a new client that is never stopped, so updates keep writing into
	 * MyApplication's statics; a failed fix keeps the old values.
	 */
	public static void getLocation() {
		AMapLocationListener mLocationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation != null) {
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
