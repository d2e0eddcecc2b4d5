/*
 * Binds MyBook.Group headers and MyBookAll.MyBookAllInfo child rows for an ExpandableListView. The
 * second constructor wraps an HttpManager.Responses in a VolleyManager.Responses that passes both
 * callbacks on unchanged, so callers can use either callback type. A tap on a child opens
 * CardAllInfo for that friend, and a long press offers a move screen or a server-side delete.
 * Group headers show the name, the group's count field, and an arrow image that depends on whether
 * the group is expanded.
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
import com.beldano.hznt.domain.CardGroup;
import com.beldano.hznt.domain.MyBook;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.domain.UrlEntity;
import com.beldano.hznt.ui.activity.card.CardAllInfo;
import com.beldano.hznt.ui.activity.card.MoveFriend;
import com.beldano.hznt.ui.activity.login.http.HttpRequestCode;
import com.beldano.hznt.utils.volleyutils.VolleyManager;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

/**
 * Expandable list of friend groups, with each group's friend_list as its children. Deleting a
 * friend posts to the server, and the result goes to responses with request code
 * HttpRequestCode.DEL_FRIEND.
 */
public class MyGroupListAdapter extends BaseExpandableListAdapter {

    /**
     * Every group's friend_list must be non-null, because getChildrenCount and getChild read it
     * without a check.
     */
    private List<MyBook.Group> friendses;
    private Context context;
    private VolleyManager.Responses responses;

    public MyGroupListAdapter(Context context, List<MyBook.Group> friendses, VolleyManager.Responses responses) {
        this.context = context;
        this.friendses = friendses;
        this.responses = responses;
    }

    /**
     * Delegates to the first constructor, so the adapter only ever holds the Volley form of the
     * callback.
     */
    public MyGroupListAdapter(Context context, List<MyBook.Group> friendses, final HttpManager.Responses responses) {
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

    @Override
    public int getGroupCount() {
        return friendses.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return friendses.get(groupPosition).friend_list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are indexes within their own group, so children in different groups can share an
     * id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return friendses.get(groupPosition).friend_list.size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child is cast to MyBookAll.MyBookAllInfo, so friend_list must hold that type or the
        // cast throws.
        final MyBookAll.MyBookAllInfo user = (MyBookAll.MyBookAllInfo) getChild(groupPosition, childPosition);
        final MyBook.Group group = (MyBook.Group) getGroup(groupPosition);

        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_group_childs, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VolleyManager.loaderImage(holder.imageView, user.head_pic_path, 400, 400);
        // The nickname is shown when it is non-empty and the username otherwise; the click handler
        // makes the same choice.
        if (!TextUtils.isEmpty(user.nickname)) {

            holder.name.setText(user.nickname);
        } else {
            holder.name.setText(user.username);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String name;
                // rong_id becomes the CardInfo user_id, and the chosen display name fills both
                // username and nickname of the CardInfo passed to CardAllInfo under the key user.
                int userId = user.rong_id;
                if (!TextUtils.isEmpty(user.nickname)) {

                    name = user.nickname;
                } else {
                    name = user.username;
                }
                Intent intent = new Intent(context, CardAllInfo.class);
                CardGroup.CardInfo cardInfo = new CardGroup.CardInfo();
                cardInfo.username = name;
                cardInfo.nickname = name;
                cardInfo.user_id = userId;
                intent.putExtra("user", cardInfo);
                context.startActivity(intent);
            }
        });
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog's which value is the entry's index: 0, the first entry, opens
                // MoveFriend, and 1, the second, sends the delete request.
                String[] content = new String[]{"移动", "删除"};
                builder.setItems(content, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // MoveFriend gets the friend's user_id_b, the type move and the
                                // friendgroup_id of the group this row belongs to.
                                Intent intent = new Intent(context, MoveFriend.class);
                                intent.putExtra("user_id", user.user_id_b);
                                intent.putExtra("type", "move");
                                intent.putExtra("friendgroup_id", group.friendgroup_id);
                                context.startActivity(intent);
                                break;
                            case 1:
                                // be_del_party is fixed at "1". The response is handled through
                                // responses under request code HttpRequestCode.DEL_FRIEND, and no
                                // local list change is made here.
                                VolleyManager.volleyPost(UrlEntity.DEL_FRIEND, VolleyManager.getMap("user_id_b", String.valueOf(user.user_id_b), "be_del_party", "1"), responses, HttpRequestCode.DEL_FRIEND);
                                break;
                        }

                    }
                });
                builder.show();
                // Returning true consumes the long press, so a normal click is not also handled
                // after the dialog opens.
                return true;
            }
        });
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return friendses.get(groupPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header row is recycled through GroupsHolder in the view's tag, the same way child
        // rows use ViewHolder.
        MyBook.Group group = (MyBook.Group) getGroup(groupPosition);
        GroupsHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.groups, null);
            holder = new GroupsHolder(convertView);
        } else {
            holder = (GroupsHolder) convertView.getTag();
        }
        holder.name.setText(group.group_name);
        // Concatenating with an empty string turns count into text for setText; the number comes
        // from the group's count field, not from the size of friend_list.
        holder.qty.setText("" + group.count);
        // The arrow image is set on every bind from isExpanded, so a recycled header always
        // matches its group's current state.
        if (isExpanded) {
            holder.image.setImageResource(R.drawable.w1);
        } else {
            holder.image.setImageResource(R.drawable.w2);
        }
        return convertView;
    }

    /**
     * Caches the avatar, name and clickable layout of one child row and stores itself in the row's
     * tag.
     */
    public class ViewHolder {
        LinearLayout layout;
        ImageView imageView;
        TextView name;

        public ViewHolder(View view) {

            imageView = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            view.setTag(this);

        }
    }

    /**
     * Caches the arrow, name and count views of one group header and stores itself in the header's
     * tag.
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
}
