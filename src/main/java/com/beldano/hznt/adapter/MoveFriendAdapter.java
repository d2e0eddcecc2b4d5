package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beldano.hznt.domain.MyBook;

import java.util.List;

/**
 * 移动好友到分组: 列出好友分组, tag 为 1 的是当前选中的分组
 */
public class MoveFriendAdapter extends TextRowAdapter<MyBook.Group> {

    public MoveFriendAdapter(Context context, List<MyBook.Group> list) {
        super(context, list);
    }

    @Override
    protected CharSequence getText(MyBook.Group item) {
        return item.group_name;
    }

    @Override
    protected void bindView(View view, int position, MyBook.Group item) {
        super.bindView(view, position, item);
        markSelected((TextView) view, item.tag == 1);
    }
}
