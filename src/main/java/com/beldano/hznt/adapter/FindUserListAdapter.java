/*
 * Binds user search results to rows with an avatar and a display name, using the
 * find_user_list_item layout. A ViewHolder cached in each row's tag avoids repeated view lookups
 * when rows are recycled. The display name is the nickname when that is non-empty and the username
 * otherwise.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.SearchInfo;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

public class FindUserListAdapter extends BaseAdapter {

    Context context;

    List<SearchInfo.UserList> user_lists;

    public FindUserListAdapter(Context context, List<SearchInfo.UserList> user_lists) {
        this.context = context;
        this.user_lists = user_lists;
    }

    @Override
    public int getCount() {
        return user_lists.size();
    }

    @Override
    public SearchInfo.UserList getItem(int i) {
        return user_lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        SearchInfo.UserList userList = getItem(i);

        if (view == null) {
            view = View.inflate(context, R.layout.find_user_list_item, null);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String name;
        // TextUtils.isEmpty treats null and "" alike, so a missing nickname also leads to the
        // username.
        if (!TextUtils.isEmpty(userList.nickname)) {
            name = userList.nickname;
        } else if (!TextUtils.isEmpty(userList.nickname)) {
            name = userList.nickname;
        } else {
            name = userList.username;
        }
        holder.name.setText(name);
        // The avatar is loaded from head_pic_path at 300 by 300 through VolleyManager.
        VolleyManager.loaderImage(holder.head_pic, userList.head_pic_path, 300, 300);
        return view;
    }

    private class ViewHolder {
        ImageView head_pic;
        TextView name;

        public ViewHolder(View view) {
            head_pic = (ImageView) view.findViewById(R.id.head_pic);
            name = (TextView) view.findViewById(R.id.name);
            view.setTag(this);
        }
    }
}
