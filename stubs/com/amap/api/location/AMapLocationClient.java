// Stand-in for AMap location (not served): a location client with no location service behind it. A start
// reports the device's fix that the setting "hznt.location" gives (a test's or a try's), with its province, city
// and district; without one it reports "no fix" to its listener.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** AMap's code for a request that could not reach the location service. */
    private static final int ERROR_CODE_FAILURE_CONNECTION = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Reports one fix only; AMap keeps reporting every interval unless the option asks for a
     * single fix.
     */
    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                listener.onLocationChanged(locate());
            }
        });
    }

    /**
     * The device's fix, as the setting "hznt.location" gives it ("latitude,longitude,province,city,district",
     * e.g. -Dhznt.location=22.54,113.93,广东省,深圳市,南山区); an error result when it gives none.
     */
    private AMapLocation locate() {
        String[] fix = System.getProperty("hznt.location", "").split(",");
        if (fix.length < 5) {
            AMapLocation location = new AMapLocation("lbs");
            location.setErrorCode(ERROR_CODE_FAILURE_CONNECTION);
            location.setErrorInfo("no location fix: the location service is not reachable");
            return location;
        }
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(fix[0]));
        location.setLongitude(Double.parseDouble(fix[1]));
        location.setPlace(fix[2], fix[3], fix[4]);
        return location;
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
