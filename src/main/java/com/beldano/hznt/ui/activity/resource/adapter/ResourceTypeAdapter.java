/*
 * Lists service-scope entries by their value text and marks the one whose code_id equals the
 * static ReleaseResourceActivity.resource_type_id. currentView holds the mark view last made
 * visible and is shared by getView and the click handler. A click hides that view, shows the
 * clicked row's mark, then calls onSelectItemListener with the holder and position. The static id
 * is only read here, so a later rebind marks whichever row matches it.
 */
package com.beldano.hznt.ui.activity.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.resource.activity.ReleaseResourceActivity;
import com.beldano.hznt.ui.activity.resource.entity.ResourceTypeEntity;

import java.util.List;

public class ResourceTypeAdapter extends BaseAdapter {
    private Context context;

    private List<ResourceTypeEntity.Data.Service_scope> resource_types;

    /**
     * The mark view shown last, by a bind of the matching row or by a click; it is null until
     * either happens.
     */
    private ImageView currentView;

    public ResourceTypeAdapter(Context context, List<ResourceTypeEntity.Data.Service_scope> resource_types) {
        this.context = context;
        this.resource_types = resource_types;
    }

    @Override
    public int getCount() {
        return resource_types.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceTypeEntity.Data.Service_scope resource_type = resource_types.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.resource_type_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set again on every bind, so the click captures this view's current holder and position.
        setOnClickListener(viewHolder, position);
        viewHolder.tv_resource_type_name.setText(resource_type.getValue());
        // Non-matching rows are reset to hidden here, so a recycled view does not keep a visible
        // mark from the row it showed before.
        if (ReleaseResourceActivity.resource_type_id == resource_type.getCode_id()) {
            viewHolder.iv_resource_type_select.setVisibility(View.VISIBLE);

            // Recorded so the next click can hide this mark.
            currentView = viewHolder.iv_resource_type_select;
        } else {
            viewHolder.iv_resource_type_select.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void setOnClickListener(final ViewHolder viewHolder, final int position) {
        viewHolder.rl_resource_type_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when no row has matched or been clicked yet.
                if (currentView != null) {
                    currentView.setVisibility(View.INVISIBLE);
                }
                viewHolder.iv_resource_type_select.setVisibility(View.VISIBLE);
                currentView = viewHolder.iv_resource_type_select;
                // Called without a null check, so setOnSelectItemListener must run before any row
                // can be clicked.
                onSelectItemListener.onSelectItemListener(viewHolder, position);
            }
        });
    }

    private OnSelectItemListener onSelectItemListener;

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    /**
     * Passed to OnSelectItemListener, so callers can reach the clicked row's views.
     */
    static public class ViewHolder {
        TextView tv_resource_type_name;
        ImageView iv_resource_type_select;
        RelativeLayout rl_resource_type_container;

        public ViewHolder(View convertView) {
            tv_resource_type_name = (TextView) convertView.findViewById(R.id.tv_resource_type_name);
            iv_resource_type_select = (ImageView) convertView.findViewById(R.id.iv_resource_type_select);
            rl_resource_type_container = (RelativeLayout) convertView.findViewById(R.id.rl_resource_type_container);
        }
    }

    /**
     * Receives the clicked row's holder and its list position.
     */
    public interface OnSelectItemListener {
        public void onSelectItemListener(ViewHolder viewHolder, int position);
    }
}
