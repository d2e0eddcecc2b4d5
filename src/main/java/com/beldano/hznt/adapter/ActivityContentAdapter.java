/*
 * Renders ActivityContent.DataEntity items as list rows through the newView and bindView hooks of
 * MyBaseAdapter. newView inflates a row and keeps its child views in a ViewHolder stored as the
 * view's tag. bindView reads that tag back, then shows the entry's name, description and image.
 * When the status is 1 it also hides two overlay views.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.ActivityContent;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

public class ActivityContentAdapter extends MyBaseAdapter<ActivityContent.DataEntity> {

    public ActivityContentAdapter(Context context, List<ActivityContent.DataEntity> data) {
        super(context, data);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup viewGroup) {
        View view = View.inflate(context, R.layout.activity_content_item, null);
        holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.view = view.findViewById(R.id.view);
        holder.layout = view.findViewById(R.id.layout);
        holder.image = view.findViewById(R.id.image);
        holder.active_img = (ImageView) view.findViewById(R.id.active_img);
        view.setTag(holder);
        return view;
    }

    /**
     * Shared by both hooks and overwritten on every call, so it only refers to the row most
     * recently created or bound.
     */
    ViewHolder holder;

    @Override
    protected void bindView(View view, int position, ActivityContent.DataEntity data) {
        holder = (ViewHolder) view.getTag();
        // Gives view the layout params object of layout, so both are sized by the same params.
        holder.view.setLayoutParams(holder.layout.getLayoutParams());
        // Status 1 hides view and image; every other status shows them again, which also resets a
        // recycled row.
        if (data.status == 1) {
            holder.view.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
        }
        holder.title.setText(data.name);
        holder.content.setText(data.desc);
        // Loads the active_img URL into the row's ImageView, passing 500 and 400 as the size
        // arguments.
        HttpManager.loaderImage(holder.active_img, data.active_img, 500, 400);
    }

    class ViewHolder {
        TextView title;
        TextView content;
        View view;
        View layout;
        View image;
        ImageView active_img;
    }
}
