/*
 * Feeds an ExpandableListView with two fixed groups: teams the user created and teams the user
 * joined. setData stores exactly two child lists, index 0 from my_team_list and index 1 from
 * other_team_list, and puts empty lists in place of nulls so positions line up with GROUP_TITLES.
 * Group rows show the title and child count. Child rows show the team name, id and avatar through
 * a ViewHolder kept in the view's tag.
 */
package com.beldano.hznt.ui.activity.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardTeam;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片夹列表: 两组, "我创建的名片夹"(my_team_list)和"我加入的名片夹"(other_team_list)
 */
public class CardGroupExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Indexed by group position, so its length must match the two lists that setData adds.
     */
    private static final String[] GROUP_TITLES = {"我创建的名片夹", "我加入的名片夹"};

    private Context context;
    /**
     * The outer index is the group. When the server lists are present they are stored as given,
     * not copied.
     */
    private List<List<CardTeam.Team>> children = new ArrayList<>();

    public CardGroupExpandableAdapter(Context context, CardTeam.Data data) {
        this.context = context;
        setData(data);
    }

    private void setData(CardTeam.Data data) {
        children.clear();
        // Null data or a null list gives an empty group, which still shows with a count of 0.
        children.add(data == null || data.my_team_list == null ? new ArrayList<CardTeam.Team>() : data.my_team_list);
        children.add(data == null || data.other_team_list == null ? new ArrayList<CardTeam.Team>() : data.other_team_list);
    }

    /**
     * 换成新数据并刷新列表
     */
    public void refresh(ExpandableListView listView, CardTeam.Data data) {
        setData(data);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // This is 2 after every setData.
        return children.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public List<CardTeam.Team> getGroup(int groupPosition) {
        return children.get(groupPosition);
    }

    @Override
    public CardTeam.Team getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are team ids. hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return getChild(groupPosition, childPosition).team_id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ui2_card_group_title, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.ui2_group_title_tv);
        // For example, three created teams give the title 我创建的名片夹(3).
        title.setText(GROUP_TITLES[groupPosition] + "(" + getChildrenCount(groupPosition) + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The three child views are looked up once per new row, then reused from the tag when the
        // row is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_activity_team_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.team_id = (TextView) convertView.findViewById(R.id.team_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CardTeam.Team team = getChild(groupPosition, childPosition);
        holder.name.setText(team.team_name);
        // Shows the id with a prefix; for example, team_id 1024 gives 群号:1024.
        holder.team_id.setText("群号:" + team.team_id);
        // Glide loads into the recycled ImageView and replaces any earlier request for that view.
        Glide.with(context).load(team.head_pic).into(holder.image);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so the list's child-click listener fires for them.
        return true;
    }

    private static class ViewHolder {
        ImageView image;
        TextView name;
        TextView team_id;
    }
}
