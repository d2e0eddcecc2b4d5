/*
 * Shows teams in the search screen with a picture, a name and the team number. newView inflates
 * the team row and stores a holder in the view's tag, and bindView fills it from a CardTeam.Team.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardTeam;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

public class SearchActivityTeamAdapter extends MyBaseAdapter<CardTeam.Team> {
    public SearchActivityTeamAdapter(Context context, List<CardTeam.Team> lists) {
        super(context, lists);
    }


    @Override
    protected View newView(Context context, int position, ViewGroup viewGroup) {
        View view = View.inflate(context, R.layout.search_activity_team_item, null);

        holder = new ViewHolder();
        holder.image = ((ImageView) view.findViewById(R.id.image));
        holder.name = ((TextView) view.findViewById(R.id.name));
        // This team layout has a third text view for the number, unlike the contact and group
        // rows.
        holder.team_id = ((TextView) view.findViewById(R.id.team_id));

        view.setTag(holder);
        return view;
    }

    /**
     * One field is shared and overwritten on every call; the view's tag keeps the real per-row
     * holder.
     */
    ViewHolder holder;

    @Override
    protected void bindView(View view, int position, CardTeam.Team team) {
        holder = (ViewHolder) view.getTag();

        holder.name.setText(team.team_name);
        // A fixed label is put before the number, so team_id 1024 shows that label followed by
        // 1024.
        holder.team_id.setText("群号:" + team.team_id);
        HttpManager.loaderImage(holder.image, team.head_pic, 100, 100);
    }

    private class ViewHolder {
        ImageView image;
        TextView name;
        TextView team_id;
    }
}
