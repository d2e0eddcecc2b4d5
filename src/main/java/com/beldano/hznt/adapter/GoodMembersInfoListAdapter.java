/*
 * Shows the users who praised a post, one row each with avatar, nickname, position, company name
 * and an added-friend marker. Rows are inflated once and reused through the ViewHolder kept in
 * each row's tag.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.BlogPraise;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

public class GoodMembersInfoListAdapter extends BaseAdapter {

	Context context;
	List<BlogPraise.Praise> praise_list;

	public GoodMembersInfoListAdapter(Context context, List<BlogPraise.Praise> praise_list) {
		this.context = context;
		this.praise_list = praise_list;
	}

	@Override
	public int getCount() {
		return praise_list.size();
	}

	@Override
	public BlogPraise.Praise getItem(int position) {
		return praise_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlogPraise.Praise item = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.good_members_info_lists_item, null);
			holder = new ViewHolder(convertView);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		VolleyManager.loaderImage(holder.head_pic, item.head_pic, 300, 300);
		holder.nickname.setText(item.nickname);
		holder.position.setText(item.position);
		holder.corp_name.setText(item.corp_name);
		// A friend gets the "已添加" label. Otherwise the text is cleared so a recycled row does not
		// keep the previous user's label.
		if (item.is_friend) {
			holder.is_friend.setText("已添加");
		}else {
			holder.is_friend.setText("");
		}
		return convertView;
	}

	/**
	 * Looks up the five row views once and tags itself on the row, which getView reads back when
	 * convertView is not null.
	 */
	private class ViewHolder {
		ImageView head_pic;
		TextView nickname, position, corp_name, is_friend;

		public ViewHolder(View view) {
			head_pic = (ImageView) view.findViewById(R.id.head_pic);
			nickname = (TextView) view.findViewById(R.id.nickname);
			position = (TextView) view.findViewById(R.id.position);
			corp_name = (TextView) view.findViewById(R.id.corp_name);
			is_friend = (TextView) view.findViewById(R.id.is_friend);
			view.setTag(this);
		}
	}
}
