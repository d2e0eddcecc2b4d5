/*
 * Binds live broadcast entries to rows that show a title and a cover image, recycling rows through
 * a ViewHolder kept in the tag. It borrows the find_user_list_item layout, so the cover goes into
 * the view with id head_pic and the title into the one with id name.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveBroadcast;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

public class FindLiveListAdapter extends BaseAdapter {

    Context context;

    List<LiveBroadcast.Live> live_list;

    public FindLiveListAdapter(Context context, List<LiveBroadcast.Live> live_list) {
        this.context = context;
        this.live_list = live_list;
    }

    @Override
    public int getCount() {
        return live_list.size();
    }

    @Override
    public LiveBroadcast.Live getItem(int position) {
        return live_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        LiveBroadcast.Live live = getItem(position);

        if(view==null){
            view = View.inflate(context,R.layout.find_user_list_item,null);
            holder = new ViewHolder(view);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(live.title);

        // The cover is requested at 300 by 300, the same size FindUserListAdapter uses for avatars
        // in this shared layout.
        VolleyManager.loaderImage(holder.cover,live.path,300,300);

        return view;
    }

    private class ViewHolder {

        ImageView cover;
        TextView title;

        public ViewHolder(View view) {
            // These ids come from the user-list layout, so renaming them there also affects this
            // adapter.
            cover = (ImageView) view.findViewById(R.id.head_pic);
            title = (TextView) view.findViewById(R.id.name);
            view.setTag(this);
        }
    }
}
