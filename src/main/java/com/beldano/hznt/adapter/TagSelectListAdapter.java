package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.domain.CorpTag;

import java.util.List;

/**
 * 公司标签多选列表: tag 为 1 的是已选中的, 显示勾
 */
public class TagSelectListAdapter extends TextRowAdapter<CorpTag.Tag> {

    public TagSelectListAdapter(Context context, List<CorpTag.Tag> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getText(CorpTag.Tag item) {
        return item.tag_name;
    }

    @Override
    protected void bindView(View view, int position, CorpTag.Tag item) {
        super.bindView(view, position, item);
        markSelected((TextView) view, item.tag == 1);
    }
}
