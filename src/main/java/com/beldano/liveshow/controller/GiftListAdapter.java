/*
 * Fills the gift panel grid from the room's gift list, showing each gift's picture, name and
 * price. Images load through a Volley ImageLoader that exists only when a RequestQueue was given.
 * changeState records one selected position and redraws the grid, and getView marks only that row
 * as selected with a highlighted background.
 */
package com.beldano.liveshow.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.beldano.liveshow.R;
import com.beldano.liveshow.ui.entity.GiftListResponseEntity;
import com.beldano.liveshow.utils.BitmapCache;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.List;

/**
 * 直播间礼物面板：礼物图片、名称和价格（汇豆），点中的一项高亮
 */
public class GiftListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GiftListResponseEntity.ResultEntity.GiftEntity> giftEntityList;
    private ImageLoader imageLoader;
    /**
     * -1 means no gift is selected.
     */
    private int selectedPosition = -1;

    public GiftListAdapter(Context context, List<GiftListResponseEntity.ResultEntity.GiftEntity> giftEntityList, RequestQueue queue) {
        this.mContext = context;
        this.giftEntityList = giftEntityList;
        if (queue != null) {
            imageLoader = new ImageLoader(queue, new BitmapCache(null));
        }
    }

    /**
     * 选中 position 项（其余项取消选中）
     */
    public void changeState(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return giftEntityList == null ? 0 : giftEntityList.size();
    }

    @Override
    public GiftListResponseEntity.ResultEntity.GiftEntity getItem(int position) {
        return giftEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live2_item_gift_grid, parent, false);
            holder = new ViewHolder();
            holder.iv_gift_image = (NetworkImageView) convertView.findViewById(R.id.iv_gift_grid_image);
            holder.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_grid_name);
            holder.tv_gift_price = (TextView) convertView.findViewById(R.id.tv_gift_grid_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftListResponseEntity.ResultEntity.GiftEntity gift = getItem(position);
        holder.tv_gift_name.setText(gift.getGoods_name());
        // The stored price is divided by ten before the unit is appended.
        holder.tv_gift_price.setText(gift.getPrice() / 10 + "汇豆");
        // Without a RequestQueue no loader exists, and the image view is left as it is.
        if (imageLoader != null) {
            holder.iv_gift_image.setImageUrl(ImageUrl.getUrl(gift.getPath()), imageLoader);
        }
        convertView.setSelected(position == selectedPosition);
        // Resource 0 removes the background, so a recycled view does not keep the highlight of an
        // earlier selected row.
        convertView.setBackgroundResource(position == selectedPosition ? R.drawable.live2_gift_selected_bg : 0);
        return convertView;
    }

    private static class ViewHolder {
        NetworkImageView iv_gift_image;
        TextView tv_gift_name;
        TextView tv_gift_price;
    }
}
