/*
 * Turns contact entries into list rows that show a display name, phone, avatar, an optional
 * section header and an optional marker icon. Recycled rows reuse the ViewHolder stored in their
 * tag.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.MyBookAll;
import com.beldano.hznt.utils.volleyutils.VolleyManager;

import java.util.List;

/**
 * 联系人列表适配器
 */
public class FriendsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference; getView positions index it directly.
	 */
	private List<MyBookAll.MyBookAllInfo> contactList;

	public FriendsAdapter(Context context, List<MyBookAll.MyBookAllInfo> contactList) {
		super();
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_contact_list,
					null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The display name falls back from name to username, then to an empty string, so a
		// recycled row never keeps an earlier contact's name.
		if (!TextUtils.isEmpty(user.name)) {
			holder.name.setText(user.name);
		} else if (!TextUtils.isEmpty(user.username)) {
			holder.name.setText(user.username);
		} else {
			holder.name.setText("");
		}

		// The header text from user.header is visible only when tag is 0; rows with any other tag
		// hide it.
		if (user.tag == 0) {
			holder.header.setVisibility(View.VISIBLE);
		} else {
			holder.header.setVisibility(View.GONE);

		}
		// The marker icon shows only when phone_user_id is positive; 0 or negative hides it.
		if (user.phone_user_id > 0) {
			holder.biaoshi.setVisibility(View.VISIBLE);
		} else {
			holder.biaoshi.setVisibility(View.GONE);
		}

		holder.header.setText(user.header);
		holder.phone.setText(user.phone);
		// not_header_bg is passed for both trailing drawable arguments of loaderImage.
		VolleyManager.loaderImage(holder.imageView, user.head_pic_path, 400,
				400, R.drawable.not_header_bg, R.drawable.not_header_bg);

		return convertView;
	}

	/**
	 * Looks up the row's views once and stores itself as the row's tag for reuse.
	 */
	private class ViewHolder {
		ImageView imageView, biaoshi;
		TextView header, name, phone;

		public ViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.iv_avatar);
			header = (TextView) view.findViewById(R.id.header);
			name = (TextView) view.findViewById(R.id.tv_name);
			biaoshi = (ImageView) view.findViewById(R.id.biaoshi);
			phone = (TextView) view.findViewById(R.id.phone);
			view.setTag(this);
		}
	}
}
