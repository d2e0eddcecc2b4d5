/*
 * Shared view holder for RecyclerView and ListView adapters. The constructor tags the item view
 * with the holder, so get can take a recycled ListView convertView and recover its holder. getView
 * caches child views by id so findViewById runs once per id per item view. The setters look a
 * child up through that cache, change it and return the holder so calls can be chained.
 */
package com.beldano.myutil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用 ViewHolder：缓存 item 里按 id 找到的 View，供 RecyclerView 和 ListView 的适配器共用
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id, filled lazily by getView.
     */
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mPosition = position;
        mViews = new SparseArray<View>();
        // The tag is how get finds this holder again when the view is recycled.
        mConvertView.setTag(this);
    }

    /**
     * convertView 为 null 时加载 layoutId 新建，否则取出 convertView 上的 ViewHolder 复用
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A new item view is inflated without attaching it to parent, as adapters require.
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ViewHolder(context, itemView, parent, position);
        } else {
            // Relies on the view having been created by this class; a convertView with another tag
            // would fail the cast.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The position is updated because a recycled view now shows a different row.
            holder.mPosition = position;
            return holder;
        }
    }

    /**
     * For RecyclerView, where the adapter binds reused holders itself and must set the new
     * position.
     */
    public void updatePosition(int position) {
        mPosition = position;
    }

    public int getmPosition() {
        return mPosition;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast to T is unchecked, so asking for the wrong type fails with ClassCastException
        // where the result is used.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = getView(viewId);
        // Resolves a color resource id to the color value before applying it.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
