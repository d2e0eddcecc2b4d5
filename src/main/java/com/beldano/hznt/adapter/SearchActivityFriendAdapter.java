/*
 * Shows address-book contacts in the search screen as a picture and a display name.
 * MyBaseAdapter's newView inflates a row and attaches a holder, and bindView reads that holder
 * back to fill it. The name is chosen by StringUtil.getName from the remark, nickname and
 * username.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.common.string.StringUtil;

import java.util.List;

public class SearchActivityFriendAdapter extends MyBaseAdapter<MyBookAll.MyBookAllInfo> {
    public SearchActivityFriendAdapter(Context context, List<MyBookAll.MyBookAllInfo> lists) {
        super(context, lists);
    }


    @Override
    protected View newView(Context context, int position, ViewGroup viewGroup) {
        // The row is inflated with no parent, so the layout's root parameters are not applied
        // until the list attaches it.
        View view = View.inflate(context, R.layout.search_activity_friend_item, null);

        holder = new ViewHolder();
        holder.image = ((ImageView) view.findViewById(R.id.image));
        holder.name = ((TextView) view.findViewById(R.id.name));

        view.setTag(holder);
        return view;
    }

    /**
     * One field is shared by both methods and overwritten on every call. Each row's own holder is
     * the one stored in its tag.
     */
    ViewHolder holder;

    @Override
    protected void bindView(View view, int position, MyBookAll.MyBookAllInfo myBookAllInfo) {
        holder = (ViewHolder) view.getTag();

        // Newlines are stripped from each name so the row stays on one line; a null remark or
        // nickname counts as empty, a null username throws here.
        holder.name.setText(StringUtil.getName(StringUtil.getString(myBookAllInfo.remark).replaceAll("\n", ""), StringUtil.getString(myBookAllInfo.nickname).replaceAll("\n", ""), myBookAllInfo.username.replaceAll("\n", "")));
        // The picture path goes to the loader as-is at 100×100.
        HttpManager.loaderImage(holder.image, myBookAllInfo.head_pic_path, 100, 100);
    }

    private class ViewHolder {
        ImageView image;
        TextView name;
    }
}
