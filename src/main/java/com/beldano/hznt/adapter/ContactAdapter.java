/*
 * Shows phone contacts grouped by sort letter, with a letter header at the first contact of each
 * group and a divider between contacts of the same group. Each bind also looks up the contact's
 * mobile number in the cached contact data. A match marks the name with a tag icon, stores the
 * found user id on the SortModel and hides the invite button. Tapping invite fetches a price list
 * and opens an SMS to that contact with an invitation text.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.domain.VOIPPrice;
import com.beldano.hznt.order.dialog.Loading;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.BaseCacheManager;
import com.beldano.myutil.db.ContactDataManager;
import com.beldano.myutil.db.entity.ContactData;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.http.UrlEntity;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.ossutils.JsonManager;
import com.renroza.model.SortModel;

import java.util.List;

public class ContactAdapter extends CommonAdapter<SortModel> {

	/**
	 * Bounds are set once in the constructor because setCompoundDrawables draws a drawable only
	 * with its bounds set; the same instance is reused on every marked row.
	 */
	private final Drawable tagDrawable;

	public ContactAdapter(Context context, List<SortModel> mDatas) {
		super(context, R.layout.contact_recycle_item, mDatas);
		tagDrawable = mContext.getResources().getDrawable(R.drawable.icon_contact_card_tag);
		tagDrawable.setBounds(0, 0,tagDrawable.getMinimumWidth(),tagDrawable.getMinimumHeight());  //设置边界
	}

	@Override
	public void convert(ViewHolder holder, final SortModel sortModel){
		// With sort letters A, A, B, line3 shows only at position 0: position 1 is followed by the
		// start of the B section, and position 2 is the last row.
		holder.setVisible(R.id.line3, getPosition(holder) != mDatas.size() - 1 && !isSectionStart(getPosition(holder) + 1));
		// The catalog letter and line1 are shown only at the first contact of each letter.
		if (isSectionStart(getPosition(holder)))
		{
			holder.setVisible(R.id.catalog, true);
			holder.setText(R.id.catalog, sortModel.getSortLetters());
			holder.setVisible(R.id.line1, true);
			holder.setVisible(R.id.line1, true);
		} else {
			holder.setVisible(R.id.catalog, false);
			holder.setVisible(R.id.line1, false);
			holder.setVisible(R.id.line1, false);
		}
		
		holder.setText(R.id.name, sortModel.getName());
		holder.setText(R.id.id, sortModel.getPhoneNumber());

		final TextView tvName = holder.getView(R.id.name);

		// Because holders are reused, the row is reset before the lookup: it starts unmarked with
		// invite shown until the callback says otherwise.
		tvName.setCompoundDrawables(null, null, null, null);
		holder.setVisible(R.id.invite,true);

		// The lookup answers through a callback; a non-null result means the number is registered.
		ContactDataManager.getInstance().getContactDataByMobile(String.valueOf(sortModel.getPhoneNumber()), new BaseCacheManager.ResultCallback<ContactData>() {
			@Override
			public void onSuccess(ContactData contactData) {
				if(contactData!=null){
					tvName.setCompoundDrawables(null, null, tagDrawable, null);
					// The found user id is written onto the SortModel itself, not only onto the
					// row.
					sortModel.setUser_id(contactData.getUser_id());
					holder.setVisible(R.id.invite,false);
				}else {
					holder.setVisible(R.id.invite,true);
				}
				LogUtil.e("******标记已注册联系人: ",sortModel.toString());
			}
		});

		holder.setOnClickListener(R.id.invite, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading view is dismissed in both the response and the error path.
				final Loading loading=Loading.newLoading(mContext);
				HttpManager.volleyPost(UrlEntity.hostUrl("rm/api_comm/voip_rechange_list")
						, HttpManager.getMap(), new HttpManager.Responses() {
							@Override
							public void onResponse(String json, int tag) {
								loading.dismiss();
								VOIPPrice voipPrice = JsonManager.parseJson(json, VOIPPrice.class);
								// At least two entries in data are needed; with fewer, the tap
								// ends without opening any SMS.
								if(voipPrice!=null && voipPrice.data!=null&& voipPrice.data.size() >= 2){
									// Uses the second entry's point_account, integer-divided by
									// 100, e.g. 250 gives 2.
									int point_account = voipPrice.data.get(1).point_account / 100;
									// ACTION_SENDTO with an smsto: uri addresses the message to
									// this contact. The body is the formatted invite string
									// followed by a registration link that carries the current
									// user's id.
									Intent sms = new Intent(Intent.ACTION_SENDTO);
									sms.setData(Uri.parse("smsto:" + sortModel.getPhoneNumber()));
									sms.putExtra("sms_body",String.format(mContext.getResources().getString(R.string.contact_invite_sms_content),String.valueOf(point_account)) + "https://api.invite-app.example/public/mobi/cms/view/reg.html?id=" + MyApplication.getUserInfo().getUser_id());
									mContext.startActivity(sms);
								}
							}

							@Override
							public void onErrorResponse(VolleyError volleyError, int tag) {
								loading.dismiss();
							}
						},0);
			}
		});
	}
	
	/**
	 * Replaces the list reference and redraws all rows; section lookups then use the new list.
	 */
	public void updateListView(List<SortModel> list){
		this.mDatas = list;
		notifyDataSetChanged();
	}


	/**
	 * Scans the list from the start and returns the index of the first contact whose upper-cased
	 * sort letters begin with the given character code, or -1 if none does; for letters A, A, B,
	 * section 'B' gives 2.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < mDatas.size(); i++) {
			String sortStr = mDatas.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * True only when the position is in range and is the first index of its letter. Positions past
	 * the end give false, which is what lets convert test position + 1 at the last row.
	 */
	private boolean isSectionStart(int position)
	{
		int size = mDatas.size();
		if (position <= size - 1)
		{
			char c = mDatas.get(position).getSortLetters().charAt(0);
			return position == getPositionForSection(c);
		}
		return false;
	}

}
