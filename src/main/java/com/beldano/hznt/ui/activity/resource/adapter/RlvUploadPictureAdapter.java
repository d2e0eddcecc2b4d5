/*
 * Shows upload pictures in a RecyclerView. An entry whose id equals "0000" shows the add-picture
 * drawable with its delete mark hidden. Any other entry shows a bitmap decoded from its local path
 * when that path is non-empty and decodes; otherwise it loads its remote path through ImageUrl and
 * VolleyManager at 200 by 200. Each bind redraws the picture, wires the delete mark only when
 * isShowDeleteView is true, and wires the row click. Both handlers pass the position captured at
 * bind time to their listener and skip the call when none is set.
 */
package com.beldano.hznt.ui.activity.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.resource.entity.UploadPictureEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.img.util.ImageUrl;
import com.yho.image.utils.ImageUtils;

import java.util.List;

public class RlvUploadPictureAdapter extends RecyclerView.Adapter<RlvUploadPictureAdapter.PictureViewHolder> {
    private Context context;

    /**
     * The caller's list itself; getItemCount reads its current size, so it must not be null.
     */
    private List<UploadPictureEntity> uploadPictureEntities;

    private OnDeleteImageListener onDeleteImageListener;

    public OnItemClickListener onItemClickListener;

    /**
     * Fixed by the constructor; when false, the delete mark is not wired and showPicture hides it.
     */
    private boolean isShowDeleteView = true;

    public RlvUploadPictureAdapter(Context context, List<UploadPictureEntity> uploadPictureEntities, boolean isShowDeleteView) {
        this.context = context;
        this.uploadPictureEntities = uploadPictureEntities;
        this.isShowDeleteView = isShowDeleteView;
    }

    public void setOnDeleteImageListener(OnDeleteImageListener onDeleteImageListener) {
        this.onDeleteImageListener = onDeleteImageListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root layout params are not taken from the XML.
        return new PictureViewHolder(LayoutInflater.from(context).inflate(R.layout.upload_picture_item, null));
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        // Listeners are set anew on each bind, so they capture this bind's position.
        showPicture(holder, position);
        if (isShowDeleteView) {
            setOnClickListener(holder, position);
        }
        setOnItemClickListener(holder, position);
    }

    static public class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_release_resource_upload_pic, iv_upload_pic_delete;

        public PictureViewHolder(View convertView) {
            super(convertView);
            iv_release_resource_upload_pic = (ImageView) convertView.findViewById(R.id.iv_release_resource_upload_pic);
            iv_upload_pic_delete = (ImageView) convertView.findViewById(R.id.iv_upload_pic_delete);
        }
    }

    @Override
    public int getItemCount() {
        return uploadPictureEntities.size();
    }

    /**
     * 展示图片
     *
     * @param viewHolder
     */
    private void showPicture(PictureViewHolder viewHolder, int position) {
        if (uploadPictureEntities != null) {
            UploadPictureEntity entity = uploadPictureEntities.get(position);
            // Entries that are null or have a null id are not drawn, so a recycled holder keeps
            // its previous picture.
            if (entity != null && entity.getId() != null) {
                if (entity.getId().equals("0000")) {
                    viewHolder.iv_release_resource_upload_pic.setImageResource(R.drawable.icon_add_pic);
                    viewHolder.iv_upload_pic_delete.setVisibility(View.INVISIBLE);
                } else {
                    String path = entity.getLocal_path();
                    // Made visible before the path checks; the isShowDeleteView check below can
                    // still hide it.
                    viewHolder.iv_upload_pic_delete.setVisibility(View.VISIBLE);
                    if (path != null && !path.equals("")) {
                        // A null bitmap from the local file falls back to the remote path, the
                        // same as an empty local path.
                        Bitmap bitmap = ImageUtils.getSmallBitmap(path);
                        if (bitmap != null) {
                            viewHolder.iv_release_resource_upload_pic.setImageBitmap(bitmap);
                        } else {
                            String url = entity.getPath();
                            url = ImageUrl.getUrl(url);
                            VolleyManager.loaderImage(context, viewHolder.iv_release_resource_upload_pic, url, 200, 200);
                        }
                    } else {
                        String url = entity.getPath();
                        url = ImageUrl.getUrl(url);
                        VolleyManager.loaderImage(context, viewHolder.iv_release_resource_upload_pic, url, 200, 200);
                    }
                }
                // Runs after either branch, so it wins over both.
                if (!isShowDeleteView) {
                    viewHolder.iv_upload_pic_delete.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void setOnClickListener(PictureViewHolder viewHolder, final int position) {
        viewHolder.iv_upload_pic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteImageListener != null) {
                    onDeleteImageListener.onDeleteImageListener(position);
                }
            }
        });
    }

    public interface OnDeleteImageListener {
        public void onDeleteImageListener(int position);
    }

    private void setOnItemClickListener(final PictureViewHolder holder, final int position) {
        // The whole item view is the click target, for the placeholder and for pictures alike.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(holder, position);
                }
            }
        });
    }

    /**
     * Fired on an item click with the holder and the bound position.
     */
    public interface OnItemClickListener {
        public void setOnItemClickListener(RecyclerView.ViewHolder viewHolder, int position);
    }
}
