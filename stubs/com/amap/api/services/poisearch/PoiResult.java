// Stand-in for AMap POI search (not served): the places a POI search found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final ArrayList<PoiItem> pois;

    public PoiResult(ArrayList<PoiItem> pois) {
        this.pois = pois != null ? pois : new ArrayList<PoiItem>();
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
