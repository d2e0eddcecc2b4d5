/*
 * Lists group members with avatar, a header text, a display name and a check box whose look
 * follows each member's select_tag. It reuses the start_group_chat_list_item layout and recycles
 * rows through a ViewHolder kept in the row's tag. The adapter only reads select_tag and sets no
 * click listeners. Any change of selection must be made in the list by its owner before the view
 * is refreshed.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.GroupMemberInfo;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

public class DeleteGroupMemberListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Stored by reference, so edits to select_tag in the owner's list appear on the next bind.
     */
    private List<GroupMemberInfo.Member> contactList;

    public DeleteGroupMemberListAdapter(Context context, List<GroupMemberInfo.Member> contactList) {
        this.context = context;
        this.contactList = contactList;
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public GroupMemberInfo.Member getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        GroupMemberInfo.Member user = getItem(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.start_group_chat_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // TextUtils.isEmpty treats null and "" alike, so either one falls back to username.
        if (!TextUtils.isEmpty(user.nickname)) {
            holder.name.setText(user.nickname);
        } else {
            holder.name.setText(user.username);
        }
        holder.header.setText(user.header);

        // A select_tag of 2 swaps in the select_g background and leaves the checked state
        // untouched. Otherwise the radio background is used: any positive value, such as 1, checks
        // the box, and 0 or below clears it.
        if (user.select_tag == 2) {
            holder.checkBox.setBackgroundResource(R.drawable.select_g);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.radio_button_bg);
            if (user.select_tag > 0) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        VolleyManager.loaderImage(holder.imageView, user.head_pic_path, 400, 400);
        return convertView;
    }

    private class ViewHolder {

        ImageView imageView;
        TextView header, name;
        CheckBox checkBox;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_avatar);
            header = (TextView) view.findViewById(R.id.header);
            name = (TextView) view.findViewById(R.id.tv_name);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            view.setTag(this);
        }
    }
}
