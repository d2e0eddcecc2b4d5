// Stand-in for the RongCloud IM SDK (not served): the IM kit facade over the in-memory RongIMClient; keeps the context, message types, providers, listeners and caches; open conversation screens are shown again as messages arrive and as user or group info is refreshed.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Holds listeners, providers and message templates in static or singleton fields and passes
 * connection, conversation and message calls on to RongIMClient. Each received message goes first
 * to RongExtensionManager, then to the app's listener, then to every screen registered through
 * addShownConversation. A user, group or group-member refresh calls those screens again with a
 * null message and a count of zero, so they redraw from the cache.
 */
public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM sInstance = new RongIM();
    private static Context sContext;
    private static RongIMClient.OnReceiveMessageListener sReceiveMessageListener;
    private static ConversationListBehaviorListener sConversationListBehaviorListener;
    private static ConversationBehaviorListener sConversationBehaviorListener;
    /** 打开着的会话界面，收到消息时刷新 */
    private static final List<RongIMClient.OnReceiveMessageListener> sKitListeners = new ArrayList<RongIMClient.OnReceiveMessageListener>();

    private final List<IContainerItemProvider.MessageProvider> mTemplates = new ArrayList<IContainerItemProvider.MessageProvider>();
    private UserInfo mCurrentUserInfo;
    private boolean mMessageAttachedUserInfo;
    private boolean mUnreadMessageIcon;
    private boolean mNewComingMessageIcon;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    /**
     * 保存 context，初始化 IM 客户端，登记默认扩展模块，并把收到的消息转给扩展模块与应用的监听
     */
    public static void init(Context context) {
        // No app key is passed on here, while the SDK's init(Context) reads its app key from the
        // manifest meta-data.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RongIMClient.init(sContext);
        RongExtensionManager.init(null);
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                RongExtensionManager.getInstance().onReceivedMessage(message);
                boolean handled = sReceiveMessageListener != null && sReceiveMessageListener.onReceived(message, left);
                for (RongIMClient.OnReceiveMessageListener shown : new ArrayList<RongIMClient.OnReceiveMessageListener>(sKitListeners)) {
                    shown.onReceived(message, left);
                }
                return handled;
            }
        });
    }

    public Context getContext() {
        return sContext;
    }

    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
            }

            @Override
            public void onSuccess(String userId) {
                RongExtensionManager.getInstance().connect(token);
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
        return sInstance;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
        RongExtensionManager.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        RongExtensionManager.getInstance().disconnect();
        mCurrentUserInfo = null;
    }

    // ---------- 监听与提供者 ----------

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        sReceiveMessageListener = listener;
    }

    public static RongIMClient.OnReceiveMessageListener getOnReceiveMessageListener() {
        return sReceiveMessageListener;
    }

    /** 用户或群组信息更新后，打开着的会话界面重新显示 */
    private static void showInfoChanged() {
        for (RongIMClient.OnReceiveMessageListener shown : new ArrayList<RongIMClient.OnReceiveMessageListener>(sKitListeners)) {
            shown.onReceived(null, 0);
        }
    }

    public static void addShownConversation(RongIMClient.OnReceiveMessageListener listener) {
        sKitListeners.add(listener);
    }

    public static void removeShownConversation(RongIMClient.OnReceiveMessageListener listener) {
        sKitListeners.remove(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        sConversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return sConversationListBehaviorListener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sConversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return sConversationBehaviorListener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        RongUserInfoManager.getInstance().setGroupUserInfoProvider(provider, isCacheGroupUserInfo);
    }

    // ---------- 消息类型与展示模板 ----------

    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
        RongIMClient.registerMessageType(messageContentClass);
    }

    public static List<Class<? extends MessageContent>> getRegisteredMessageTypes() {
        return RongIMClient.getRegisteredMessageTypes();
    }

    /**
     * 登记消息展示模板；同一消息类型后登记的替换先登记的
     */
    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        for (int i = 0; i < mTemplates.size(); i++) {
            ProviderTag old = mTemplates.get(i).getClass().getAnnotation(ProviderTag.class);
            if (old.messageContent() == tag.messageContent()) {
                mTemplates.remove(i);
                break;
            }
        }
        mTemplates.add(provider);
    }

    public List<IContainerItemProvider.MessageProvider> getMessageTemplates() {
        return Collections.unmodifiableList(mTemplates);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        for (IContainerItemProvider.MessageProvider provider : mTemplates) {
            if (provider.getClass().getAnnotation(ProviderTag.class).messageContent() == type) {
                return provider;
            }
        }
        return null;
    }

    // ---------- 用户信息 ----------

    public void setCurrentUserInfo(UserInfo userInfo) {
        mCurrentUserInfo = userInfo;
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public UserInfo getCurrentUserInfo() {
        return mCurrentUserInfo;
    }

    public void setMessageAttachedUserInfo(boolean state) {
        mMessageAttachedUserInfo = state;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
        showInfoChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
        showInfoChanged();
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        RongUserInfoManager.getInstance().setGroupUserInfo(groupUserInfo);
        showInfoChanged();
    }

    public void enableUnreadMessageIcon(boolean state) {
        mUnreadMessageIcon = state;
    }

    public boolean isUnreadMessageIconEnabled() {
        return mUnreadMessageIcon;
    }

    public void enableNewComingMessageIcon(boolean state) {
        mNewComingMessageIcon = state;
    }

    public boolean isNewComingMessageIconEnabled() {
        return mNewComingMessageIcon;
    }

    // ---------- 打开会话 ----------

    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
        if (context == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    // ---------- 会话与消息 ----------

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void deleteMessages(int[] messageIds) {
        RongIMClient.getInstance().deleteMessages(messageIds, null);
    }

    public boolean setMessageSentStatus(int messageId, Message.SentStatus sentStatus) {
        return RongIMClient.getInstance().setMessageSentStatus(messageId, sentStatus);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        RongIMClient.getInstance().getNotificationQuietHours(callback);
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().setNotificationQuietHours(startTime, spanMinutes, callback);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        attachUserInfo(message);
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        attachUserInfo(message);
        RongIMClient.getInstance().sendImageMessage(message, pushContent, pushData, callback);
    }

    /** 开启携带用户信息时，把当前用户信息放进消息内容 */
    private void attachUserInfo(Message message) {
        MessageContent content = message.getContent();
        if (mMessageAttachedUserInfo && mCurrentUserInfo != null && content != null && content.getUserInfo() == null) {
            content.setUserInfo(mCurrentUserInfo);
        }
    }
}
