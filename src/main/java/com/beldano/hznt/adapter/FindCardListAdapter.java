package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.domain.SearchInfo;

import java.util.List;

/**
 * 搜索结果里的名片: 每行显示名片名
 */
public class FindCardListAdapter extends TextRowAdapter<SearchInfo.CardList> {

    public FindCardListAdapter(Context context, List<SearchInfo.CardList> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        TextView tv = newTextRow(context, 12);
        tv.setSingleLine(true);
        return tv;
    }

    @Override
    protected CharSequence getText(SearchInfo.CardList item) {
        return item.card_name;
    }
}
