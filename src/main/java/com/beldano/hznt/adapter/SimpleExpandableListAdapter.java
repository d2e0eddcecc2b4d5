/*
 * Feeds an expandable list of card groups, where each group's card_list supplies its child rows.
 * Group rows show the group name, record_total and an arrow image that depends on whether the
 * group is expanded. Child rows show a card and carry the actions. A tap opens the card detail
 * screen, and a long press offers moving the card to another group or deleting it. Deletion goes
 * to the IDelete listener when one is set; otherwise a POST is sent to the card-collect delete
 * endpoint, and its outcome reaches the responses callback with request code 70.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.card.CardDetailActivity;
import com.beldano.hznt.ui.activity.card.MoveCard;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.db.domain.CardGroup;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

/**
 * 我的名片 ExpandableListView
 */

public class SimpleExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CardGroup.Card> friendses;
    /**
     * Receives the result of the delete request that a child row sends when no delete listener is
     * set.
     */
    private VolleyManager.Responses responses;
    /**
     * Optional; once set, it takes over deletion from the adapter's own network call.
     */
    private IDelete mIDelete;

    /**
     * Lets the owner handle deletion itself, given the group, the card and their positions in the
     * list.
     */
    public interface IDelete {
        void onDeleteCard(CardGroup.Card group, CardGroup.CardInfo child, int gPosition, int cPosition);
    }

    public void setmIDelete(IDelete mIDelete) {
        this.mIDelete = mIDelete;
    }

    /**
     * Wraps an HttpManager callback in a VolleyManager.Responses that passes both the response and
     * the error, with their request codes, through unchanged, and then delegates to the other
     * constructor.
     */
    public SimpleExpandableListAdapter(Context context, List<CardGroup.Card> friendses, final HttpManager.Responses responses) {
        this(context, friendses, new VolleyManager.Responses() {
            @Override
            public void onResponse(String response, int requestCode) {
                responses.onResponse(response, requestCode);
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                responses.onErrorResponse(error, requestCode);
            }
        });
    }

    public SimpleExpandableListAdapter(Context context, List<CardGroup.Card> friendses, VolleyManager.Responses responses) {
        this.context = context;
        this.friendses = friendses;
        this.responses = responses;
    }

    @Override
    public CardGroup.CardInfo getChild(int groupPosition, int childPosition) {
        // Child positions index into the group's card_list, so both positions must be in range for
        // the current data.
        return friendses.get(groupPosition).card_list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so a child id is unique only within its group.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return friendses.get(groupPosition).card_list.size();
    }

    @Override
    public CardGroup.Card getGroup(int groupPosition) {
        return friendses.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return friendses.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // group and child are final because the listeners below capture them; they are captured
        // again on every bind, so a recycled row acts on the card it currently shows.
        final CardGroup.CardInfo child = getChild(groupPosition, childPosition);
        final CardGroup.Card group = getGroup(groupPosition);
        ViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.childs, null);
            holder = new ViewHolder(convertView);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name ;
        if(!TextUtils.isEmpty(child.realname)){
            name = child.realname;
        }else {
            name = child.username;
        }
        holder.name.setText(name);
        holder.job.setText(child.position);
        holder.addr.setText(child.corp_name);
        VolleyManager.loaderImage(holder.imageView,child.head_pic_path,500,400);

        // Listeners go on the inner layout rather than on the row itself, and they are replaced
        // each time the row is bound.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CardDetailActivity.class);
                intent.putExtra("user", child);
                // The extra value 1 marks the card as one of the user's own cards.
                intent.putExtra("is_my_card", 1);//是我的名片，，否则不是
                context.startActivity(intent);
            }
        });
        // Returning true consumes the long press, so no tap is delivered after it.
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                String[] content = new String[]{"移动","删除"};
                builder.setItems(content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the chosen entry in content: 0 for move, 1 for
                        // delete.
                        switch (which){
                            case 0:
                                // The move screen receives the card's collect_id and the
                                // cardgroup_id of the group that currently holds it.
                                Intent intent = new Intent(context, MoveCard.class);
                                intent.putExtra("type", "move");//move：移动
                                intent.putExtra("collect_id",child.collect_id );//收藏的collect_id
                                intent.putExtra("cardgroup_id",group.cardgroup_id );//在哪个组
                                context.startActivity(intent);
                                break;
                            case 1:
                                // The break inside this check ends the case early, so the network
                                // request below is sent only when no listener has been set.
                                if (mIDelete != null) {
                                    mIDelete.onDeleteCard(group, child, groupPosition, childPosition);
                                    break;
                                }
                                // The request body carries only collect_id; request code 70 lets
                                // the shared responses callback tell this reply apart from others.
                                VolleyManager.volleyPost(UrlEntity.DEL_CARD_COLLECT,
                                        VolleyManager.getMap("collect_id",String.valueOf(child.collect_id)),
                                        responses,70);
                                break;
                        }
                    }
                });
                builder.show();
                return true;
            }
        });

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final CardGroup.Card group = getGroup(groupPosition);
        GroupsHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.groups, null);
            holder = new GroupsHolder(convertView);
        }else {
            holder = (GroupsHolder) convertView.getTag();
        }

        holder.name.setText(group.group_name);
        holder.qty.setText(String.valueOf(group.record_total));
        // The arrow image follows isExpanded: w1 while the group is open and w2 while it is
        // collapsed.
        if(isExpanded){
            holder.image.setImageResource(R.drawable.w1);
        }else {
            holder.image.setImageResource(R.drawable.w2);
        }
        return convertView;
    }

    /**
     * Holds a group row's views; the constructor stores the holder as the view's tag, so recycled
     * rows skip the lookups.
     */
    public class GroupsHolder {
        ImageView image;
        TextView name;
        TextView qty;

        public GroupsHolder(View view) {
            image = (ImageView) view.findViewById(R.id.wallet_arrow);
            name = (TextView) view.findViewById(R.id.textGroup);
            qty = (TextView) view.findViewById(R.id.qty);
            view.setTag(this);
        }
    }


    /**
     * Holds a child row's views, including the layout that receives the click and long-click
     * listeners.
     */
    public class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView job;
        TextView addr;
        LinearLayout layout;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            job = (TextView) view.findViewById(R.id.job);
            addr = (TextView) view.findViewById(R.id.addr);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            view.setTag(this);
        }
    }
}
