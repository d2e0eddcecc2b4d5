// Stand-in for AMap search services (not served): a place found by a POI search.
package com.amap.api.services.core;

import java.io.Serializable;

public class PoiItem implements Serializable {

    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private String provinceName = "";
    private String cityName = "";
    private String adName = "";

    /**
     * The id argument is dropped in this stub, while AMap's PoiItem keeps it as the item's POI id.
     */
    public PoiItem(String id, LatLonPoint latLonPoint, String title, String snippet) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
