/*
 * Shows live-cover images in a list that always ends with one extra upload cell, so the row count
 * is the list size plus one. In normal mode, tapping an image makes it the single chosen cover,
 * and getLiveCoverDeatil returns that cover. In delete mode, set through setIsDeleteStatus, a tap
 * instead flips the item's checkbox and its checked flag together. Tapping the upload cell asks
 * for storage read permission and, once it is granted, opens the image clipper.
 */
package com.beldano.hznt.ui.activity.center.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.LiveCoverBeen;
import com.beldano.myutil.system.permission.Acp;
import com.beldano.myutil.system.permission.AcpListener;
import com.beldano.myutil.system.permission.AcpOptions;
import com.beldano.myutil.util.GlideUtils;
import com.yho.image.imp.ImageSelectorUtils;
import com.yho.image.utils.WindowManage;

import java.util.List;

/**
 * 直播封面适配器，最后一项为上传按钮
 */
public class AdpLiveCover extends BaseAdapter implements View.OnClickListener {
    /**
     * Used for inflating rows, loading images and the permission request; the upload click casts
     * it to Activity, so it must be one.
     */
    private Context context;
    private List<LiveCoverBeen.LiveCoverDeatil> liveCoverDeatilList;
    private LayoutInflater layoutInflater;
    /**
     * Position of the single cover chosen in normal mode; -1 means none is chosen.
     */
    private int mIntSelectedIndex = -1;
    /**
     * When true, image taps toggle checkboxes instead of choosing a cover.
     */
    private boolean mIsDeleteStatus = false;

    public AdpLiveCover(Context context, List<LiveCoverBeen.LiveCoverDeatil> liveCoverDeatilList) {
        this.context = context;
        this.liveCoverDeatilList = liveCoverDeatilList;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The extra row is the upload cell, so three covers give a count of four, and a null or empty
     * list still gives one row.
     */
    @Override
    public int getCount() {
        if (liveCoverDeatilList != null && liveCoverDeatilList.size() > 0) {
            return liveCoverDeatilList.size() + 1;
        }

        return 1;
    }

    /**
     * Any position at or past the list size is the upload cell, which has no data and yields null.
     */
    @Override
    public LiveCoverBeen.LiveCoverDeatil getItem(int position) {

        if (position < liveCoverDeatilList.size()) {
            return liveCoverDeatilList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_live_cover, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = holder;
        final LiveCoverBeen.LiveCoverDeatil liveCoverDeatil = getItem(position);
        // The position equal to the list size is the trailing upload cell, so only the upload icon
        // is shown there.
        if (liveCoverDeatilList.size() == position) {
            holder.live_cover_iv.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.selected_iv.setVisibility(View.GONE);
            holder.upload_iv.setVisibility(View.VISIBLE);
        } else {
            holder.live_cover_iv.setVisibility(View.VISIBLE);
            if (mIntSelectedIndex == position) {
                holder.selected_iv.setVisibility(View.VISIBLE);
            } else {
                holder.selected_iv.setVisibility(View.GONE);
            }

            if (mIsDeleteStatus) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            holder.upload_iv.setVisibility(View.GONE);
        }
        // The row's position is stored on the checkbox so the click handler can read back which
        // data item to flip.
        holder.checkBox.setTag(position);
        // A fresh listener is set on every bind so a recycled row does not keep the position of an
        // earlier one; in delete mode the checkbox and the item's checked flag are flipped
        // together to stay in step.
        holder.live_cover_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsDeleteStatus) {
                    mIntSelectedIndex = position;
                    notifyDataSetChanged();
                } else {
                    int tag = (int) finalHolder.checkBox.getTag();

                    if (finalHolder.checkBox.isChecked()) {
                        finalHolder.checkBox.setChecked(false);
                        liveCoverDeatilList.get(tag).setChecked(false);
                    } else {
                        liveCoverDeatilList.get(tag).setChecked(true);
                        finalHolder.checkBox.setChecked(true);
                    }
                }
            }
        });

        // Checked state is restored from the data item because a recycled row keeps the previous
        // row's checkbox state; the upload cell is always cleared.
        if (liveCoverDeatil != null) {
            holder.checkBox.setChecked(liveCoverDeatil.isChecked);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.upload_iv.setOnClickListener(this);

        if (liveCoverDeatil != null) {
            GlideUtils.loadCircleImageView(context, holder.live_cover_iv, liveCoverDeatil.cover_pic_path);
        }


        return convertView;
    }

    @Override
    public void onClick(View v) {
        // 上传按钮：获取存储权限后打开图片裁剪
        switch (v.getId()) {
            case R.id.upload_iv:
                // The clip area keeps an 800:494 ratio, so on a 1080-pixel-wide screen the width
                // is 960 and the height is 494 * 960 / 800 = 592 after integer division.
                final int clipWidth = WindowManage.getDispaly((Activity) context).width - 120;
                final int clipHeight = 494 * clipWidth / 800;
                Acp.getInstance(context).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .setDeniedDialogState(false)
                                .setDeniedMessage(context.getString(R.string.external_state))
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                ImageSelectorUtils.showClip(context, clipWidth, clipHeight);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                            }
                        });
                break;
        }
    }

    /**
     * Built once per inflated row and stored as the view's tag, which getView reads back when a
     * row is recycled.
     */
    private class ViewHolder {
        public ImageView live_cover_iv;
        public ImageView selected_iv;
        public CheckBox checkBox;
        public ImageView upload_iv;

        public ViewHolder(View view) {
            live_cover_iv = (ImageView) view.findViewById(R.id.live_cover_iv);
            selected_iv = (ImageView) view.findViewById(R.id.selected_iv);
            checkBox = view.findViewById(R.id.checkBox);
            upload_iv = view.findViewById(R.id.upload_iv);
            view.setTag(this);
        }
    }

    /**
     * Switching mode clears any chosen cover and redraws so the checkboxes appear or disappear.
     */
    public void setIsDeleteStatus(boolean isDeleteStatus) {
        mIsDeleteStatus = isDeleteStatus;
        mIntSelectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns the cover chosen in normal mode, or null when none is chosen or the list is empty.
     */
    public LiveCoverBeen.LiveCoverDeatil getLiveCoverDeatil() {
        if (mIntSelectedIndex != -1 && liveCoverDeatilList.size() > 0) {
            return liveCoverDeatilList.get(mIntSelectedIndex);
        } else {
            return null;
        }
    }
}
