// Stand-in for AMap input tips (not served): a request answers later, on the main thread, with the places of the
// POI search's places file (see PoiSearch) that hold the keyword, within the query's city when it is limited to it.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        PoiSearch search = new PoiSearch(context, new PoiSearch.Query(query.getKeyword(), "",
                query.getCityLimit() ? query.getCity() : ""));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                List<Tip> tips = new ArrayList<Tip>();
                for (PoiItem place : result.getPois()) {
                    tips.add(new Tip(place.getTitle(), place.getCityName() + place.getAdName()));
                }
                if (listener != null) {
                    listener.onGetInputtips(tips, rCode);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }
}
