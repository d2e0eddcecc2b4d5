/*
 * Shows upload pictures in an adapter view. An entry whose id equals "0000" shows the add-picture
 * drawable with no delete mark; any other entry loads its remote path through ImageUrl and
 * VolleyManager at 200 by 200. getView skips redrawing position 0 on repeated binds of a view that
 * already shows it, using isUpdate together with each holder's boundPosition. notifyDataSetChanged
 * sets isUpdate again, so the next bind redraws it.
 */
package com.beldano.hznt.ui.activity.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.resource.entity.UploadPictureEntity;
import com.beldano.myutil.request.volleyutils.VolleyManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.List;

public class UploadPictureAdapter extends BaseAdapter {

    private Context context;

    private List<UploadPictureEntity> uploadPictureEntities;

    private OnDeleteImageListener onDeleteImageListener;

    /**
     * Fixed by the constructor; when false, the delete mark is not wired and showPicture hides it.
     */
    private boolean isShowDeleteView = true;

    /**
     * When false, position 0 is not redrawn on later binds of a view already showing it. Callers set
     * it back to true to force a refresh of that position.
     */
    public boolean isUpdate = true;

    /**
     * Sets isUpdate before the super call, so the binds it triggers redraw position 0 once.
     */
    @Override
    public void notifyDataSetChanged() {
        isUpdate = true;
        super.notifyDataSetChanged();
    }

    public UploadPictureAdapter(Context context, List<UploadPictureEntity> uploadPictureEntities, boolean isShowDeleteView) {
        this.context = context;
        this.uploadPictureEntities = uploadPictureEntities;
        this.isShowDeleteView = isShowDeleteView;
    }

    public void setOnDeleteImageListener(OnDeleteImageListener onDeleteImageListener) {
        this.onDeleteImageListener = onDeleteImageListener;
    }

    @Override
    public int getCount() {
        return uploadPictureEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UploadPictureEntity entity = uploadPictureEntities.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.upload_picture_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (isShowDeleteView) {
            // Set on each bind, so the handler captures this bind's position.
            setOnClickListener(viewHolder, position);
        }
        // ListView often binds position 0 several times for measuring. After the first bind,
        // position 0 is skipped while its view still shows it, until isUpdate is set to true again.
        if (isUpdate || position > 0 || viewHolder.boundPosition != 0) {
            // E.g. a new view bound at 0 draws, then sets boundPosition to 0 and isUpdate to
            // false. The same view bound at 0 again is skipped. Another view bound at 0 has
            // boundPosition -1 or some other value, so it draws.
            showPicture(viewHolder, entity, position);
        }
        viewHolder.boundPosition = position;
            LogUtil.e("lurs", "" + "position:" + position);
            // Cleared after any bind of position 0, whether it was drawn or skipped.
            if (position == 0) {
                isUpdate = false;
            }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_release_resource_upload_pic, iv_upload_pic_delete;
        /**
         * -1 for a new holder, so its first bind never counts as already showing position 0.
         */
        int boundPosition = -1;

        public ViewHolder(View convertView) {
            iv_release_resource_upload_pic = (ImageView) convertView.findViewById(R.id.iv_release_resource_upload_pic);
            iv_upload_pic_delete = (ImageView) convertView.findViewById(R.id.iv_upload_pic_delete);
        }
    }

    private void setOnClickListener(ViewHolder viewHolder, final int position) {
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

    /**
     * 展示图片
     *
     * @param viewHolder
     */
    private void showPicture(ViewHolder viewHolder, UploadPictureEntity entity, int position) {
        // getId must not return null here, since equals is called on it without a check.
        if (uploadPictureEntities != null) {
            if (entity.getId().equals("0000")) {
                viewHolder.iv_release_resource_upload_pic.setImageResource(R.drawable.icon_add_pic);
                viewHolder.iv_upload_pic_delete.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.iv_upload_pic_delete.setVisibility(View.VISIBLE);
                // Unlike RlvUploadPictureAdapter, no local file is tried; only the remote path is
                // loaded.
                String url = entity.getPath();
                url = ImageUrl.getUrl(url);
                VolleyManager.loaderImage(context, viewHolder.iv_release_resource_upload_pic, url, 200, 200);
            }
            // Runs after both branches, so it overrides them.
            if (!isShowDeleteView) {
                viewHolder.iv_upload_pic_delete.setVisibility(View.INVISIBLE);
            }
        }

    }
}
