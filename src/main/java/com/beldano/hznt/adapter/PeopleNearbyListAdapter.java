/*
 * Binds a list of nearby-person cards to list rows, one row per element of the supplied list, and
 * reuses inflated rows through a holder kept in each view's tag. Each row shows a display name,
 * the job position, a distance label that falls back to the company name, and a head picture
 * loaded through the Volley helper.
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
import com.beldano.hznt.domain.SelectCard;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

/**
 * 附近的人列表适配器
 */
public class PeopleNearbyListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept by reference, so rows follow whatever the caller later changes in it once
     * the adapter is notified.
     */
    private List<SelectCard.Card> users;

    public PeopleNearbyListAdapter(Context context, List<SelectCard.Card> users) {
        this.context = context;
        this.users = users;

    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectCard.Card user = (SelectCard.Card) getItem(position);
        ViewHolder holder;
        // A null convertView means there is no recycled row; the holder constructor stores itself
        // as the view's tag, and the else branch reads it back.
        if(convertView == null) {
            convertView = View.inflate(context.getApplicationContext(), R.layout.people_nearby_list_item,null);
            holder = new ViewHolder(convertView);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name ;
        // The real name is shown when present; an empty or null realname falls back to username.
        if(!TextUtils.isEmpty(user.realname)){
            name = user.realname;
        }else {
            name = user.username;
        }
        holder.name.setText(name);
        holder.job.setText(user.position);
        // An empty formatted result means the distance could not be parsed, so the row shows
        // corp_name in the distance field instead.
        if (TextUtils.isEmpty(formatDistance(user.distance))){
            holder.distance.setText(user.corp_name);
        }else {
            holder.distance.setText(formatDistance(user.distance));
        }
        VolleyManager.loaderImage(holder.image,user.head_pic_path,500,400);
        return convertView;
    }

    // 把以米为单位的距离格式化显示，无法解析时返回空串
    private String formatDistance(String distance){
        // The empty default is returned when parsing throws, for example on a non-numeric
        // distance. Examples: "50" gives "100米以内", "350" gives "350米" from the original text, and
        // "2500" gives 2500 / 1000 = 2.5, shown as "2.5千米".
        String s = "";
        try{
            if (new Float(distance) < 100){
                s = "100米以内";
            }else if ( new Float(distance)<1000){
                s = distance + "米";
            }else {
                float km = new Float(distance) / 1000;
                s = km + "千米";
            }
        }catch (Exception e){

        }

        return s;
    }

    private class ViewHolder {

        ImageView image;
        TextView name;
        TextView job;
        TextView distance;
        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            job = (TextView) view.findViewById(R.id.job);
            distance = (TextView) view.findViewById(R.id.distance);
            view.setTag(this);

        }
    }
}
