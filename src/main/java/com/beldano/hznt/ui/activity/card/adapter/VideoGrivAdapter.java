/*
 * Backs a grid of card videos. An item with an empty media_list is an add cell: it shows the add
 * image and calls Upload.backVideo. Any other item shows a cover and opens JCVideoPlayer with its
 * URL, title and thumb. The adapter reads the caller's list on every getView.
 */
package com.beldano.hznt.ui.activity.card.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.Videos;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 编辑名片里的视频格子: 每个视频显示封面, 点开播放; 没有视频地址的空项是"添加"格,
 * 点它由 Upload.backVideo 进入名片视频列表。
 */
public class VideoGrivAdapter extends BaseAdapter {
    private Context context;
    private List<Videos.ArtList> videos;
    private Upload upload;

    public interface Upload {
        void backVideo();
    }

    /**
     * isCreate(1 为新建名片)和 card_id 由名片编辑页带来; 新建和编辑的格子显示方式相同,
     * 进入视频列表时用的名片id由 Upload.backVideo 的实现自己给出
     */
    public VideoGrivAdapter(Context context, List<Videos.ArtList> videos, Upload upload, int isCreate, int card_id) {
        this.context = context;
        // The list is kept, not copied, so items are added to the caller's list and the grid is
        // then notified.
        this.videos = videos;
        this.upload = upload;
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
        return videos.size();
    }

    @Override
    public Videos.ArtList getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ui2_item_video_griv, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.ui2_video_griv_iv);
        ImageView playIv = (ImageView) convertView.findViewById(R.id.ui2_video_griv_play_iv);
        final Videos.ArtList video = getItem(position);
        // Both a null and an empty media_list mark the add cell.
        if (TextUtils.isEmpty(video.media_list)) {
            // "添加"格
            imageView.setImageResource(R.drawable.w_add_image);
            // Views are recycled, so each branch sets the image, play icon and click listener
            // again; otherwise a cell would keep a recycled row's state.
            playIv.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upload.backVideo();
                }
            });
        } else {
            // Uses the stored thumb when there is one. Otherwise it uses the video URL with a
            // snapshot query appended, so a frame serves as the cover.
            String thumb = !TextUtils.isEmpty(video.thumb) ? video.thumb
                    : video.media_list + "?x-oss-process=video/snapshot,t_1000,f_png,w_0,h_0";
            Glide.with(context).load(thumb).into(imageView);
            playIv.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, JCVideoPlayer.class);
                    intent.putExtra("url", video.media_list);
                    intent.putExtra("name", video.title);
                    // Only the stored thumb is passed, so it may be empty even when a cover was
                    // built above.
                    intent.putExtra("thumb", video.thumb);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
