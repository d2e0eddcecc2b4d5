// Stand-in for AMap POI search (not served): searches a small file of places (places.json beside this class)
// instead of the AMap service: by keyword (in a place's name, address, city or district), by category, and
// around a point within a radius; answers on the main thread with one page of the places found.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike AMap, answers never depend on a network or key: every search reads one places file,
 * loaded once and then shared by all searches.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius) {
            this(center, radius, true);
        }

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    private static JSONArray places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query asked = query;
        final SearchBound around = bound;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The success code goes out even when the places file could not be read and
                    // the page is empty; AMap reports failures with error codes instead.
                    listener.onPoiSearched(new PoiResult(search(asked, around), asked), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /** One page of the places that match the query: a keyword search, else those around the bound's centre. */
    private static ArrayList<PoiItem> search(Query query, final SearchBound bound) {
        List<JSONObject> found = new ArrayList<>();
        for (Object each : places()) {
            JSONObject place = (JSONObject) each;
            boolean keyword = isEmpty(query.query) || contains(place, query.query, "title", "snippet", "city", "district");
            boolean city = isEmpty(query.city) || contains(place, query.city, "city", "district");
            boolean category = isEmpty(query.category);
            for (String type : isEmpty(query.category) ? new String[0] : query.category.split("\\|")) {
                category |= place.getString("type").contains(type);
            }
            // a keyword search looks everywhere; without one, only around the bound's centre
            boolean near = !isEmpty(query.query) || bound == null || distance(bound.center, place) <= bound.radius;
            if (keyword && city && category && near) {
                found.add(place);
            }
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Double.compare(distance(bound.center, a), distance(bound.center, b));
                }
            });
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = Math.max(0, (query.pageNum - 1) * query.pageSize);
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            JSONObject place = found.get(i);
            PoiItem item = new PoiItem(String.valueOf(i), new LatLonPoint(place.getDoubleValue("latitude"),
                    place.getDoubleValue("longitude")), place.getString("title"), place.getString("snippet"));
            item.setProvinceName(place.getString("province"));
            item.setCityName(place.getString("city"));
            item.setAdName(place.getString("district"));
            page.add(item);
        }
        return page;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static boolean contains(JSONObject place, String text, String... keys) {
        for (String key : keys) {
            if (place.getString(key).contains(text.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Metres between a point and a place, on a sphere of the earth's radius. */
    private static double distance(LatLonPoint from, JSONObject place) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(place.getDoubleValue("latitude"));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(place.getDoubleValue("longitude") - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The places file: on the class path beside this class, else in the source tree it was built from. */
    private static synchronized JSONArray places() {
        if (places == null) {
            try (InputStream in = PoiSearch.class.getResourceAsStream("places.json")) {
                byte[] bytes = in != null ? readAll(in) : java.nio.file.Files.readAllBytes(
                        java.nio.file.Paths.get("stubs", "com", "amap", "api", "services", "poisearch", "places.json"));
                places = JSONArray.parseArray(new String(bytes, StandardCharsets.UTF_8));
            } catch (IOException e) {
                places = new JSONArray();
            }
        }
        return places;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
