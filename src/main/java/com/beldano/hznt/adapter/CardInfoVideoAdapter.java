/*
 * Shows a card's videos in a RecyclerView as thumbnails with creation times, from a list of
 * CardInfo20 Video entries. Each thumbnail is an image requested from the video's path with a
 * snapshot query added. Tapping it starts JCVideoPlayer with the plain path.
 */
package com.beldano.hznt.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.CardInfo20;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.myutil.http.HttpManager;
import com.beldano.myutil.system.date.DateFormatUtil;

import java.util.List;

public class CardInfoVideoAdapter extends RecyclerView.Adapter {
    public interface UploadVideo {
        void uploadVideo();

        void deleteVideo(int position);
    }

    Context context;
    List<CardInfo20.DataBean.InfoBean.Video> list;
    UploadVideo uploadVideo;

    public CardInfoVideoAdapter(Context context, List<CardInfo20.DataBean.InfoBean.Video> list, UploadVideo uploadVideo) {
        this.context = context;
        this.list = list;
        this.uploadVideo = uploadVideo;
    }

    boolean is_show_delete = true;

    public void setIs_show_delete(boolean is_show_delete) {
        this.is_show_delete = is_show_delete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_info_video_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final CardInfo20.DataBean.InfoBean.Video video = list.get(position);
        // The query string asks the storage server for a PNG snapshot of the video instead of the
        // video itself, so the image loader receives a still frame.
        HttpManager.loaderImage(viewHolder.img, video.getPath() + "?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0", 300, 300);
        // Seconds times 1000L gives milliseconds as a long, so large timestamps do not overflow
        // int.
        viewHolder.create_time.setText(DateFormatUtil.forString(video.getCreate_time() * 1000L));
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The url extra carries the path without the snapshot query, so the player gets
                // the video itself.
                Intent intent = new Intent(context, JCVideoPlayer.class);
                intent.putExtra("url", video.getPath());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView pay_iv;
        TextView create_time;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            pay_iv = view.findViewById(R.id.pay_iv);
            create_time = view.findViewById(R.id.create_time);
        }
    }
}
