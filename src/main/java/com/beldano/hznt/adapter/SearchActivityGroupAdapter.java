/*
 * Shows groups in the search screen as a picture and a group name. It reuses the contact row
 * layout and follows the same newView/bindView split, with a holder kept in each row's tag.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

public class SearchActivityGroupAdapter extends MyBaseAdapter<GroupInfo> {
    public SearchActivityGroupAdapter(Context context, List<GroupInfo> lists) {
        super(context, lists);

    }


    @Override
    protected View newView(Context context, int position, ViewGroup viewGroup) {
        // This uses the same layout as the contact search rows, so the two lists look alike.
        View view = View.inflate(context, R.layout.search_activity_friend_item, null);

        holder = new ViewHolder();
        holder.image = ((ImageView) view.findViewById(R.id.image));
        holder.name = ((TextView) view.findViewById(R.id.name));

        view.setTag(holder);
        return view;
    }

    /**
     * One field is shared and overwritten on every call; the tag on each row keeps that row's own
     * holder.
     */
    ViewHolder holder;

    @Override
    protected void bindView(View view, int position, GroupInfo groupInfo) {
        holder = (ViewHolder) view.getTag();

        holder.name.setText(groupInfo.getGroupName());
        // The group's head image URL is passed to the loader unchanged at 100×100.
        HttpManager.loaderImage(holder.image, groupInfo.getGroupHeadUrl(), 100, 100);
    }

    private class ViewHolder {
        ImageView image;
        TextView name;
    }
}
