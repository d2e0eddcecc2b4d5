/*
 * Lists TextCollectEntity items by handing the context and list to a generic base adapter,
 * fetching each row's entity with getItem.
 */
package com.beldano.hznt.ui.activity.center.adapter.collect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beldano.hznt.ui.activity.center.entity.collect.TextCollectEntity;

import java.util.List;

/**
 * 图文收藏
 */
public class TextCollectAdapter extends BaseAdapter<TextCollectEntity>{
    public TextCollectAdapter(Context context, List<TextCollectEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextCollectEntity entity = getItem(position);
        return null;
    }
}
