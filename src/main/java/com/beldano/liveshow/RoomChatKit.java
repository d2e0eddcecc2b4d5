/*
 * Wraps the RongIM client for one live-room chat at a time. All state is static: the current user,
 * the room id and a list of Android Handlers. Each handler receives every chat event as a Message
 * whose what, arg1 and obj follow the codes in the class comment. joinChatRoom and sendMessage
 * first call ensureReceiver, which puts a RoomReceiveListener in front of any existing receive
 * listener. That listener passes incoming messages for the current room to onReceived, which fans
 * them out through handleEvent, and send results use the same handleEvent path, so a screen sees
 * its own and others' messages in one stream.
 */
package com.beldano.liveshow;

import android.os.Handler;

import com.beldano.liveshow.ui.message.GiftMessage;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天室：加入/退出融云聊天室，发送消息，并把聊天室事件转给登记的 Handler。
 * <p>
 * 事件（Message.what）：
 * <ul>
 * <li>{@link #MESSAGE_SEND_ERROR} -1：发送失败，arg1 为融云错误码，obj 为消息内容</li>
 * <li>{@link #MESSAGE_SENT} 0：自己发出的消息（sendMessage 的 show 为 true 时），obj 为消息内容</li>
 * <li>{@link #MESSAGE_ARRIVED} 1：收到别人发来的消息，obj 为消息内容</li>
 * <li>{@link #MESSAGE_CHATROOM} 101：收到的礼物、打赏或点赞（GiftMessage 的 type 为 0、2、1），obj 为该 GiftMessage，
 * 直播间据此排队显示礼物或飘一颗心（每条消息另有一次 MESSAGE_ARRIVED，供聊天列表显示）</li>
 * <li>GiftMessage 的 type 为 1000 以上的数字（开始/停止直播、禁言、踢出等）时，what 即为该数字，obj 为 GiftMessage</li>
 * </ul>
 */
public class RoomChatKit {

    public static final int MESSAGE_SEND_ERROR = -1;
    public static final int MESSAGE_SENT = 0;
    public static final int MESSAGE_ARRIVED = 1;
    public static final int MESSAGE_CHATROOM = 101;

    /** 礼物动画是否在播放，退出直播间时置为 false */
    public static boolean isAnimation = false;

    /**
     * Handlers are kept in registration order. addEventHandler keeps out null and duplicates, so
     * each handler gets each event once.
     */
    private static final List<Handler> eventHandlers = new ArrayList<Handler>();
    private static UserInfo currentUser;
    private static String currentRoomId;
    /**
     * Set once the GiftMessage type has been registered, so registration happens only on the first
     * ensureReceiver call.
     */
    private static boolean messageTypeRegistered = false;
    private static RoomReceiveListener receiveListener;

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static String getCurrentRoomId() {
        return currentRoomId;
    }

    public static void addEventHandler(Handler handler) {
        if (handler != null && !eventHandlers.contains(handler)) {
            eventHandlers.add(handler);
        }
    }

    public static void removeEventHandler(Handler handler) {
        eventHandlers.remove(handler);
    }

    /**
     * 加入聊天室；成功后开始接收该聊天室的消息
     *
     * @param defMessageCount 加入时拉取的历史消息数，-1 为不拉取
     */
    public static void joinChatRoom(final String roomId, int defMessageCount, final RongIMClient.OperationCallback callback) {
        ensureReceiver();
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The room id is stored only on success. A failed join leaves the previous value,
                // and messages are dispatched only for the stored id.
                currentRoomId = roomId;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    /**
     * 退出当前聊天室
     */
    public static void quitChatRoom(final RongIMClient.OperationCallback callback) {
        final String roomId = currentRoomId;
        // Cleared before quitting, so messages for the old room that arrive during or after the
        // quit no longer match and are not dispatched.
        currentRoomId = null;
        RongIMClient.getInstance().quitChatRoom(roomId, callback);
    }

    /**
     * 向当前聊天室发送消息，消息带上当前用户信息
     *
     * @param show 发送成功后是否以 MESSAGE_SENT 交给自己的 Handler（显示在自己的聊天列表）
     */
    public static void sendMessage(final MessageContent content, final boolean show) {
        ensureReceiver();
        if (currentUser != null) {
            // The sender's UserInfo travels with the content so receivers can show the nickname.
            // With no current user, the content is sent as it is.
            content.setUserInfo(currentUser);
        }
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, currentRoomId, content, null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        if (show) {
                            handleEvent(MESSAGE_SENT, 0, content);
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // A null error code is reported as 0 in arg1.
                        handleEvent(MESSAGE_SEND_ERROR, errorCode == null ? 0 : errorCode.getValue(), content);
                    }
                });
    }

    /**
     * 退出登录：离开聊天室、清空当前用户并断开融云
     */
    public static void logout() {
        currentRoomId = null;
        currentUser = null;
        RongIMClient.getInstance().logout();
    }

    private static void handleEvent(int what, int arg1, Object obj) {
        // Iterates over a copy, so a handler added or removed while events are being sent does not
        // disturb the loop. Each Message is delivered on its own handler's looper.
        for (Handler handler : new ArrayList<Handler>(eventHandlers)) {
            android.os.Message m = android.os.Message.obtain(handler, what, arg1, 0, obj);
            handler.sendMessage(m);
        }
    }

    /**
     * 把收到的当前聊天室消息按类型分发给 Handler
     */
    private static void onReceived(Message message) {
        MessageContent content = message.getContent();
        if (content == null) {
            return;
        }
        // Every message, gifts included, is first sent as MESSAGE_ARRIVED for the chat list. Gift
        // messages may then get a second event below.
        handleEvent(MESSAGE_ARRIVED, 0, content);
        if (content instanceof GiftMessage) {
            String type = ((GiftMessage) content).getType();
            if ("0".equals(type) || "1".equals(type) || "2".equals(type)) {
                handleEvent(MESSAGE_CHATROOM, 0, content);
                return;
            }
            try {
                // Other gift types are parsed as the event code. For example, "1001" is sent with
                // what 1001, while "500" is below 1000 and produces no extra event.
                int what = Integer.parseInt(type);
                if (what >= 1000) {
                    handleEvent(what, 0, content);
                }
            } catch (NumberFormatException e) {
                // 非数字类型只作为普通消息显示
            }
        }
    }

    /**
     * 登记礼物消息类型，并在现有的接收监听之前挂上聊天室消息的分发（其余消息照旧交给原监听）
     */
    private static void ensureReceiver() {
        if (!messageTypeRegistered) {
            RongIMClient.registerMessageType(GiftMessage.class);
            messageTypeRegistered = true;
        }
        RongIMClient.OnReceiveMessageListener current = RongIMClient.getOnReceiveMessageListener();
        // Re-wraps whenever the client's listener is no longer the one installed here, for example
        // after other code set its own, so that listener becomes the next one in the chain.
        if (current != receiveListener || current == null) {
            receiveListener = new RoomReceiveListener(current);
            RongIMClient.setOnReceiveMessageListener(receiveListener);
        }
    }

    private static class RoomReceiveListener implements RongIMClient.OnReceiveMessageListener {
        private final RongIMClient.OnReceiveMessageListener next;

        RoomReceiveListener(RongIMClient.OnReceiveMessageListener next) {
            this.next = next;
        }

        @Override
        public boolean onReceived(Message message, int left) {
            // Chatroom messages are always consumed here and never reach the next listener,
            // including messages for other rooms and messages sent by this user.
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                // 自己发出的消息由发送回调处理
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && message.getTargetId() != null && message.getTargetId().equals(currentRoomId)) {
                    RoomChatKit.onReceived(message);
                }
                return true;
            }
            // Other conversation types go to the wrapped listener. With no wrapped listener, false
            // is returned.
            return next != null && next.onReceived(message, left);
        }
    }
}
