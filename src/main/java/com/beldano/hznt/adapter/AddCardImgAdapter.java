/*
 * Shows card images in a RecyclerView, drawing any empty string entry as the add-photo slot.
 * Tapping that slot calls back to the owner to upload. Tapping a real image opens
 * ImagePagerActivity over the non-empty URLs, and the delete badge calls back with the row's
 * position. The list is kept by reference, so the owner changes it and notifies the adapter.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.ui.imagelook.ImagePagerActivity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddCardImgAdapter extends RecyclerView.Adapter {
    /**
     * Implemented by the owner: uploadImg runs when the empty slot is tapped, and deleteImg runs
     * with the bound position of a non-empty image whose delete badge is tapped.
     */
    public interface UploadImg {
        void uploadImg();

        void deleteImg(int index);
    }

    Context context;
    List<String> list;
    UploadImg uploadImg;

    public AddCardImgAdapter(Context context, List<String> list, UploadImg uploadImg) {
        this.context = context;
        this.list = list;
        this.uploadImg = uploadImg;
    }

    /**
     * Read only while binding, so a change through setIs_show_delete shows once rows are bound
     * again; it never affects the empty slot, whose badge is always hidden.
     */
    boolean is_show_delete = true;

    public void setIs_show_delete(boolean is_show_delete) {
        this.is_show_delete = is_show_delete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_card_img_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final String url = list.get(position);
        // An empty or null entry is drawn as the add button with no delete badge.
        if (TextUtils.isEmpty(url)) {
            viewHolder.img.setImageResource(R.drawable.releasedy_addphotos);
            viewHolder.delete.setVisibility(View.GONE);
        } else {
            HttpManager.loaderImage(viewHolder.img, url, 300, 300);
            LogUtil.e("----------", url);
            if (is_show_delete) {
                viewHolder.delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.delete.setVisibility(View.GONE);
            }
        }
        // Listeners are set on every bind so they capture this row's url and position; a reused
        // holder drops those of its previous row.
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(url)) {
                    if (uploadImg != null) {
                        uploadImg.uploadImg();
                    }
                } else {
                    // The pager receives only the non-empty URLs, in list order, with image_index
                    // set to this row's position.
                    ArrayList<String> image_urls = new ArrayList<>();
                    for (String img : list) {
                        if (!TextUtils.isEmpty(img)) {
                            image_urls.add(img);
                        }
                    }
                    // The intent is built with the application instance but started from the
                    // adapter's context.
                    Intent intent = new Intent(MyApplication.getInstance(), ImagePagerActivity.class);
                    intent.putExtra("image_urls", image_urls);
                    intent.putExtra("image_index", position);
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing for the add slot or when no callback was given.
                if (!TextUtils.isEmpty(url) && uploadImg != null) {
                    uploadImg.deleteImg(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView delete;
        View card_view;
        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            delete = view.findViewById(R.id.delete);
            card_view = view.findViewById(R.id.card_view);
        }
    }
}
