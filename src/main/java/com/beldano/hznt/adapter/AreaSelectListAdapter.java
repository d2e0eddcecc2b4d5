package com.beldano.hznt.adapter;

import android.content.Context;

import com.beldano.hznt.domain.SelectArea;

import java.util.List;

/**
 * 选择地区(省)的列表, 每行一个地区名
 */
public class AreaSelectListAdapter extends TextRowAdapter<SelectArea.Area> {

    public AreaSelectListAdapter(Context context, List<SelectArea.Area> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getText(SelectArea.Area item) {
        return item.areaname;
    }
}
