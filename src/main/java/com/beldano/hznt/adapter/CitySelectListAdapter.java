package com.beldano.hznt.adapter;

import android.content.Context;

import com.beldano.hznt.domain.SelectArea;

import java.util.List;

/**
 * 选择城市/区县的列表, 每行一个地区名(行与选省的列表相同)
 */
public class CitySelectListAdapter extends AreaSelectListAdapter {

    public CitySelectListAdapter(Context context, List<SelectArea.Area> list) {
        super(context, list);
    }
}
