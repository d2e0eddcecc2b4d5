/*
 * Fills a search_friend_item row for each GroupInfo with the group name as title and a 200×200
 * head image loaded through HttpManager, and attaches a click listener to the row content.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.entity.GroupInfo;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

public class SearchGroupListAdapter extends CommonExtendAdapter<GroupInfo> {
    public SearchGroupListAdapter(Context context, List<GroupInfo> mDatas) {
        super(context, R.layout.search_friend_item, mDatas);
    }

    @Override
    public void convert(ViewHolder holder, final GroupInfo groupInfo) {
        holder.setText(R.id.tv_title,groupInfo.getGroupName());
        ImageView iv =(ImageView) holder.getView(R.id.img_head);
        // Concatenating with "" turns a null head URL into the string "null" instead of passing
        // null to the loader.
        HttpManager.loaderImage(iv,""+groupInfo.getGroupHeadUrl(),200,200);
        holder.setOnClickListener(R.id.lay_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
