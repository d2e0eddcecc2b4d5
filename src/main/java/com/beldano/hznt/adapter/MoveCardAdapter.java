package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.domain.CardGroup;

import java.util.List;

/**
 * 移动名片到分组: 列出名片分组, tag 为 1 的是当前选中的分组
 */
public class MoveCardAdapter extends TextRowAdapter<CardGroup.Card> {

    public MoveCardAdapter(Context context, List<CardGroup.Card> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getText(CardGroup.Card item) {
        return item.group_name;
    }

    @Override
    protected void bindView(View view, int position, CardGroup.Card item) {
        super.bindView(view, position, item);
        markSelected((TextView) view, item.tag == 1);
    }
}
