/*
 * Binds a list of CardTeam.Team entries to rows that show an avatar, the team name, a labelled
 * team number and the whole days left until expiry. getView inflates card_group_item only when no
 * recycled row is supplied. Otherwise it reuses the ViewHolder kept in the row's tag, then fills
 * every field from the item at that position.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardTeam;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.List;

public class CardGroupListAdapter extends BaseAdapter {

    Context context;

    /**
     * The caller's list itself is stored, so getCount and getItem always read its current
     * contents.
     */
    List<CardTeam.Team> lists;

    public CardGroupListAdapter(Context context,List<CardTeam.Team> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public CardTeam.Team getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        CardTeam.Team team = getItem(i);

        // A recycled row already carries its ViewHolder in its tag, so the view lookups run only
        // once per inflated row.
        if(view==null){
            view = View.inflate(context,R.layout.card_group_item,null);
            viewHolder = new ViewHolder(view);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.team_name.setText(team.team_name);
        viewHolder.team_id.setText("群号："+team.team_id);
        viewHolder.expire_time.setText(getDaysLeft(team.expire_time)+" 天");
        VolleyManager.loaderImage(viewHolder.head_pic,team.head_pic,300,300);
        return view;
    }

    private class ViewHolder {

        ImageView head_pic;
        TextView team_name,team_id,expire_time;

        public ViewHolder(View view) {
            head_pic = (ImageView) view.findViewById(R.id.head_pic);
            team_name = (TextView) view.findViewById(R.id.team_name);
            team_id = (TextView) view.findViewById(R.id.team_id);
            expire_time = (TextView) view.findViewById(R.id.expire_time);
            view.setTag(this);
        }
    }

    /**
     * Multiplies expire_time by 1000, subtracts DateFormatUtil.getTime(), and divides by
     * 1000*60*60*24. The int cast truncates toward zero, so 2.9 days gives 2 and a time already
     * passed goes negative and is clamped to 0.
     */
    private int getDaysLeft(long expire_time){
        float c = DateFormatUtil.getTime();
        float t  = expire_time*1000;
        int days_left = (int)((t - c)/1000/60/60/24);
        if(days_left<0)days_left=0;
        return days_left;
    }
}
