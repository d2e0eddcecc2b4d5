/*
 * Lists contacts with a checkbox, to choose members for a group chat. Each row shows an avatar,
 * the nickname or, when that is empty, the username, an optional header label and a selection
 * state. The selection comes from each contact's select_tag: 2 shows a distinct fixed background,
 * any other positive value is checked and 0 or less is unchecked. The public is_check flag shows
 * or hides the checkbox on all rows at the next bind.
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
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

public class StartGroupChatFriendsAdapter extends BaseAdapter {
    private Context context;
    private List<MyBookAll.MyBookAllInfo> contactList;
    /**
     * Read during binding, so a change shows on rows only as they are bound again.
     */
    public boolean is_check = true;

    public StartGroupChatFriendsAdapter(Context context, List<MyBookAll.MyBookAllInfo> contactList) {
        this.context = context;
        this.contactList = contactList;
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public MyBookAll.MyBookAllInfo getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyBookAll.MyBookAllInfo user = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.start_group_chat_list_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The nickname is preferred. The username is shown only when the nickname is null or
        // empty.
        if (!TextUtils.isEmpty(user.nickname)) {
            holder.name.setText(user.nickname);
        } else {
            if (!TextUtils.isEmpty(user.nickname)) {
                holder.name.setText(user.nickname);
            } else {
                holder.name.setText(user.username);
            }
        }

        // The header label is shown only for contacts whose tag is 0, and hidden for all others.
        if (user.tag == 0) {
            holder.header.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
        }
        holder.header.setText(user.header);
        // select_tag 2 gets its own background and leaves the checked state as it was. Other
        // values use the radio background, checked when greater than 0.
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
        holder.checkBox.setVisibility(is_check ? View.VISIBLE : View.GONE);
        VolleyManager.loaderImage(holder.imageView, user.head_pic_path, 400, 400);
        return convertView;
    }

    /**
     * Caches the views of a contact row and stores itself as the row's tag for reuse.
     */
    private class ViewHolder {
        private ImageView imageView;
        private TextView header;
        private TextView name;
        private CheckBox checkBox;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_avatar);
            header = (TextView) view.findViewById(R.id.header);
            name = (TextView) view.findViewById(R.id.tv_name);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            view.setTag(this);
        }
    }
}
