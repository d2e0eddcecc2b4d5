package com.beldano.hznt.adapter;

import android.content.Context;

import com.beldano.hznt.domain.SelectTrade;

import java.util.List;

/**
 * 选择行业的列表, 每行一个行业名
 */
public class IndustrySelectAdapter extends TextRowAdapter<SelectTrade.Trade> {

    public IndustrySelectAdapter(Context context, List<SelectTrade.Trade> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getText(SelectTrade.Trade item) {
        return item.value;
    }
}
