/*
 * Binds LiveRelatedCourse.CourseInfo entries to item_live_related_course rows in a RecyclerView,
 * loading each thumb through GlideUtils and setting the title. Callers fill the backing list with
 * addAll, which announces only the inserted range, or with addAllAndRefresh, which redraws every
 * row; clear empties it. Each row gets left and right margins that alternate with position parity.
 * A tap hands the row's CourseInfo to the ItemClickListener given at construction, if there is
 * one.
 */
package com.beldano.hznt.ui.activity.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveRelatedCourse;
import com.beldano.myutil.listener.ItemClickListener;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRelatedCourseAdapter extends RecyclerView.Adapter<LiveRelatedCourseAdapter.LiveViewHolder> {
    /**
     * Created at declaration and never reassigned here, so get() and the adapter share one list
     * instance.
     */
    private List<LiveRelatedCourse.CourseInfo> products = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    private Context context;

    public LiveRelatedCourseAdapter() {

    }

    public LiveRelatedCourseAdapter(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for onBindViewHolder, which uses it for Glide and the padding dimension;
        // RecyclerView creates a holder before it binds one.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_live_related_course, parent, false);
        return new LiveViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, final int position) {
        final LiveRelatedCourse.CourseInfo item = products.get(position);
        GlideUtils.load(context, holder.jps_image, item.thumb);
        if (!TextUtils.isEmpty(item.title)) {
            holder.title.setText(item.title);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_size_default);
        // Even positions get the full padding on the left and half on the right, odd positions the
        // reverse. With a padding of 16px, an even row gets margins 16,8,8,8 and the next odd row
        // 8,8,16,8, so the gap between them is 8+8=16px, the same as the outer edges.
        if (position % 2 == 0) {
            params.setMargins(padding, padding / 2, padding / 2, padding / 2);
        } else {
            params.setMargins(padding / 2, padding / 2, padding, padding / 2);
        }

        holder.itemView.setLayoutParams(params);

        // item is final, so the click reports the CourseInfo bound at this position; the listener
        // is checked for null at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    public void addAll(List<LiveRelatedCourse.CourseInfo> list) {
        int lastIndex = products.size();
        // ArrayList.addAll returns false for an empty list, so nothing is notified then. Otherwise
        // the new rows start at the old size: 4 existing plus 3 added notifies the range (4, 3).
        if (products.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void addAllAndRefresh(List<LiveRelatedCourse.CourseInfo> list) {
        if (products.addAll(list)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, so changes made through it skip the notify calls.
     */
    public List<LiveRelatedCourse.CourseInfo> get() {
        return products;
    }

    public void clear() {
        if (products != null) {
            products.clear();
            notifyDataSetChanged();
        }
    }

    public static class LiveViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView jps_image;

        LiveViewHolder(View itemView) {
            super(itemView);
            jps_image = (ImageView) itemView.findViewById(R.id.jps_image);
            title = (TextView) itemView.findViewById(R.id.title_tv);
        }

    }
}
