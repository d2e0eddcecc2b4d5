// Stand-in for the yzx IM SDK (not served): the IM server is not reachable, so there are no conversations; status listeners go to UCSManager.
package com.yzxIM;

import android.content.Context;

import com.yzxIM.data.CategoryId;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxtcp.UCSManager;
import com.yzxtcp.listener.ISdkStatusListener;

import java.util.ArrayList;
import java.util.List;

public class IMManager {

    private static IMManager instance;

    private IMManager() {
    }

    public static synchronized IMManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    public void setISdkStatusListener(ISdkStatusListener listener) {
        UCSManager.addISdkStatusListener(listener);
    }

    public List<ConversationInfo> getConversationList(CategoryId categoryId) {
        return new ArrayList<ConversationInfo>();
    }
}
