// Stand-in for the RongCloud IM SDK (not served): the IM client, in memory; registered tokens connect (the app server gives the user's name with a token, and again when he changes it), sent messages are stored and delivered to the listener, or fail while disconnected or outside the chat room or group; a token newly issued to the connected user (signed in elsewhere) kicks this connection offline. Its server part keeps the groups the app's server syncs and delivers what other users send: to this device when connected, else as a push titled with the sender's registered name, and on the next connect.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    public enum ErrorCode {
        IPC_DISCONNECT(-2, "IPC is not connected"),
        UNKNOWN(-1, "unknown"),
        PARAMETER_ERROR(-3, "the parameter is error"),
        NOT_IN_DISCUSSION(21406, "not in discussion"),
        NOT_IN_GROUP(22406, "not in group"),
        FORBIDDEN_IN_GROUP(22408, "forbidden in group"),
        NOT_IN_CHATROOM(23406, "not in chatroom"),
        FORBIDDEN_IN_CHATROOM(23408, "forbidden in chatroom"),
        KICKED_FROM_CHATROOM(23409, "kicked from chatroom"),
        RC_CHATROOM_NOT_EXIST(23410, "chatroom not exist"),
        RC_NET_CHANNEL_INVALID(30001, "Socket does not exist"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_MSG_RESP_TIMEOUT(30003, "message response timeout"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            SERVER_INVALID(5, "Server invalid.");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return msg;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left 还未拉取的消息数
         */
        boolean onReceived(Message message, int left);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class GetNotificationQuietHoursCallback {
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * 上传由应用自己完成，完成后通过 success/error 告知，消息随之发出或失败
     */
    public class UploadImageStatusListener {
        private final Message message;
        private final SendImageMessageWithUploadListenerCallback callback;

        UploadImageStatusListener(Message message, SendImageMessageWithUploadListenerCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public void update(final int progress) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(message, progress);
                }
            });
        }

        public void error() {
            message.setSentStatus(Message.SentStatus.FAILED);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(message, ErrorCode.UNKNOWN);
                }
            });
        }

        public void success(android.net.Uri remoteUri) {
            MessageContent content = message.getContent();
            if (content instanceof io.rong.message.ImageMessage) {
                ((io.rong.message.ImageMessage) content).setRemoteUri(remoteUri);
            }
            deliver(message, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                    callback.onSuccess(message);
                }

                @Override
                public void onError(Message message, ErrorCode errorCode) {
                    callback.onError(message, errorCode);
                }
            });
        }
    }

    public static abstract class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener watcher);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    private static final RongIMClient sInstance = new RongIMClient();
    private static Context sContext;
    /** token -> 用户 id，由服务端（的替身）签发 token 时登记 */
    private static final Map<String, String> sTokens = new HashMap<String, String>();
    /** 用户 id -> 应用服务器登记的名字 */
    private static final Map<String, String> sUserNames = new HashMap<String, String>();
    private static final List<Class<? extends MessageContent>> sMessageTypes = new ArrayList<Class<? extends MessageContent>>();
    private static OnReceiveMessageListener sReceiveMessageListener;
    private static ConnectionStatusListener sConnectionStatusListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> mConversations = new LinkedHashMap<String, Conversation>();
    /**
     * Messages and conversations live only in these in-memory maps in this stub and are lost with
     * the process, while the SDK's client keeps them in a local database on the device.
     */
    private final Map<String, List<Message>> mMessages = new HashMap<String, List<Message>>();
    private final Map<String, Conversation.ConversationNotificationStatus> mNotificationStatus =
            new HashMap<String, Conversation.ConversationNotificationStatus>();
    private final Set<String> mChatRooms = new HashSet<String>();
    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String mCurrentUserId;
    /** 当前连接所用的 token */
    private String mCurrentToken;
    private int mNextMessageId = 1;
    private String mQuietStartTime = "";
    private int mQuietSpanMinutes = 0;

    private RongIMClient() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return sContext;
    }

    /**
     * 登记一个可用的 token 及其用户 id 与名字（应用服务器取 token 时给出，推送以此名字为标题）
     */
    public static void registerToken(String token, String userId, String name) {
        refreshUserInfo(userId, name);
        registerToken(token, userId);
    }

    /**
     * 应用服务器刷新用户的名字（用户改了昵称），此后的推送以新名字为标题
     */
    public static void refreshUserInfo(String userId, String name) {
        synchronized (sTokens) {
            sUserNames.put(userId, name);
        }
    }

    /**
     * 登记一个可用的 token 及其用户 id
     */
    public static void registerToken(String token, String userId) {
        synchronized (sTokens) {
            sTokens.put(token, userId);
        }
        // 同一用户用新签发的 token 在别处登录：本机用旧 token 的连接被踢下线
        sInstance.post(new Runnable() {
            @Override
            public void run() {
                if (sInstance.mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED
                        && userId.equals(sInstance.mCurrentUserId) && !token.equals(sInstance.mCurrentToken)) {
                    sInstance.mCurrentUserId = null;
                    sInstance.mCurrentToken = null;
                    sInstance.setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                }
            }
        });
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (type.getAnnotation(MessageTag.class) == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        if (!sMessageTypes.contains(type)) {
            sMessageTypes.add(type);
        }
    }

    public static List<Class<? extends MessageContent>> getRegisteredMessageTypes() {
        return Collections.unmodifiableList(sMessageTypes);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveMessageListener = listener;
    }

    public static OnReceiveMessageListener getOnReceiveMessageListener() {
        return sReceiveMessageListener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sConnectionStatusListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final String userId;
        // This stub accepts a token only if registerToken put it in the local map and never
        // contacts a server, while the SDK's connect has the RongCloud server check the token.
        synchronized (sTokens) {
            userId = TextUtils.isEmpty(token) ? null : sTokens.get(token);
        }
        sInstance.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    sInstance.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                if (sInstance.mStatus != ConnectionStatusListener.ConnectionStatus.CONNECTED
                        || !userId.equals(sInstance.mCurrentUserId)) {
                    sInstance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
                    sInstance.mCurrentUserId = userId;
                    sInstance.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                }
                sInstance.mCurrentToken = token;
                sInstance.mPushUserId = userId;
                if (callback != null) {
                    callback.onSuccess(userId);
                }
                // 离线期间发给本用户的消息
                List<Message> offline = new ArrayList<Message>(sInstance.mOffline);
                sInstance.mOffline.clear();
                for (Message message : offline) {
                    sInstance.receiveMessage(message);
                }
            }
        });
        return sInstance;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        mStatus = status;
        if (sConnectionStatusListener != null) {
            sConnectionStatusListener.onChanged(status);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    /** 断开连接，仍保留本地会话 */
    public void disconnect() {
        mChatRooms.clear();
        if (mStatus != ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
            // 立即断开，监听稍后得知（其间又连上则不再告知）
            mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mStatus == ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                    }
                }
            });
        }
    }

    /** 断开连接并不再接收该用户的消息 */
    public void logout() {
        disconnect();
        mCurrentUserId = null;
        mCurrentToken = null;
        mPushUserId = null;
        mOffline.clear();
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "|" + targetId;
    }

    // ---------- 会话与消息 ----------

    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>(mConversations.values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                long d = b.getSentTime() - a.getSentTime();
                return d > 0 ? 1 : (d < 0 ? -1 : 0);
            }
        });
        return list;
    }

    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return mConversations.get(key(type, targetId));
    }

    /**
     * 会话中最新的 count 条消息，按时间先后排列
     */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> all = mMessages.get(key(type, targetId));
        if (all == null) {
            return new ArrayList<Message>();
        }
        int from = Math.max(0, all.size() - count);
        return new ArrayList<Message>(all.subList(from, all.size()));
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return mConversations.remove(key(type, targetId)) != null;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        final boolean removed = removeConversation(type, targetId);
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(removed);
                }
            });
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        mMessages.remove(key(type, targetId));
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setLatestMessage(null);
            conversation.setUnreadMessageCount(0);
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(true);
                }
            });
        }
    }

    public void deleteMessages(int[] messageIds, final ResultCallback<Boolean> callback) {
        boolean deleted = false;
        for (Map.Entry<String, List<Message>> entry : mMessages.entrySet()) {
            Iterator<Message> it = entry.getValue().iterator();
            while (it.hasNext()) {
                Message m = it.next();
                for (int id : messageIds) {
                    if (m.getMessageId() == id) {
                        it.remove();
                        deleted = true;
                        break;
                    }
                }
            }
            Conversation conversation = mConversations.get(entry.getKey());
            if (conversation != null) {
                List<Message> rest = entry.getValue();
                conversation.setLatestMessage(rest.isEmpty() ? null : rest.get(rest.size() - 1));
            }
        }
        final boolean result = deleted;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    public boolean setMessageSentStatus(int messageId, Message.SentStatus sentStatus) {
        for (List<Message> list : mMessages.values()) {
            for (Message m : list) {
                if (m.getMessageId() == messageId) {
                    m.setSentStatus(sentStatus);
                    return true;
                }
            }
        }
        return false;
    }

    public void getTotalUnreadCount(final ResultCallback<Integer> callback) {
        int total = 0;
        for (Conversation c : mConversations.values()) {
            total += c.getUnreadMessageCount();
        }
        final int count = total;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(count);
            }
        });
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation == null) {
            return false;
        }
        conversation.setUnreadMessageCount(0);
        return true;
    }

    // ---------- 发送与接收 ----------

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored in this stub, while in the SDK they set the text
        // and extra data of the push notification the recipient gets while offline.
        prepareOutgoing(message);
        // 未连接，或不在聊天室、群组中：服务器不收，消息留在会话中标为发送失败
        Conversation.ConversationType type = message.getConversationType();
        final ErrorCode refused = mStatus != ConnectionStatusListener.ConnectionStatus.CONNECTED ? ErrorCode.RC_NET_CHANNEL_INVALID
                : type == Conversation.ConversationType.CHATROOM && !mChatRooms.contains(message.getTargetId()) ? ErrorCode.NOT_IN_CHATROOM
                : type == Conversation.ConversationType.GROUP && !isRecipient(mCurrentUserId, type, message.getTargetId()) ? ErrorCode.NOT_IN_GROUP
                : null;
        store(message, false);
        if (refused != null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAttached(message);
                        callback.onError(message, refused);
                    }
                }
            });
            return;
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onAttached(message);
                }
            });
        }
        deliver(message, callback);
    }

    /**
     * 先存入一条发送中的消息，图片由应用上传，经 UploadImageStatusListener 告知结果后再发出
     */
    public void sendImageMessage(final Message message, String pushContent, String pushData,
                                 final SendImageMessageWithUploadListenerCallback callback) {
        prepareOutgoing(message);
        store(message, false);
        final UploadImageStatusListener watcher = new UploadImageStatusListener(message, callback);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message, watcher);
            }
        });
    }

    /**
     * 别的用户发来一条消息（服务端推送）：存入会话、计入未读并交给接收监听
     */
    public void receiveMessage(final Message message) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        if (message.getSentTime() == 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        message.setReceivedTime(System.currentTimeMillis());
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                && !mChatRooms.contains(message.getTargetId())) {
            return;
        }
        store(message, true);
        post(new Runnable() {
            @Override
            public void run() {
                if (sReceiveMessageListener != null) {
                    // left is always 0 in this stub, while the SDK passes how many messages are
                    // still waiting to be pulled.
                    sReceiveMessageListener.onReceived(message, 0);
                }
            }
        });
    }

    private void prepareOutgoing(Message message) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(mCurrentUserId);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        synchronized (sServerMessages) {
            sServerMessages.add(message);
        }
    }

    /** 发送成功：标为已发送，回调，再交给接收监听 */
    private void deliver(final Message message, final IRongCallback.ISendMessageCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                message.setSentStatus(Message.SentStatus.SENT);
                if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                    ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
                // This stub also hands the message this device just sent to the receive listener,
                // while the SDK's listener is meant for incoming messages, not ones sent from this
                // device.
                if (sReceiveMessageListener != null) {
                    sReceiveMessageListener.onReceived(message, 0);
                }
            }
        });
    }

    /** 按 @MessageTag 的 flag 存储：聊天室与状态消息不入会话 */
    private void store(Message message, boolean incoming) {
        message.setMessageId(mNextMessageId++);
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            return;
        }
        MessageContent content = message.getContent();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        int flag = tag == null ? MessageTag.ISCOUNTED : tag.flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = mMessages.get(key);
        if (list == null) {
            list = new ArrayList<Message>();
            mMessages.put(key, list);
        }
        list.add(message);
        Conversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            Conversation.ConversationNotificationStatus status = mNotificationStatus.get(key);
            if (status != null) {
                conversation.setNotificationStatus(status);
            }
            mConversations.put(key, conversation);
        }
        conversation.setLatestMessage(message);
        if (incoming && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
    }

    // ---------- 聊天室 ----------

    /**
     * @param defMessageCount 加入时拉取的历史消息数，-1 为不拉取
     */
    public void joinChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(chatRoomId)) {
                    if (callback != null) {
                        callback.onError(ErrorCode.PARAMETER_ERROR);
                    }
                    return;
                }
                mChatRooms.add(chatRoomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void quitChatRoom(final String chatRoomId, final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                boolean joined = mChatRooms.remove(chatRoomId);
                if (callback != null) {
                    if (joined) {
                        callback.onSuccess();
                    } else {
                        callback.onError(ErrorCode.NOT_IN_CHATROOM);
                    }
                }
            }
        });
    }

    // ---------- 免打扰 ----------

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status = mNotificationStatus.get(key(type, targetId));
        final Conversation.ConversationNotificationStatus result =
                status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final Conversation.ConversationNotificationStatus status,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        mNotificationStatus.put(key(type, targetId), status);
        Conversation conversation = mConversations.get(key(type, targetId));
        if (conversation != null) {
            conversation.setNotificationStatus(status);
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(status);
                }
            });
        }
    }

    public void getNotificationQuietHours(final GetNotificationQuietHoursCallback callback) {
        final String start = mQuietStartTime;
        final int span = mQuietSpanMinutes;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(start, span);
            }
        });
    }

    /**
     * @param startTime   HH:MM:SS
     * @param spanMinutes 0 到 1440 之间
     */
    public void setNotificationQuietHours(final String startTime, final int spanMinutes, final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (spanMinutes <= 0 || spanMinutes >= 1440 || startTime == null || !startTime.matches("\\d{2}:\\d{2}:\\d{2}")) {
                    if (callback != null) {
                        callback.onError(ErrorCode.PARAMETER_ERROR);
                    }
                    return;
                }
                mQuietStartTime = startTime;
                mQuietSpanMinutes = spanMinutes;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    // ---------- 融云服务器 ----------

    /** 服务器上各群组的成员（用户 id），由应用服务器同步 */
    private static final Map<String, Set<String>> sGroupMembers = new HashMap<String, Set<String>>();
    /** 服务器收到的消息，按到达先后 */
    private static final List<Message> sServerMessages = new ArrayList<Message>();
    /** 本机未连接时发给本机用户的消息，下次连接时投递 */
    private final List<Message> mOffline = new ArrayList<Message>();
    /** 本机登录过的用户（退出登录前），未连接时收推送 */
    private String mPushUserId;

    /** 应用服务器同步群组成员；成员为空即解散 */
    public static void syncGroup(String groupId, java.util.Collection<String> userIds) {
        synchronized (sGroupMembers) {
            if (userIds == null || userIds.isEmpty()) {
                sGroupMembers.remove(groupId);
            } else {
                sGroupMembers.put(groupId, new java.util.LinkedHashSet<String>(userIds));
            }
        }
    }

    /** 服务器收到的消息（本机发出的与别的用户发出的） */
    public static List<Message> getServerMessages() {
        synchronized (sServerMessages) {
            return new ArrayList<Message>(sServerMessages);
        }
    }

    /**
     * 别的用户的客户端发出一条消息：服务器存下，投递给收件人；本机用户是收件人时，已连接则收到消息，
     * 未连接则收到推送，消息留到下次连接时投递
     */
    public static void publish(final String fromUserId, final Conversation.ConversationType type, final String targetId,
                               final MessageContent content, final String pushContent) {
        // publish, like registerToken, syncGroup and getServerMessages, exists only in this stub,
        // which plays the server side in memory; the SDK's client has no such methods.
        Message sent = Message.obtain(targetId, type, content);
        sent.setSenderUserId(fromUserId);
        sent.setSentTime(System.currentTimeMillis());
        synchronized (sServerMessages) {
            sServerMessages.add(sent);
        }
        sInstance.post(new Runnable() {
            @Override
            public void run() {
                String me = sInstance.mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED
                        ? sInstance.mCurrentUserId : null;
                String device = me != null ? me : sInstance.mPushUserId;
                if (device == null || device.equals(fromUserId) || !isRecipient(device, type, targetId)) {
                    return;
                }
                // a private or system message's conversation is the sender; a group's or a room's is its own
                boolean toMe = type == Conversation.ConversationType.PRIVATE || type == Conversation.ConversationType.SYSTEM;
                Message message = Message.obtain(toMe ? fromUserId : targetId, type, content);
                message.setSenderUserId(fromUserId);
                message.setObjectName(content.getClass().getAnnotation(MessageTag.class).value());
                if (me != null) {
                    sInstance.receiveMessage(message);
                    return;
                }
                sInstance.mOffline.add(message);
                io.rong.push.notification.PushNotificationMessage push = new io.rong.push.notification.PushNotificationMessage();
                push.setConversationType(type);
                push.setTargetId(message.getTargetId());
                push.setSenderId(fromUserId);
                String name;
                synchronized (sTokens) {
                    name = sUserNames.containsKey(fromUserId) ? sUserNames.get(fromUserId) : fromUserId;
                }
                push.setSenderName(content.getUserInfo() != null ? content.getUserInfo().getName() : name);
                push.setObjectName(message.getObjectName());
                push.setTargetUserName(toMe ? push.getSenderName() : "");
                push.setPushTitle(push.getSenderName());
                push.setPushContent(pushContent);
                android.content.Intent arrived = new android.content.Intent(
                        io.rong.push.notification.PushMessageReceiver.ACTION_NOTIFICATION_MESSAGE_ARRIVED);
                arrived.setPackage(sContext.getPackageName());
                arrived.putExtra("message", push);
                sContext.sendBroadcast(arrived);
            }
        });
    }

    private static boolean isRecipient(String userId, Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.CHATROOM) {
            // a chat room's members are the ones in it now: this device, once it joined
            return sInstance.mChatRooms.contains(targetId);
        }
        if (type != Conversation.ConversationType.GROUP) {
            return userId.equals(targetId);
        }
        synchronized (sGroupMembers) {
            Set<String> members = sGroupMembers.get(targetId);
            return members != null && members.contains(userId);
        }
    }
}
