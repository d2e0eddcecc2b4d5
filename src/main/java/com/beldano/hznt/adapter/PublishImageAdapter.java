/*
 * Shows the images picked for a post. Each row is a map: when "isImage" is true the row shows the
 * picture from "image_src" with a close button, and otherwise it shows an add button. Taps go to
 * the ImageOperaListener, as addImage for the add button and as deleteImage with the row position
 * for close. setmData swaps in a new list and redraws.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.myutil.util.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublishImageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HashMap<String, Object>> mData = new ArrayList<>();
    private ImageOperaListener listener;

    public PublishImageAdapter(Context mContext, List<HashMap<String, Object>> mData) {
        this.mContext = mContext;
        // The caller's list is kept by reference, so changes the caller makes to it appear on the
        // next redraw.
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setmData(List<HashMap<String, Object>> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setImageOperaListener(ImageOperaListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent. Its holder is stored in the view tag so that
            // recycled rows skip findViewById.
            convertView = mInflater.inflate(R.layout.adapter_publish_image, null);
            holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            holder.iv_image_close = (ImageView) convertView.findViewById(R.id.iv_image_close);
            holder.rl_image = (RelativeLayout) convertView.findViewById(R.id.rl_image);
            holder.iv_image = (XCRoundRectImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, Object> map = mData.get(position);
        // "isImage" is unboxed, so every map needs that key holding a Boolean or this line throws.
        // "image_src" is read only for image rows.
        if ((boolean) map.get("isImage")) {
            //有图片
            holder.iv_add.setVisibility(View.GONE);
            holder.rl_image.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImageView(mContext, holder.iv_image, map.get("image_src").toString());
        } else {
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.rl_image.setVisibility(View.GONE);
        }

        // Listeners are set again on every call so that a recycled view reports the position of
        // the row it now shows.
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so setImageOperaListener must be
                // called before any tap.
                listener.addImage();
            }
        });

        holder.iv_image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteImage(position);
            }
        });
        return convertView;
    }

    class ViewHolder {

        ImageView iv_add;
        ImageView iv_image_close;
        RelativeLayout rl_image;
        XCRoundRectImageView iv_image;

    }

    public interface ImageOperaListener {
        void addImage();

        void deleteImage(int position);
    }
}
