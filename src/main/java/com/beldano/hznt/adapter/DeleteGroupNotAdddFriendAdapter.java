/*
 * Lists group members for selection, reusing the start_group_chat_list_item layout for the name,
 * header, check box and avatar. The check box follows the same select_tag rules as the other
 * member lists. When the role passed to notifyDataSetChanged(int) is 1, the current user's row
 * also hides its check box and is disabled. getView remembers that row's index and isEnabled reads
 * it, so the row counts as disabled only after it has been bound with that role.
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
import com.beldano.myutil.db.entity.GroupMemberInfoMetaData;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.common.SharePreferenceUtil;

import java.util.List;

public class DeleteGroupNotAdddFriendAdapter extends BaseAdapter {
	
	private Context context;
	private List<GroupMemberInfoMetaData.Member> contactList;
	/**
	 * A value of -1 matches no row, so isEnabled lets every row through until getView records the
	 * current user's row.
	 */
	private int ownRowPosition = -1;
	/**
	 * Stays 0 until notifyDataSetChanged(int) sets it; only the value 1 triggers the own-row
	 * handling.
	 */
	private int myRole;
	public DeleteGroupNotAdddFriendAdapter(Context context, List<GroupMemberInfoMetaData.Member> contactList) {
		super();
		this.context = context;
		this.contactList = contactList;
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public GroupMemberInfoMetaData.Member getItem(int position) {
		return contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberInfoMetaData.Member contact = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.start_group_chat_list_item, null);
			holder = new ViewHolder(convertView);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Falls back to username when nickname is null or empty.
		if(!TextUtils.isEmpty(contact.nickname)){
			holder.name.setText(contact.nickname);
		}else {
			holder.name.setText(contact.username);
		}
		holder.header.setText(contact.header);
		// select_tag 2 changes only the drawable. Positive values check the box, and zero or less
		// clears it.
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

		// user_id is turned into a string to compare with the stored id, so 42 becomes "42". The
		// else branch re-enables the view and shows the check box because views are reused between
		// rows.
		if(String.valueOf(contact.user_id).equals(SharePreferenceUtil.getMyUserId(context)) && myRole == 1){
			// Neither getView nor notifyDataSetChanged(int) clears this index, so it stays the
			// disabled position until another own row is bound.
			this.ownRowPosition = position;
			convertView.setEnabled(false);
			holder.checkBox.setVisibility(View.GONE);
		}else{
			convertView.setEnabled(true);
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		// Avatars are loaded at 400 by 400 here through HttpManager.
		HttpManager.loaderImage(holder.imageView,contact.head_pic_path,400,400);

		return convertView;
	}

	/**
	 * Stores the role before redrawing so that getView sees the new value for each row.
	 */
	public void notifyDataSetChanged(int myRole){
		this.myRole = myRole;
		notifyDataSetChanged();
	}
	/**
	 * Returns false only for the index that getView recorded as the current user's row.
	 */
	@Override
	public boolean isEnabled(int position) {
    return this.ownRowPosition != position;
	}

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
