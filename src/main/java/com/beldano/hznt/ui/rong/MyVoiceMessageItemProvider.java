/*
 * Renders voice messages as a duration label and plays one clip at a time on tap. A long press
 * opens VoiceTextActivity for clips that have a web address. One MediaPlayer and the URI it plays
 * are shared by all rows, so starting a clip always stops the previous one, and tapping the clip
 * that is playing only stops it.
 */
package com.beldano.hznt.ui.rong;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.card.VoiceTextActivity;
import com.beldano.hznt.utils.LogUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.VoiceMessage;

/**
 * 语音消息的展示：显示时长，点击播放（再点停止），长按转文字（VoiceTextActivity）
 */
@ProviderTag(messageContent = VoiceMessage.class)
public class MyVoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {

    /**
     * Holds the application context, so the long-lived player never keeps an Activity alive.
     */
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * URI of the clip now playing, or null; compared on each tap to tell a stop from a new play.
     */
    private Uri playingUri;

    public MyVoiceMessageItemProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.ui2_rc_item_voice_message, group, false);
    }

    @Override
    public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
        TextView durationTv = (TextView) v.findViewById(R.id.ui2_voice_tv);
        // Seconds followed by a double quote, so a duration of 5 shows as 5".
        durationTv.setText(content.getDuration() + "\"");
    }

    @Override
    public Spannable getContentSummary(VoiceMessage data) {
        return new SpannableString(context.getString(R.string.ui2_summary_voice));
    }

    @Override
    public void onItemClick(View view, int position, VoiceMessage content, UIMessage message) {
        Uri uri = content.getUri();
        // Computed before stop, which clears playingUri; tapping clip A while A plays gives same
        // true, so A stops and nothing restarts.
        boolean same = uri != null && uri.equals(playingUri);
        stop();
        if (uri == null || same) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A clip that ends on its own releases the player and clears playingUri, so
                    // the next tap on it plays it again.
                    stop();
                }
            });
            // prepare is synchronous; playingUri is set only after start succeeds.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playingUri = uri;
        } catch (Exception e) {
            LogUtil.e("MyVoiceMessageItemProvider", "播放语音失败:" + e.getMessage());
            // Any failure releases the half-built player and leaves nothing marked as playing.
            stop();
        }
    }

    @Override
    public void onItemLongClick(View view, int position, VoiceMessage content, UIMessage message) {
        // 语音转文字：只有已上传的语音有网络地址
        Uri uri = content.getUri();
        // startsWith http accepts both http and https; null, schemeless and local file URIs are
        // ignored.
        if (uri == null || uri.getScheme() == null || !uri.getScheme().startsWith("http")) {
            return;
        }
        Intent intent = new Intent(view.getContext(), VoiceTextActivity.class);
        intent.putExtra("oss_link", uri.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }

    private void stop() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException when the player never reached a prepared or
                // started state, for example after a failed prepare; it is swallowed so release
                // still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingUri = null;
    }
}
