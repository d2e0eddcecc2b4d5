/*
 * Shows product pictures in a RecyclerView and reports taps. notifyAdapter either swaps in the
 * caller's list or appends to the current one. setEditMode switches all rows between a plain
 * picture and a picture with a checkbox that shows isSelect. A tap sends the row's current
 * position and the live list to OnItemClickListener, which decides what the tap does.
 */
package com.beldano.hznt.ui.activity.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.myutil.db.domain.ProductSelect;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片产品/业务图片网格。编辑模式(editMode 1)下每张图显示选中框, 点击由 OnItemClickListener 处理
 * (编辑模式切换选中, 查看模式看大图)。
 */
public class MineRadioAdapter extends RecyclerView.Adapter<MineRadioAdapter.ViewHolder> {
    /**
     * Mode 0 hides the checkboxes; any other value passed to setEditMode shows them.
     */
    private static final int MYLIVE_MODE_CHECK = 0;

    private Context context;
    private List<ProductSelect> mMyLiveList = new ArrayList<>();
    private int mEditMode = MYLIVE_MODE_CHECK;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(int pos, List<ProductSelect> dataList);
    }

    public MineRadioAdapter(Context context) {
        this.context = context;
    }

    /**
     * isAdd 为 true 时追加, 否则换成这个列表(之后对它的修改 notifyDataSetChanged 即可显示)
     */
    public void notifyAdapter(List<ProductSelect> myLiveList, boolean isAdd) {
        // Replacing keeps the caller's own list object, so the caller's later edits show after a
        // notify. A null list gives zero items.
        if (!isAdd) {
            this.mMyLiveList = myLiveList;
        } else {
            // Appending writes into the current list, which may be a list the caller passed in an
            // earlier replace.
            this.mMyLiveList.addAll(myLiveList);
        }
        notifyDataSetChanged();
    }

    public List<ProductSelect> getMyLiveList() {
        // Creates an empty list on first need so callers never get null, and the adapter then uses
        // that list.
        if (mMyLiveList == null) {
            mMyLiveList = new ArrayList<>();
        }
        return mMyLiveList;
    }

    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ui2_item_mine_radio, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ProductSelect productSelect = mMyLiveList.get(position);
        Glide.with(context).load(productSelect.getPath()).into(holder.picIv);
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The checkbox only mirrors the model's flag. The listener must change isSelect and
            // notify the adapter for a change to appear.
            holder.checkBox.setChecked(productSelect.isSelect());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time so it follows moved rows. It can be
                    // NO_POSITION (-1) while an update is pending.
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mMyLiveList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Covers the null list that a replace can leave.
        return mMyLiveList == null ? 0 : mMyLiveList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picIv;
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            picIv = (ImageView) itemView.findViewById(R.id.ui2_radio_pic_iv);
            checkBox = (CheckBox) itemView.findViewById(R.id.ui2_radio_check_cb);
        }
    }
}
