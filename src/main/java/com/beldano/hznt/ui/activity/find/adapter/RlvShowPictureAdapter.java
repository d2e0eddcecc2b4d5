/*
 * Shows a list of pictures for a resource being uploaded, where an entry whose id is
 * DEFAULT_PIC_ID is drawn as the add-picture tile with no delete icon. Each bind loads the image,
 * either from a URL when the entry has no local path or from its path otherwise, and then wires
 * the delete icon and the whole row to the listeners the host sets. isShowDeleteView decides both
 * whether the delete icon stays visible and whether it gets a click listener. isEdit selects
 * between two branches that load and click the same way. Listeners are read at click time, so they
 * can be set after the adapter is attached.
 */
package com.beldano.hznt.ui.activity.find.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.myview.XCRoundRectImageView;
import com.beldano.hznt.ui.activity.resource.entity.UploadPictureEntity;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.img.util.ImageUrl;

import java.util.List;

/**
 * 用途：发布资源的图片上传
 */

public class RlvShowPictureAdapter extends RecyclerView.Adapter<RlvShowPictureAdapter.PictureViewHolder> {
    /**
     * Marks the placeholder entry; it is compared with equals, so the entry's id must match this
     * string exactly.
     */
    public static final String DEFAULT_PIC_ID = "0000";
    //接受传递过来的图片列表
    private List<UploadPictureEntity> uploadPictureList;
    //上下文环境
    private Context context;
    //是否显示删除图标
    private boolean isShowDeleteView = true;
    private String lever;

    //是否可以编辑
    private boolean isEdit = false;

    //定义接口
    private OnDeleteImageListener onDeleteImageListener;

    /**
     * Public as well as settable; while it is null, row clicks do nothing.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnDeleteImageListener(OnDeleteImageListener onDeleteImageListener) {
        this.onDeleteImageListener = onDeleteImageListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //初始化数据
    public RlvShowPictureAdapter(Context context, List<UploadPictureEntity> uploadPictureList,
                                 boolean isShowDeleteView,
                                 boolean isEdit) {
        this.context = context;
        this.uploadPictureList = uploadPictureList;
        this.isShowDeleteView = isShowDeleteView;
        this.isEdit = isEdit;
    }
    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.upload_picture_item,null);
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        //显示上传的图片
        showPicture(holder,position);
        //点击删除图标的时候删除图片
        if (isShowDeleteView)
        {
            // The position is captured at bind time, so the listener reports the position the row
            // had when it was last bound.
            setOnClickListener(holder,position);
        }
        //点击条目，预览图片
        setOnItemClickListener(holder,position);
    }

    @Override
    public int getItemCount() {
        // The placeholder entry is counted too, so a list holding only the add tile has one item.
        return uploadPictureList.size();
    }

    //创建对象
    public static class PictureViewHolder extends RecyclerView.ViewHolder{
        XCRoundRectImageView iv_release_resource_upload_pic;
        ImageView iv_upload_pic_delete;
        public PictureViewHolder(View view) {
            super(view);
            iv_release_resource_upload_pic = (XCRoundRectImageView)
                    view.findViewById(R.id.iv_release_resource_upload_pic);
            iv_upload_pic_delete =
                    (ImageView) view.findViewById(R.id.iv_upload_pic_delete);
        }
    }

    /**
     * 显示图片，默认条目显示添加图标
     */
    private void showPicture(PictureViewHolder holder, int position) {
        //获取图片
        if (uploadPictureList!=null){
            UploadPictureEntity result = uploadPictureList.get(position);
            // An entry that is null or has a null id is skipped, and the recycled holder keeps
            // whatever it showed before.
            if (result!=null&&result.getId()!=null){
                if (result.getId().equals(DEFAULT_PIC_ID)) {
                    holder.iv_release_resource_upload_pic.setImageResource(R.drawable.icon_add_pic);
                    // INVISIBLE keeps the icon's space in the layout, so the add tile stays the
                    // same size as the picture tiles.
                    holder.iv_upload_pic_delete.setVisibility(View.INVISIBLE);
                } else {
                    String pathDir =  result.getLocal_path();
                    holder.iv_upload_pic_delete.setVisibility(View.VISIBLE);
                    // A picture without a local file is a remote image: its path is turned into a
                    // full URL through ImageUrl.
                    if (pathDir==null||pathDir.equals(""))
                    {
                        String imageUrl= ImageUrl.getUrl(result.getPath());
                        //加载网络图片
                        HttpManager.loaderImage(context,holder.iv_release_resource_upload_pic,imageUrl,300,300);
                    }else
                    {
                        // Both branches load the picture's path the same way; only the publish
                        // branch also logs.
                        if (isEdit)
                        {
                            //=========================修改资源==============================================
                            //加载本地图片
                            HttpManager.loaderImage(context,
                                    holder.iv_release_resource_upload_pic,result.getPath(),300,300);
                        }else
                        {
                            //=========================发布资源==============================================
                            LogUtil.e("============result.getData().getLevel()=================="
                                    ,""+lever);
                            //加载本地图片
                            HttpManager.loaderImage(context,holder.iv_release_resource_upload_pic,result.getPath(),300,300);
                        }
                        if (!isShowDeleteView) {
                            holder.iv_upload_pic_delete.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Runs after either branch, so with deletion off the icon ends up hidden even
                // after it was set VISIBLE above.
                if (!isShowDeleteView) {
                    holder.iv_upload_pic_delete.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    //监听点击事件
    private void setOnClickListener(PictureViewHolder holder,final int position) {
        holder.iv_upload_pic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no delete listener set, taps on the icon are ignored.
                if (onDeleteImageListener!=null)
                {
                    onDeleteImageListener.onDeleteImageListener(position);
                }
            }
        });

    }

    /**
     * 点击条目，预览图片
     * @param holder
     * @param position
     */
    private void setOnItemClickListener(final PictureViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null)
                {
                    // Both modes pass the holder and the bound position unchanged to the same
                    // callback.
                    if (isEdit)
                    {
                        //=========================修改资源==============================================
                        onItemClickListener.setOnItemClickListener(holder,position);
                    }else
                    {
                        //=========================发布资源==============================================
                        onItemClickListener.setOnItemClickListener(holder,position);
                    }
                }
            }
        });
    }

    //自定义删除图片接口
    public interface OnDeleteImageListener
    {
       /**
        * Receives the position of the tapped picture; this adapter does not remove the entry
        * itself, so the implementer must update the list and notify.
        */
       void onDeleteImageListener(int position);
    }

    //自定义条目点击事件
    public interface OnItemClickListener
    {
        /**
         * Gets the ViewHolder as well as the position, so the receiver can reach the row's views.
         */
        void setOnItemClickListener(RecyclerView.ViewHolder holder,int position);
    }
}
