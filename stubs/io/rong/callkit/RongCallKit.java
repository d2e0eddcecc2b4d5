// Stand-in for the RongCloud IM SDK (not served): its call kit; keeps the provider that lists a group's members for group calls.
package io.rong.callkit;

import java.util.ArrayList;

public class RongCallKit {

    public interface OnGroupMembersResult {
        void onGotMemberList(ArrayList<String> members);
    }

    public interface GroupMembersProvider {
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    private static GroupMembersProvider sGroupMembersProvider;

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        sGroupMembersProvider = provider;
    }

    public static GroupMembersProvider getGroupMemberProvider() {
        return sGroupMembersProvider;
    }
}
