// Stand-in for the RongCloud IM SDK (not served): a conversation as a conversation-list row sees it (title from the user/group cache, latest message, unread count).
package io.rong.imkit.model;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation conversation;
    private final String title;

    private UIConversation(Conversation conversation, String title) {
        this.conversation = conversation;
        this.title = title;
    }

    public static UIConversation obtain(Conversation conversation) {
        String title = conversation.getConversationTitle();
        String targetId = conversation.getTargetId();
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            if (group != null && group.getName() != null) {
                title = group.getName();
            }
        } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            if (user != null && user.getName() != null) {
                title = user.getName();
            }
        }
        return new UIConversation(conversation, title == null ? targetId : title);
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessageContent();
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }
}
