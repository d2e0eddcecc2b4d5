// Stand-in for the yzx IM SDK (not served): one conversation.
package com.yzxIM.data.db;

public class ConversationInfo {

    private final String targetId;
    private final String conversationTitle;

    public ConversationInfo(String targetId, String conversationTitle) {
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }
}
