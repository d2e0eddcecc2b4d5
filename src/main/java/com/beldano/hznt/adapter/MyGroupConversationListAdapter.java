package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.beldano.hznt.domain.MyBook;

import java.util.List;

/**
 * 我的群聊列表: 每行是群头像、群名和人数; isShowCheckBox 为 true 时行尾显示勾选框(tag 为 1 表示已选)
 */
public class MyGroupConversationListAdapter extends HeadNameRowAdapter<MyBook.Group> {

    public boolean isShowCheckBox = false;

    public MyGroupConversationListAdapter(Context context, List<MyBook.Group> list) {
        super(context, list, 44);
    }

    @Override
    protected void addTail(Context context, LinearLayout row, float density) {
        addCheck(context, row, density);
    }

    @Override
    protected void bindView(View view, int position, MyBook.Group item) {
        LinearLayout row = bindHeadName(view, item.head_pic_path,
                item.count > 0 ? item.group_name + "(" + item.count + ")" : item.group_name);
        bindCheck(row, isShowCheckBox, item.tag == 1);
    }
}
