/*
 * Binds each ContactData to a contact card row through the CommonAdapter base, which supplies the
 * holder for the contact_card_recycle_item layout and calls convert once per item. Name and job
 * fall back to empty text, and the avatar is fetched at 200 by 200 through HttpManager. The
 * collect button is restyled from the item's collect count. Taps on the avatar, the card body and
 * the collect button all go to one IOperate listener set with setmIOperate, and until it is set,
 * taps do nothing.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.myutil.adapter.CommonAdapter;
import com.beldano.myutil.adapter.ViewHolder;
import com.beldano.myutil.db.entity.ContactData;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

public class ContactCardAdapter extends CommonAdapter<ContactData> {

    private IOperate mIOperate;

    /**
     * The list is handed raw to the base class, so its elements are expected to be ContactData by
     * the time convert runs.
     */
    public ContactCardAdapter(Context context, List datas) {
        super(context, R.layout.contact_card_recycle_item, datas);
    }

    @Override
    public void convert(final ViewHolder holder, final ContactData data) {
        holder.setText(R.id.name, TextUtils.isEmpty(data.getRealname()) ? "" : data.getRealname());
        // The iv_cheng view is hidden on every bind, whatever the contact.
        holder.setVisible(R.id.iv_cheng, false);
        holder.setText(R.id.job, TextUtils.isEmpty(data.getPosition()) ? "" : data.getPosition());
        ImageView imageView = (ImageView) holder.getView(R.id.image);
        HttpManager.loaderImage(imageView, data.getHead_pic_path(), 200, 200);
        // The avatar and the whole card both report onJoinClick with the same data, so either tap
        // reaches the same handler.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIOperate != null) {
                    // The position is read from the holder when the tap happens, not when the row
                    // was bound.
                    mIOperate.onJoinClick(data, holder.getAdapterPosition());
                }
            }
        });
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIOperate != null) {
                    mIOperate.onJoinClick(data, holder.getAdapterPosition());
                }
            }
        });
        TextView tvCollect = (TextView) holder.getView(R.id.collect);
        // Any positive is_collect counts as collected, for example 1. Zero or a negative value
        // shows the blue collect button instead.
        if (data.getIs_collect() > 0) {
            tvCollect.setText(R.string.had_collect);
            tvCollect.setBackground(null);
            tvCollect.setTextColor(mContext.getResources().getColor(R.color.c_999999));
            // a recycled view may still carry the collect listener of an earlier item
            tvCollect.setOnClickListener(null);
        } else {
            tvCollect.setText(R.string.collect);
            tvCollect.setBackgroundResource(R.drawable.contact_card_collect_btn_bg);
            tvCollect.setTextColor(mContext.getResources().getColor(R.color.c_0099ff));
            // A new listener is attached on each bind of an uncollected item, which replaces
            // whatever listener a reused view held.
            tvCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIOperate != null) {
                        mIOperate.onCollect(data, holder.getAdapterPosition());
                    }
                }
            });
        }

    }

    public void setmIOperate(IOperate mIOperate) {
        this.mIOperate = mIOperate;
    }


    public interface IOperate {
        void onJoinClick(ContactData data, int position);

        void onCollect(ContactData data, int position);
    }
}
