/*
 * Background service whose only work is to start the location lookup when it is created. Later
 * startService calls reach onStartCommand, which does nothing more, and START_NOT_STICKY means the
 * system does not recreate the service after killing it.
 */
package com.beldano.hznt.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beldano.hznt.utils.LocationUtils;
import com.beldano.hznt.utils.LogUtil;

/**
 * 主界面启动的后台服务：创建时开始定位，定位结果(经纬度、省市区)写入 MyApplication，
 * 供附近的人、地区选择等使用。主界面每次 onStart 都会启动，服务只创建一次，定位只开一次。
 */
public class MyService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("MyService", "开始定位");
        LocationUtils.getLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
