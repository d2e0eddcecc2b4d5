/*
 * Lists group members for selection, and each row shows an avatar, name, position, an optional
 * section header and a checkbox. Rows are recycled through a private ViewHolder that stores itself
 * as the view's tag, and every shown field is reset on each bind. Selection is read from each
 * member's select_tag; this adapter only displays it and never changes it.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardGroup20;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;

public class SelectMeberAdapter extends BaseAdapter {
    private Context context;
    private List<CardGroup20.DataBean.ListBean.UserListBean> contactList;

    public SelectMeberAdapter(Context context, List<CardGroup20.DataBean.ListBean.UserListBean> contactList) {
        this.context = context;
        this.contactList = contactList;
    }

    /**
     * Replaces the list reference only. The caller has to call notifyDataSetChanged afterwards for
     * the list to redraw.
     */
    public void setmData(List<CardGroup20.DataBean.ListBean.UserListBean> contactList) {
        this.contactList = contactList;
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public CardGroup20.DataBean.ListBean.UserListBean getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardGroup20.DataBean.ListBean.UserListBean contact = getItem(position);
        // A new holder tags the view in its constructor, which is what lets the else branch read
        // it back.
        SelectMeberAdapter.ViewHolder holder=null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_meber_list_item, null);
            holder = new SelectMeberAdapter.ViewHolder(convertView);
        } else {
            holder = (SelectMeberAdapter.ViewHolder) convertView.getTag();
        }
        holder.name.setText(contact.getRealname());
        holder.position.setText(contact.position);
        // A tag of 0 marks a member that starts a section, so only those rows show the header
        // text.
        if(contact.tag==0){
            holder.header.setVisibility(View.VISIBLE);
        }else{
            holder.header.setVisibility(View.GONE);
        }
        holder.header.setText(contact.header);
        //防止checkbox闪烁
        if(contact.select_tag>0){
            // Both branches set the state because a recycled row would otherwise keep the previous
            // member's check mark. Any select_tag above 0 counts as selected.
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        // The avatar is loaded at 200 by 200 through GlideUtils.
        GlideUtils.loadAlSize(context, holder.head_pic,contact.head_pic,200,200);

        return convertView;
    }

    private class ViewHolder {
        ImageView head_pic;
        TextView header;
        TextView name;
        TextView position;
        CheckBox checkBox;

        public ViewHolder(View view) {
            head_pic=view.findViewById(R.id.head_pic);
            header = view.findViewById(R.id.header);
            name = view.findViewById(R.id.name);
            position = view.findViewById(R.id.position);
            checkBox = view.findViewById(R.id.checkBox);
            // Storing the holder on the view is what getView relies on when it reuses convertView.
            view.setTag(this);
        }

    }

}
