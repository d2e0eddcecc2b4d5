/*
 * Lists group members in a ListView, each row with an avatar, a display name, an optional section
 * header and a check box. Rows are reused through a ViewHolder kept as the view's tag. Every
 * visible choice comes from fields of each Member: tag decides whether the header shows, and
 * select_tag decides the check box look. A select_tag of 2 also disables the row through
 * isEnabled. The adapter keeps the caller's list as given and reads it directly.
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
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.system.common.string.StringUtil;
import com.beldano.myutil.util.GlideUtils;

import java.util.List;

public class DeleteGroupGagMemberListAdapter extends BaseAdapter {
	
	private Context context;
	private List<GroupMemberInfoMetaData.Member> contactList;
	
	public DeleteGroupGagMemberListAdapter(Context context, List<GroupMemberInfoMetaData.Member> contactList) {
		super();
		this.context = context;
		this.contactList = contactList;
	}

	@Override
	public int getCount() {
		// Each Member is one row, so the count follows the list's current size.
		return contactList.size();
	}

	@Override
	public GroupMemberInfoMetaData.Member getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberInfoMetaData.Member contact = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.delete_group_gag_list_item, null);
			holder = new ViewHolder(convertView);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// StringUtil.getName picks the shown name from remark, nickname and username; which one
		// wins is decided there.
		holder.name.setText(StringUtil.getName(contact.remark,contact.nickname,contact.username));
		// Only tag 0 shows the header, and any other value hides it. The header text is still set
		// either way.
		if(contact.tag == 0){
			holder.header.setVisibility(View.VISIBLE);
		}else{
			holder.header.setVisibility(View.GONE);
		}
		holder.header.setText(contact.header);
		// select_tag 2 swaps in the select_g drawable and leaves the checked state as it was.
		// Otherwise a value of 1 or more checks the box, and 0 or less clears it.
		if(contact.select_tag == 2){
			holder.checkBox.setBackgroundResource(R.drawable.select_g);
		}else{
			holder.checkBox.setBackgroundResource(R.drawable.radio_button_bg);
			if(contact.select_tag>0){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}
		}
		GlideUtils.loadAlSize(context, holder.imageView, contact.head_pic_path,200,200);
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows with select_tag 2 ignore taps. All other rows defer to BaseAdapter, which enables
		// every row.
		if(getItem(position).select_tag == 2){
			return false;
		}
		return super.isEnabled(position);
	}

	/**
	 * Built once per inflated view and stored as that view's tag, so getView can get the child
	 * views back without calling findViewById again.
	 */
	private class ViewHolder {
		ImageView imageView;
		TextView header;
		TextView name;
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
