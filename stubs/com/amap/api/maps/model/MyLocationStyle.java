// Stand-in for AMap maps (not served): how the own-position dot is drawn (kept only).
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int myLocationType = 1;
    private long interval = 1000;
    private boolean showMyLocation = true;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }
}
