/*
 * Lists groups with a picture, a name and a selection checkbox. A group where be_gag is 1 and role
 * is 0 is reported as disabled, and its checkbox is hidden. The checkbox is ticked when select_tag
 * is above zero. getView reuses recycled rows through a holder kept in the view's tag, and it
 * resets every view so no earlier row's state shows through.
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
import com.beldano.hznt.domain.MyBook;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;

public class SearchFriendAdapter extends BaseAdapter {

    private Context context;
    private List<MyBook.Group> lists;

    public SearchFriendAdapter(Context context, List<MyBook.Group> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public MyBook.Group getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final MyBook.Group group = getItem(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_g_c_l_item, null);
            // The ViewHolder constructor stores itself in the view's tag, which the else branch
            // then reads back.
            holder = new ViewHolder(convertView);
        } else
            holder = (ViewHolder) convertView.getTag();

        // An empty name or picture clears whatever a recycled row last showed.
        if (!TextUtils.isEmpty(group.group_name))
            holder.name.setText(group.group_name);
        else
            holder.name.setText("");
        if (!TextUtils.isEmpty(group.head_pic_path)) {
            GlideUtils.loadAlSize(context, holder.image, group.head_pic_path, 100, 100);
        } else {
            // Clearing the drawable stops a recycled row from showing an earlier group's picture.
            holder.image.setImageDrawable(null);
        }

        // This calls isEnabled, so the hidden checkbox always matches the rows that ListView
        // treats as not clickable.
        if (!isEnabled(position)) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // The check is set in both directions because recycled rows keep their last checked state.
        if (group.select_tag > 0)
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only groups where be_gag is 1 and role is 0 are turned off. All others fall back to
        // BaseAdapter, which returns true.
        if (lists != null && lists.get(position).be_gag == 1 && lists.get(position).role == 0)
            return false;
        return super.isEnabled(position);
    }

    private class ViewHolder {
        ImageView image;
        TextView name;
        CheckBox checkBox;

        /**
         * The holder tags the view itself, so each row built with it can be found again by getTag.
         */
        public ViewHolder(View view) {
            image = ((ImageView) view.findViewById(R.id.image));
            name = ((TextView) view.findViewById(R.id.name));
            checkBox = ((CheckBox) view.findViewById(R.id.checkBox));
            view.setTag(this);
        }

    }
}
