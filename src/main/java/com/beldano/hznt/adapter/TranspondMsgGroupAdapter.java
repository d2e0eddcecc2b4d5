/*
 * Lists groups as rows of my_g_c_l_item, each with a picture, a name and a check box, for
 * selection in an AdapterView. A group with be_gag 1 and role 0 is reported as disabled, and
 * getView calls isEnabled so that such a row also hides its check box. The tick comes from each
 * group's select_tag, which this adapter reads but never changes.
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

public class TranspondMsgGroupAdapter extends BaseAdapter {
    private List<MyBook.Group> lists;
    private Context context;

    public TranspondMsgGroupAdapter(Context context, List<MyBook.Group> lists) {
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
        return position;
    }

    /**
     * be_gag 为 1 且 role 为 0 的群不可选
     */
    @Override
    public boolean isEnabled(int position) {
        // Both values must match. For example, be_gag 1 with role 0 is disabled, while be_gag 1
        // with role 1, or be_gag 0 with role 0, stays selectable.
        if (lists != null && lists.get(position).be_gag == 1 && lists.get(position).role == 0) {
            return false;
        } else {
            // BaseAdapter's default answer here is true.
            return super.isEnabled(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyBook.Group group = getItem(position);
        ViewHolder holder;
        // The ViewHolder constructor stores itself as the view's tag, which is what the else
        // branch reads back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_g_c_l_item, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty name or picture clears whatever a recycled view last showed.
        if (!TextUtils.isEmpty(group.group_name))
            holder.name.setText(group.group_name);
        else
            holder.name.setText("");
        if (!TextUtils.isEmpty(group.head_pic_path)) {
            // The picture is requested at 100 by 100.
            GlideUtils.loadAlSize(context, holder.image, group.head_pic_path, 100, 100);
        } else {
            holder.image.setImageDrawable(null);
        }
        // Each branch sets visibility explicitly, so a recycled view from a disabled row does not
        // keep its hidden check box.
        if (!isEnabled(position)) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // Any select_tag above zero shows a tick, and zero or below clears it. Setting both states
        // also resets recycled views.
        if (group.select_tag > 0) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView name;
        CheckBox checkBox;

        public ViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.image);
            name = (TextView) convertView.findViewById(R.id.name);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(this);
        }
    }
}
