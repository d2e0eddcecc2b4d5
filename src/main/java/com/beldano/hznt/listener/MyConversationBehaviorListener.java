/*
 * Handles taps in a RongIM conversation screen. A portrait tap in a group chat goes to
 * GroupUserPortraitClick when the group id can be read from the hosting Activity's intent URI. Any
 * other portrait tap with a user id opens CardInfoActivity for that user. A non-empty link tap
 * opens the in-app web view. Long presses and message taps return false, so RongIM's default
 * handling runs.
 */
package com.beldano.hznt.listener;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.beldano.hznt.ui.activity.card.CardInfoActivity;
import com.beldano.hznt.utils.GroupUserPortraitClick;
import com.beldano.hznt.utils.IntentUtils;
import com.beldano.hznt.utils.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 会话界面的点击事件：
 * 点击头像打开对方名片(群聊中按群的加好友限制处理)，点击链接用应用内网页打开。
 * 返回 true 时不再执行融云自带的处理。
 */
public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        // A null user or an empty id returns false, so RongIM's own handling still runs.
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            return false;
        }
        LogUtil.e("onUserPortraitClick", "user_id: " + user.getUserId());
        // This callback does not receive the group id, so it is read from the launching intent. If
        // that yields nothing, the tap falls through to the card page below.
        if (conversationType == Conversation.ConversationType.GROUP) {
            String groupId = getTargetId(context);
            if (!TextUtils.isEmpty(groupId)) {
                new GroupUserPortraitClick(context, groupId, user.getUserId(), user.getName(),
                        user.getPortraitUri() == null ? null : user.getPortraitUri().toString()).processUserClick();
                return true;
            }
        }
        CardInfoActivity.start(context, user.getUserId());
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

    /**
     * 消息点击交给各消息的展示模板处理(如小视频消息在模板中播放)
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        // The third argument is an empty string.
        IntentUtils.startWebViewActivity(context, link, "");
        // Returning true after opening the page tells RongIM not to handle the link as well.
        return true;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * 会话界面由 uri(…/conversation/group?targetId=xx) 打开，从中取会话id
     */
    private String getTargetId(Context context) {
        // Only an Activity carries an intent. Any other context returns null, which sends a group
        // tap to CardInfoActivity.
        if (context instanceof Activity) {
            Uri data = ((Activity) context).getIntent().getData();
            if (data != null) {
                // Returns null when the URI has no targetId parameter.
                return data.getQueryParameter("targetId");
            }
        }
        return null;
    }
}
