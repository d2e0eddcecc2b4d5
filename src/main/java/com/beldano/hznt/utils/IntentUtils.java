/*
 * Sends the user to the right screen for a live item or a web page. startActivity checks the
 * live-info response and builds an explicit intent. When playback is 0 the intent targets the live
 * player and carries the stream link, host id, chat room id and an optional numeric article id.
 * Otherwise it targets the video player with link, thumbnail and title. A toast explains each
 * early return. startWebViewActivity is static and opens the in-app web page from any Context.
 */
package com.beldano.hznt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beldano.hznt.domain.LiveInfo;
import com.beldano.hznt.ui.activity.web.WebActivity;
import com.beldano.hznt.ui.video.JCVideoPlayer;
import com.beldano.liveshow.SMGLiveConst;
import com.beldano.liveshow.ui.activity.LivePlayerActivity2;
import com.beldano.myutil.system.common.ToastUtils;

/**
 * 界面跳转：进入直播间(直播中进播放器，已结束播放回放)、打开网页
 */
public class IntentUtils {

    /**
     * Screen that launches the player; when it is null, startActivity only shows the failure
     * toast.
     */
    private Activity activity;

    public IntentUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 根据直播详情进入直播间：playback 为0表示正在直播，进入直播播放界面；否则播放回放地址
     */
    public void startActivity(LiveInfo liveInfo) {
        if (activity == null || liveInfo == null || liveInfo.getData() == null
                || liveInfo.getData().info == null) {
            ToastUtils.makeShortMessage("获取直播信息失败");
            return;
        }
        LiveInfo.Info info = liveInfo.getData().info;
        if (TextUtils.isEmpty(info.link)) {
            ToastUtils.makeShortMessage("暂无直播");
            return;
        }
        Intent intent;
        // Any non-zero playback value, not just 1, selects the replay branch.
        if (info.playback == 0) {
            //进入直播
            SMGLiveConst.setVideoType("video_player");
            intent = new Intent(activity, LivePlayerActivity2.class);
            intent.putExtra(LivePlayerActivity2.LIVE_URL, info.link);//直播地址
            intent.putExtra(LivePlayerActivity2.AUTHOR_ID, String.valueOf(info.user_id));//主播的user_id
            intent.putExtra(LivePlayerActivity2.ROOM_ID, info.rong_roomid);//融云聊天室Id
            // Only an all-digit id is passed. "123" becomes the extra 123, while null, "" or "12a"
            // leaves the extra out, so parseInt never sees a non-number.
            if (info.article_id != null && info.article_id.matches("\\d+")) {
                intent.putExtra(LivePlayerActivity2.ARTICLE_ID, Integer.parseInt(info.article_id));//直播的ID
            }
        } else {
            //回放
            intent = new Intent(activity, JCVideoPlayer.class);
            intent.putExtra("url", info.link);
            intent.putExtra("thumb", info.path);
            intent.putExtra("name", info.title);
        }
        activity.startActivity(intent);
    }

    /**
     * 打开网页
     */
    public static void startWebViewActivity(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // A Context that is not an Activity, such as the application, has no task to start into,
        // so NEW_TASK is added or the start would be rejected.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
