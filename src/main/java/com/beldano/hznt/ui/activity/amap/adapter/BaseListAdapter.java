/*
 * Generic BaseAdapter over a List, whose rows are created and filled by BaseListHolder objects
 * that subclasses supply through getHolder. getView gets a new holder for a fresh row, or takes
 * the holder from a recycled row's tag. It then binds the item and its position and returns the
 * holder's view.
 */
package com.beldano.hznt.ui.activity.amap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldano.hznt.ui.activity.amap.holder.BaseListHolder;

import java.util.List;

/**
 * 列表适配器基类: 每行由子类给出的 BaseListHolder 生成和绑定, 复用的行从 view 的 tag 取回 holder
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> list;
    protected Context context;

    public BaseListAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem has no such check, so it must only be called for
        // positions below getCount.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListHolder<T> holder;
        if (convertView == null) {
            holder = getHolder();
        } else {
            // Reuse relies on the recycled view's tag being its BaseListHolder; any other tag
            // fails this cast.
            holder = (BaseListHolder<T>) convertView.getTag();
        }
        holder.bindData(getItem(position), position);
        return holder.getHolderView();
    }

    /**
     * 新建一行的 holder
     */
    protected abstract BaseListHolder<T> getHolder();
}
