package com.beldano.hznt.adapter;

import android.content.Context;

import com.beldano.hznt.domain.Broadcast;

import java.util.List;

/**
 * 选择文章分类的列表, 每行一个分类名
 */
public class ArticleTypeSelectAdapter extends TextRowAdapter<Broadcast.ArticleCat> {

    public ArticleTypeSelectAdapter(Context context, List<Broadcast.ArticleCat> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getText(Broadcast.ArticleCat item) {
        return item.cat_name;
    }
}
