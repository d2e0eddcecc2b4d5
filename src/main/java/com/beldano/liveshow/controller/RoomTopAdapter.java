/*
 * Binds a list of room members to portrait rows in a RecyclerView. onCreateViewHolder inflates the
 * row layout, and ViewHolder caches the portrait view once per row. onBindViewHolder loads the
 * member's image URL with Glide, or a default drawable when the URL is null or empty. It also
 * wires a click that reports the holder and its current adapter position to the optional listener.
 */
package com.beldano.liveshow.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldano.liveshow.R;
import com.beldano.liveshow.ui.entity.MemberRequestEntity;
import com.beldano.liveshow.utils.CircleImageView;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 直播间顶部的观众头像列表
 */
public class RoomTopAdapter extends RecyclerView.Adapter<RoomTopAdapter.ViewHolder> {

    /**
     * Used to inflate rows and to start every Glide load.
     */
    private Context mContext;
    /**
     * 观众列表（直接使用调用方传入的列表，调用方修改后 notifyDataSetChanged 即可）
     */
    public List<? extends MemberRequestEntity.ResultEntity.UserEntity> userEntityList;
    /**
     * Null until setOnItemClickListener is called; clicks on rows are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Receives the position at click time, which can differ from the position at bind time if the
     * list changed in between.
     */
    public interface OnItemClickListener {
        void onItemClickListener(ViewHolder holder, int position);
    }

    /**
     * A null list is accepted and shows zero rows, because getItemCount checks for null.
     */
    public RoomTopAdapter(Context context, List<? extends MemberRequestEntity.ResultEntity.UserEntity> userEntityList) {
        this.mContext = context;
        this.userEntityList = userEntityList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live2_item_room_top, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Throws if position is past the end, so the list must not shrink without a notify call.
        MemberRequestEntity.ResultEntity.UserEntity user = userEntityList.get(position);
        // ImageUrl.getUrl turns the stored path into the string to load; its result is checked for
        // null and empty before use.
        String path = ImageUrl.getUrl(user.getPath());
        if (path != null && path.length() > 0) {
            Glide.with(mContext).load(path).into(holder.civ_portrait);
        } else {
            // Loading the default through Glide replaces any pending URL load on this reused view,
            // so a recycled row does not later show an earlier member's portrait.
            Glide.with(mContext).load(R.drawable.live2_default_portrait).into(holder.civ_portrait);
            holder.civ_portrait.setImageResource(R.drawable.live2_default_portrait);
        }
        // A new listener is set on every bind, and it reads the position from the holder when
        // clicked rather than capturing position, so it stays correct after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition returns -1 if the item was removed before the click was
                    // handled, and the listener then receives -1.
                    onItemClickListener.onItemClickListener(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return userEntityList == null ? 0 : userEntityList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_portrait;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the row layout's civ_room_top_portrait view to be a
            // CircleImageView.
            civ_portrait = (CircleImageView) itemView.findViewById(R.id.civ_room_top_portrait);
        }
    }
}
