/*
 * Backs the live-room chat ListView with a static message list capped at 200 entries. Callers add
 * messages with addMessage and then call notifyDataSetChanged, which this class overrides to
 * scroll to the newest row. Rows come in two view types: GiftMessage content is drawn by
 * GiftMsgView, and every other message by an inflated layout holding a nickname and a text. Both
 * kinds wire the nickname view through bindNickClick to report the sender's id.
 */
package com.beldano.liveshow.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldano.liveshow.R;
import com.beldano.liveshow.ui.message.BaseMsgView;
import com.beldano.liveshow.ui.message.GiftMessage;
import com.beldano.liveshow.ui.message.GiftMsgView;
import com.beldano.liveshow.ui.widget.ChatListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * 直播间聊天列表：礼物消息用 GiftMsgView 显示，文字消息和通知显示为 “昵称 内容”，
 * 点击昵称时把该用户 id 交给 OnTvNickViewListener
 */
public class ChatListAdapter extends BaseAdapter {

    /** 列表最多保留的消息数 */
    private static final int MAX_MESSAGE_COUNT = 200;

    private static final int TYPE_GIFT = 0;
    private static final int TYPE_TEXT = 1;

    /**
     * 当前直播间的消息（每进入一个直播间、新建一个适配器时清空）
     */
    public static List<MessageContent> msgList = new ArrayList<MessageContent>();

    private ChatListView listView;
    private OnTvNickViewListener onTvNickViewListener;

    public interface OnTvNickViewListener {
        void onTvNickViewListener(String user_id);
    }

    public ChatListAdapter(ChatListView listView) {
        this.listView = listView;
        // Clearing the static list here means that creating a new adapter discards messages held
        // for any earlier adapter.
        msgList.clear();
    }

    public void setOnTvNickViewListener(OnTvNickViewListener onTvNickViewListener) {
        this.onTvNickViewListener = onTvNickViewListener;
    }

    /**
     * 加入一条消息，刷新由调用方决定（notifyDataSetChanged）
     */
    public void addMessage(MessageContent content) {
        if (content == null) {
            return;
        }
        msgList.add(content);
        // Keeps at most 200 messages. Adding the 201st drops the oldest one at index 0.
        if (msgList.size() > MAX_MESSAGE_COUNT) {
            msgList.remove(0);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listView != null && getCount() > 0) {
            // Selecting the last row keeps the list scrolled to the newest message after each
            // refresh.
            listView.setSelection(getCount() - 1);
        }
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getViewTypeCount: 0 for gifts and 1 for everything else. This way the
        // recycled views passed to getView match the row's type.
        return msgList.get(position) instanceof GiftMessage ? TYPE_GIFT : TYPE_TEXT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageContent content = msgList.get(position);
        if (getItemViewType(position) == TYPE_GIFT) {
            // Reuses the recycled view only if it is already a GiftMsgView; otherwise a new one is
            // built.
            BaseMsgView msgView = convertView instanceof GiftMsgView ? (GiftMsgView) convertView : new GiftMsgView(parent.getContext());
            msgView.setContent(content);
            bindNickClick(msgView.findViewById(R.id.username), content);
            return msgView;
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_gift_view, parent, false);
            holder = new ViewHolder();
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = content.getUserInfo();
        // The nickname gets a trailing space to separate it from the text. With no user or no
        // name, it is empty.
        holder.username.setText(userInfo != null && userInfo.getName() != null ? userInfo.getName() + " " : "");
        if (content instanceof TextMessage) {
            holder.content.setText(((TextMessage) content).getContent());
        } else if (content instanceof InformationNotificationMessage) {
            holder.content.setText(((InformationNotificationMessage) content).getMessage());
        } else {
            // Content of any other type shows an empty text, so a recycled row does not keep an
            // older message.
            holder.content.setText("");
        }
        bindNickClick(holder.username, content);
        return convertView;
    }

    private void bindNickClick(View nickView, final MessageContent content) {
        if (nickView == null) {
            return;
        }
        nickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read at click time. Clicks with no listener, no user or no user id
                // do nothing.
                UserInfo userInfo = content.getUserInfo();
                if (onTvNickViewListener != null && userInfo != null && userInfo.getUserId() != null) {
                    onTvNickViewListener.onTvNickViewListener(userInfo.getUserId());
                }
            }
        });
    }

    private static class ViewHolder {
        TextView username;
        TextView content;
    }
}
