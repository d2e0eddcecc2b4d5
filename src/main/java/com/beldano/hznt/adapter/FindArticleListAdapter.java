package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.domain.SearchInfo;

import java.util.List;

/**
 * 搜索结果里的软文: 每行显示标题
 */
public class FindArticleListAdapter extends TextRowAdapter<SearchInfo.ArticleList> {

    public FindArticleListAdapter(Context context, List<SearchInfo.ArticleList> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        TextView tv = newTextRow(context, 12);
        tv.setSingleLine(true);
        return tv;
    }

    @Override
    protected CharSequence getText(SearchInfo.ArticleList item) {
        return item.title;
    }
}
