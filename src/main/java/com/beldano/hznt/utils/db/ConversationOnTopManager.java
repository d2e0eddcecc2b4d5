/*
 * Gives access to the pinned conversations of the logged-in user by delegating to DbOperateUtils.
 */
package com.beldano.hznt.utils.db;

import com.beldano.myutil.entity.OnTopConversation;
import com.beldano.myutil.util.DbOperateUtils;

import java.util.List;

public class ConversationOnTopManager {
    private static ConversationOnTopManager sInstance;

    public static ConversationOnTopManager getInstance() {
        // The instance is created lazily on the first call and reused afterwards.
        if (sInstance == null) {
            sInstance = new ConversationOnTopManager();
        }
        return sInstance;
    }

    public List<OnTopConversation> getCurLoginUserOntopConversation() {
        return DbOperateUtils.getInstance().getCurrentLoginUserOnTopConversationList();
    }
}
