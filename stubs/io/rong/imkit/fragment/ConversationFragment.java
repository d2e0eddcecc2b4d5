// Stand-in for the RongCloud IM SDK (not served): the messages of the host activity's rong:// conversation (shown again as messages arrive; one that failed to send is marked so), a text box that sends, and the plugins.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private static final int MESSAGE_COUNT = 50;

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private ListView mListView;
    private EditText mInput;
    private RongExtension mExtension;
    private final List<Message> mMessages = new ArrayList<Message>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(inflater.getContext());
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        mInput = new EditText(inflater.getContext());
        inputBar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);

        mExtension = new RongExtension(inflater.getContext());
        mExtension.setFragment(this);
        root.addView(mExtension);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = mMessages.get(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null && listener.onMessageClick(getActivity(), view, message)) {
                    return;
                }
                IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
                if (provider != null) {
                    provider.onItemClick(view, position, message.getContent(), UIMessage.obtain(message));
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = mMessages.get(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null && listener.onMessageLongClick(getActivity(), view, message)) {
                    return true;
                }
                IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
                if (provider != null) {
                    provider.onItemLongClick(view, position, message.getContent(), UIMessage.obtain(message));
                    return true;
                }
                return false;
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        if (data != null && data.getLastPathSegment() != null) {
            mTargetId = data.getQueryParameter("targetId");
            mConversationType = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
            mExtension.setConversation(mConversationType, mTargetId);
        }
    }

    private final RongIMClient.OnReceiveMessageListener mShown = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            if (message == null || message.getConversationType() == mConversationType && TextUtils.equals(message.getTargetId(), mTargetId)) {
                refresh();
            }
            return false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        RongIM.addShownConversation(mShown);
        refresh();
    }

    @Override
    public void onPause() {
        RongIM.removeShownConversation(mShown);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    private void sendText() {
        String text = mInput.getText().toString();
        if (mConversationType == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        mInput.setText("");
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text)), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        refresh();
                    }

                    @Override
                    public void onSuccess(Message message) {
                        refresh();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        refresh();
                    }
                });
    }

    private void refresh() {
        mMessages.clear();
        if (mConversationType != null) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId);
            // Only the latest 50 messages are loaded, and older ones cannot be paged in, while the
            // SDK's fragment loads earlier history as the list is pulled down.
            mMessages.addAll(RongIMClient.getInstance().getLatestMessages(mConversationType, mTargetId, MESSAGE_COUNT));
        }
        mAdapter.notifyDataSetChanged();
    }

    private String senderName(Message message) {
        if (message.getMessageDirection() != Message.MessageDirection.RECEIVE || message.getSenderUserId() == null) {
            return null;
        }
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            io.rong.imkit.model.GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(mTargetId, message.getSenderUserId());
            if (member != null && !TextUtils.isEmpty(member.getNickname())) {
                return member.getNickname();
            }
        }
        io.rong.imlib.model.UserInfo user = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        return user == null ? null : user.getName();
    }

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mMessages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = mMessages.get(position);
            IContainerItemProvider.MessageProvider provider = message.getContent() == null ? null
                    : RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
            View view;
            if (provider != null) {
                view = provider.newView(parent.getContext(), parent);
                provider.bindView(view, position, UIMessage.obtain(message));
            } else {
                view = new TextView(parent.getContext());
                ((TextView) view).setText(ConversationListFragment.getSummary(parent.getContext(), message.getContent()));
            }
            String sender = senderName(message);
            boolean failed = message.getSentStatus() == Message.SentStatus.FAILED;
            if (sender == null && !failed) {
                return view;
            }
            // 收到的消息上方显示发送者：群昵称，否则用户信息提供者给的名字；发送失败的消息下方标明
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            if (sender != null) {
                TextView name = new TextView(parent.getContext());
                name.setText(sender);
                row.addView(name);
            }
            row.addView(view);
            if (failed) {
                TextView mark = new TextView(parent.getContext());
                mark.setText("发送失败");
                row.addView(mark);
            }
            return row;
        }
    };
}
