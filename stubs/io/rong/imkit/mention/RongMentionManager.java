// Stand-in for the RongCloud IM SDK (not served): keeps the provider that lists a group's members for @-mentions.
package io.rong.imkit.mention;

import io.rong.imkit.RongIM;

public class RongMentionManager {
    private static final RongMentionManager sInstance = new RongMentionManager();
    private RongIM.IGroupMembersProvider mGroupMembersProvider;

    private RongMentionManager() {
    }

    public static RongMentionManager getInstance() {
        return sInstance;
    }

    public void setGroupMembersProvider(RongIM.IGroupMembersProvider provider) {
        mGroupMembersProvider = provider;
    }

    public RongIM.IGroupMembersProvider getGroupMembersProvider() {
        return mGroupMembersProvider;
    }
}
