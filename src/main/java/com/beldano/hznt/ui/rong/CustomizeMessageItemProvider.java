/*
 * Renders the video message row. newView inflates the layout and caches its three child views in a
 * ViewHolder stored as the view's tag, and bindView reads that tag to fill them. A message without
 * a thumbnail is treated as a still-uploading placeholder whose thumbnail comes from its local
 * video path. Tapping a row opens JCVideoPlayer with the video address.
 */
package com.beldano.hznt.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.hznt.utils.imgae.CutVideo;
import com.bumptech.glide.Glide;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 小视频消息的展示：缩略图加播放按钮，点击全屏播放。
 * 视频还在上传时（占位消息）显示本地缩略图和"上传中"。
 */
@ProviderTag(messageContent = CustomizeMessage.class, showProgress = false)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {

    private static class ViewHolder {
        ImageView thumbIv;
        ImageView playIv;
        TextView stateTv;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.ui2_rc_item_video_message, group, false);
        ViewHolder holder = new ViewHolder();
        holder.thumbIv = (ImageView) view.findViewById(R.id.ui2_video_thumb_iv);
        holder.playIv = (ImageView) view.findViewById(R.id.ui2_video_play_iv);
        holder.stateTv = (TextView) view.findViewById(R.id.ui2_video_state_tv);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CustomizeMessage content, UIMessage message) {
        // Relies on newView having set the ViewHolder tag; rows are recycled, so every child view
        // is reset on each bind.
        ViewHolder holder = (ViewHolder) v.getTag();
        String thumb = content.getThumbUrl();
        // Content with no comma, or with an empty part before the comma, counts as uploading.
        boolean uploading = TextUtils.isEmpty(thumb);
        if (uploading) {
            // 占位消息：content 是本地视频路径，缩略图在本地
            thumb = content.getVideoUrl() == null ? null : CutVideo.getImagePath(content.getVideoUrl());
        }
        if (!TextUtils.isEmpty(thumb)) {
            Glide.with(v.getContext()).load(thumb).into(holder.thumbIv);
        } else {
            // Clears the image so a recycled row does not keep the previous message's thumbnail.
            holder.thumbIv.setImageDrawable(null);
        }
        boolean sending = message.getSentStatus() == Message.SentStatus.SENDING;
        // Only a placeholder still in SENDING shows the state text in place of the play icon; a
        // placeholder whose send has ended or failed shows the play icon.
        holder.stateTv.setVisibility(uploading && sending ? View.VISIBLE : View.GONE);
        holder.playIv.setVisibility(uploading && sending ? View.GONE : View.VISIBLE);
    }

    @Override
    public Spannable getContentSummary(CustomizeMessage data) {
        // Returns null; the overload taking a Context supplies the summary text.
        return null;
    }

    @Override
    public Spannable getContentSummary(Context context, CustomizeMessage data) {
        return new SpannableString(context.getString(R.string.ui2_summary_video));
    }

    @Override
    public void onItemClick(View view, int position, CustomizeMessage content, UIMessage message) {
        // For a placeholder this is the local file path, so the player opens the local file, and
        // the thumb extra is then null.
        String url = content.getVideoUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(view.getContext(), JCVideoPlayer.class);
        intent.putExtra("url", url);
        intent.putExtra("thumb", content.getThumbUrl());
        // Lets the activity start from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
