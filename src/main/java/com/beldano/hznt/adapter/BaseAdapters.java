/*
 * Generic BaseAdapter base that keeps its rows in a list and leaves getView to subclasses. The
 * add, remove and setDataSet methods change or swap that list without calling
 * notifyDataSetChanged, so callers must notify after them.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapters<T> extends BaseAdapter {

    protected List<T> dataSet;

    protected Context mContext;

    protected LayoutInflater mInflater;

    public BaseAdapters(Context context) {
        // Starts with an empty ArrayList, which supports every add and remove method below.
        this(context, new ArrayList<T>());
    }

    public BaseAdapters(Context context, List<T> dataSet) {
        this.mContext = context;
        this.dataSet = dataSet;
        this.mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Null objects and null collections are ignored by the add and remove methods; remove(int) has
     * no such check and throws for an index outside the list.
     */
    public void addData(T object) {
        if (object != null) {
            dataSet.add(object);
        }
    }

    public void addData(Collection<T> collection) {
        if (collection != null) {
            dataSet.addAll(collection);
        }
    }

    public void addData(int location, Collection<T> collection) {
        if (collection != null) {
            dataSet.addAll(location, collection);
        }
    }

    public void removeData(Collection<T> collection) {
        if (collection != null) {
            dataSet.removeAll(collection);
        }
    }

    public void removeAll() {
        dataSet.clear();
    }

    public void remove(T object) {
        if (object != null) {
            dataSet.remove(object);
        }
    }

    public void remove(int index) {
        dataSet.remove(index);
    }

    /**
     * Returns a view backed by dataSet from fromIndex up to fromIndex + height, exclusive:
     * subData(2, 3) gives items 2, 3 and 4.
     */
    public List<T> subData(int fromIndex, int height) {
        return dataSet.subList(fromIndex, fromIndex + height);
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public T getItem(int position) {
        return dataSet.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int id) {
        return 0;
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public void setDataSet(List<T> dataSet) {
        this.dataSet = dataSet;
    }
}
