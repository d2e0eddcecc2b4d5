/*
 * A base RecyclerView adapter for a single item layout, where subclasses supply only convert to
 * fill a holder from one list element. Each holder is inflated from mLayoutId and gets its click
 * and long-click listeners once, at creation. On every bind, the holder's position is updated
 * before convert runs. The listeners look up the element through the holder's adapter position
 * when the click happens, so they stay correct after items move.
 */
package com.beldano.myutil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldano.myutil.listener.OnItemClickListener;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener<T> mOnItemClickListener;

    /**
     * The caller's list is kept by reference, so later changes to it appear only after the caller
     * notifies the adapter.
     */
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.get(mContext, null, parent, mLayoutId, -1);
        // Listeners are set here once per holder rather than on each bind, so they read the
        // position when the click happens instead of capturing it.
        setListener(parent, viewHolder, viewType);
        return viewHolder;
    }

    public int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    /**
     * Subclasses return false for view types that should get no click or long-click handling at
     * all.
     */
    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        if (!isEnabled(viewType)) return;
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = getPosition(viewHolder);
                    // A click on a holder with no adapter position (-1) is dropped without
                    // reaching the listener.
                    if (position>=0){
                        mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                    }
                }
            }
        });


        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (mOnItemClickListener != null) {
                    int position = getPosition(viewHolder);
                    // 条目已移除或尚未布局时没有有效位置
                    if (position < 0) {
                        return false;
                    }
                    // The listener's return value decides whether the long press is consumed.
                    // Returning false lets the normal click fire as well when the finger lifts.
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                return false;
            }
        });

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.updatePosition(position);
        convert(holder, mDatas.get(position));
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract void convert(ViewHolder holder, T t);
}
