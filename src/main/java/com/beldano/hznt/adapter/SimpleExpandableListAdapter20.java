/*
 * Shows contact groups as expandable sections, where each group is a ListBean whose user_list
 * supplies its child rows. A group header shows the name, a member count and an arrow that
 * reflects whether the group is expanded. A child row shows a member's avatar, name and position,
 * and tapping it opens CardInfoActivity for that member. Both holder classes tag their view in the
 * constructor, which is how recycled views hand their holder back.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup20;
import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

public class SimpleExpandableListAdapter20 extends BaseExpandableListAdapter {
    private List<CardGroup20.DataBean.ListBean> friendses;
    private Context context;
    private HttpManager.Responses responses;

    public SimpleExpandableListAdapter20(Context context, List<CardGroup20.DataBean.ListBean> friendses, HttpManager.Responses responses) {
        this.context=context;
        this.friendses=friendses;
        this.responses=responses;
    }

    //分组
    public class GroupsHolder {
        ImageView image;
        TextView name;
        TextView qty;
        public GroupsHolder(View view) {
            image = view.findViewById(R.id.wallet_arrow);
            name = view.findViewById(R.id.textGroup);
            qty = view.findViewById(R.id.qty);
            view.setTag(this);
        }
    }

    //成员
    public  class ViewHolder {
        LinearLayout layout;
        ImageView head_pic;
        TextView realname;
        TextView position;
        public ViewHolder(View view) {
            layout = view.findViewById(R.id.layout);
            head_pic =  view.findViewById(R.id.head_pic);
            realname = view.findViewById(R.id.realname);
            position = view.findViewById(R.id.position);
            view.setTag(this);
        }
    }


    @Override
    public int getGroupCount() {
        // Counts are read without null checks, so the list and every group's user_list must be
        // non-null.
        return friendses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return friendses.get(groupPosition).getUser_list().size();
    }

    @Override
    public CardGroup20.DataBean.ListBean getGroup(int groupPosition) {
        return friendses.get(groupPosition);
    }

    @Override
    public CardGroup20.DataBean.ListBean.UserListBean getChild(int groupPosition, int childPosition) {
        return friendses.get(groupPosition).getUser_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions within their own level, so child ids repeat across groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CardGroup20.DataBean.ListBean group=getGroup(groupPosition);
        GroupsHolder gholder;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.groups, null);
            gholder=new GroupsHolder(convertView);
        }
        else{
            gholder=(GroupsHolder)convertView.getTag();
        }
        gholder.name.setText(group.group_name);
        // The count is the size of the group's user_list, formatted into member_num as a string; a
        // group with 5 members puts "5" in place of the placeholder.
        gholder.qty.setText(String.format(context.getString(R.string.member_num),String.valueOf(getChildrenCount(groupPosition))));
        // w1 is shown while the group is expanded and w2 while it is collapsed. Both branches set
        // the icon because header views are recycled.
        if (isExpanded){
            gholder.image.setImageResource(R.drawable.w1);

        }else{
            gholder.image.setImageResource(R.drawable.w2);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CardGroup20.DataBean.ListBean.UserListBean child=getChild(groupPosition, childPosition);
        getGroup(groupPosition);
        ViewHolder holder;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.childs_20, null);
            holder=new ViewHolder(convertView);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.realname.setText(child.realname);
        holder.position.setText(child.position);

       // The avatar is loaded at 200 by 200.
       HttpManager.loaderImage(holder.head_pic,child.head_pic,200,200);
        // A new listener on each bind captures this row's child, so a recycled row opens the
        // member it currently shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member's user id is passed to CardInfoActivity.start as a string.
                CardInfoActivity.start(context,String.valueOf(child.getUser_id()));
            }
        });



        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as selectable, while taps are handled by the row layout's own
        // listener.
        return true;
    }

}
