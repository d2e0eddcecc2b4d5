/*
 * RecyclerView adapter for a grid of video urls in which an empty string stands for the add tile.
 * Each bound item shows either the add image or a snapshot thumbnail with a play icon and an
 * optional delete button. Taps go back to the host through the UploadVideo callbacks or open the
 * JCVideoPlayer screen. The host owns the list and its order, and the adapter only reads it.
 */
package com.beldano.hznt.ui.activity.card;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.myutil.http.HttpManager;

import java.util.List;

/**
 * 添加名片的时候为视频做的recyclerview adapter
 */
public class AddCardVideoAdapter extends RecyclerView.Adapter{
    Context context;
    List<String> list;//数据List
    /**
     * Receives add and delete requests; when null, those taps are ignored.
     */
    UploadVideo uploadVideo;
    /**
     * When false, video items hide their delete button; the add tile never shows one. Takes effect
     * on the next bind.
     */
    boolean is_show_delete = true;//是否显示删除按钮
    public AddCardVideoAdapter(Context context,List<String> list,UploadVideo uploadVideo) {
        this.context = context;
        this.list = list;
        this.uploadVideo = uploadVideo;
    }
    public interface UploadVideo{//定义回调方法的接口
        void uploadVideo();//上传视频
        void deleteVideo(int position);//删除视频
    }
    public void setIs_show_delete(boolean is_show_delete) {
        this.is_show_delete = is_show_delete;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder
        View view = LayoutInflater.from(context).inflate(R.layout.add_card_video_list_item, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //绑定view 添加逻辑代码
        final ViewHolder viewHolder = (ViewHolder) holder;
        // An empty path marks the add tile.
        final String path = list.get(position);

        if (TextUtils.isEmpty(path)){
            viewHolder.img.setImageResource(R.drawable.editorcad_addplay);
            viewHolder.delete.setVisibility(View.GONE);
            viewHolder.pay_iv.setVisibility(View.GONE);
        }else {
            // Loads a PNG frame snapshot of the video through the x-oss-process query on its OSS
            // url, not the video itself, at 300 by 300.
            HttpManager.loaderImage(viewHolder.img, path + "?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0",300,300);
            if(is_show_delete) {
                viewHolder.delete.setVisibility(View.VISIBLE);
            } else{
                viewHolder.delete.setVisibility(View.GONE);
            }
            viewHolder.pay_iv.setVisibility(View.VISIBLE);
        }

        // The add tile asks the host to upload; a video opens the player with its url under the
        // extra "url".
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(path)){
                    if (uploadVideo!=null){
                        uploadVideo.uploadVideo();//上传
                    }
                }else {
                    Intent intent = new Intent(context, JCVideoPlayer.class);//跳转至播放页面播放视频
                    intent.putExtra("url", path);//传入视频地址
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(path) && uploadVideo!=null){
                    // Reports the position captured at bind time, which matches the list only
                    // until items shift without a rebind.
                    uploadVideo.deleteVideo(position);
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    private class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        ImageView delete;
        ImageView pay_iv;
        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            pay_iv = (ImageView) itemView.findViewById(R.id.pay_iv);
        }
    }
}
