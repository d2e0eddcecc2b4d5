// Stand-in for the RongCloud IM SDK (not served): in-memory caches of users, groups and group nicknames; on a miss it asks the provider the app set (keeping the answer when caching is on).
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager sInstance = new RongUserInfoManager();

    private final Map<String, UserInfo> mUsers = new HashMap<String, UserInfo>();
    private final Map<String, Group> mGroups = new HashMap<String, Group>();
    private final Map<String, GroupUserInfo> mGroupUsers = new HashMap<String, GroupUserInfo>();

    private RongIM.UserInfoProvider mUserInfoProvider;
    private boolean mCacheUserInfo = true;
    private RongIM.GroupInfoProvider mGroupInfoProvider;
    private boolean mCacheGroupInfo = true;
    private RongIM.GroupUserInfoProvider mGroupUserInfoProvider;
    private boolean mCacheGroupUserInfo = true;

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCache) {
        mUserInfoProvider = provider;
        mCacheUserInfo = isCache;
    }

    public void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean isCache) {
        mGroupInfoProvider = provider;
        mCacheGroupInfo = isCache;
    }

    public void setGroupUserInfoProvider(RongIM.GroupUserInfoProvider provider, boolean isCache) {
        mGroupUserInfoProvider = provider;
        mCacheGroupUserInfo = isCache;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = mUsers.get(userId);
        if (info == null && mUserInfoProvider != null) {
            info = mUserInfoProvider.getUserInfo(userId);
            if (info != null && mCacheUserInfo) {
                mUsers.put(userId, info);
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        Group group = mGroups.get(groupId);
        if (group == null && mGroupInfoProvider != null) {
            group = mGroupInfoProvider.getGroupInfo(groupId);
            if (group != null && mCacheGroupInfo) {
                mGroups.put(groupId, group);
            }
        }
        return group;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        if (groupId == null || userId == null) {
            return null;
        }
        String key = groupId + "|" + userId;
        GroupUserInfo info = mGroupUsers.get(key);
        if (info == null && mGroupUserInfoProvider != null) {
            info = mGroupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (info != null && mCacheGroupUserInfo) {
                mGroupUsers.put(key, info);
            }
        }
        return info;
    }

    public void setUserInfo(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            mUsers.put(info.getUserId(), info);
        }
    }

    public void setGroupInfo(Group group) {
        if (group != null && group.getId() != null) {
            mGroups.put(group.getId(), group);
        }
    }

    public void setGroupUserInfo(GroupUserInfo info) {
        if (info != null && info.getGroupId() != null && info.getUserId() != null) {
            mGroupUsers.put(info.getGroupId() + "|" + info.getUserId(), info);
        }
    }
}
