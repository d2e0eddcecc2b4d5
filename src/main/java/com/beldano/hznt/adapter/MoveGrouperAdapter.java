/*
 * ListView adapter that shows group members and allows one of them to be picked. mPosition holds
 * the picked row (-1 for none); updateData sets it and redraws every row, and getView checks only
 * the box of that row. Rows reuse convertView with the ViewHolder stored as its tag. A member's
 * tag of 0 shows its letter header, and a select_tag of 2 gives the checkbox a different
 * background.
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

public class MoveGrouperAdapter extends BaseAdapter {

	private Context context;
	private List<GroupMemberInfoMetaData.Member> contactList;
	/**
	 * Starts at -1, which matches no row, so every box begins unchecked.
	 */
	private int mPosition = -1;

	public MoveGrouperAdapter(Context ctx, List<GroupMemberInfoMetaData.Member> contactList) {
		context = ctx;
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
		// The row position serves as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GroupMemberInfoMetaData.Member user = getItem(position);
		ViewHolder holder;
		// A fresh view gets a new ViewHolder, whose constructor stores itself as the tag; a reused
		// view gets it back through getTag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.start_group_chat_list_item, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//姓名
		holder.name.setText(StringUtil.getName(user.remark, user.nickname, user.username));

		// Header visibility is set in both branches because recycled views would otherwise keep
		// the previous row's header.
		if (user.tag == 0) {
			//显示拼音标题
			holder.header.setVisibility(View.VISIBLE);
		} else {
			holder.header.setVisibility(View.GONE);
		}
		holder.header.setText(user.header);
		// Both branches set the background so a reused row does not keep another member's look.
		if (user.select_tag == 2){
			holder.checkBox.setBackgroundResource(R.drawable.select_g);
		}else {
			holder.checkBox.setBackgroundResource(R.drawable.radio_button_bg);
		}
		// Every row is explicitly checked or unchecked, which clears a reused row's old state and
		// keeps a single check across the list.
		if(mPosition == position) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		//头像
		GlideUtils.loadAlSize(context,holder.imageView,user.head_pic_path,200,200);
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

	/**
	 * Selecting a new position unchecks the old one only through this full redraw, since the
	 * adapter stores just one index.
	 */
	public void updateData(int position) {
		mPosition = position;
		notifyDataSetChanged();
	}

}
