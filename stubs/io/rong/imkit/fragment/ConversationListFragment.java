// Stand-in for the RongCloud IM SDK (not served): a plain list of the stored conversations (title, latest message, unread count); a tap goes to the app's ConversationListBehaviorListener, then opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * The list is rebuilt only in onResume, so it is not redrawn while shown as messages arrive,
 * unlike the SDK's fragment. Each row is one line of plain text rather than a portrait and
 * provider layout.
 */
public class ConversationListFragment extends Fragment {
    private ListView mListView;
    private final List<UIConversation> mConversations = new ArrayList<UIConversation>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mListView = new ListView(inflater.getContext());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation ui = mConversations.get(position);
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(getActivity(), view, ui)) {
                    RongIM.getInstance().startConversation(getActivity(), ui.getConversationType(),
                            ui.getConversationTargetId(), ui.getUIConversationTitle());
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                return listener != null && listener.onConversationLongClick(getActivity(), view, mConversations.get(position));
            }
        });
        return mListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        mConversations.clear();
        List<String> rows = new ArrayList<String>();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            UIConversation ui = UIConversation.obtain(c);
            mConversations.add(ui);
            String row = ui.getUIConversationTitle() + "\n" + getSummary(getActivity(), ui.getMessageContent());
            if (ui.getUnReadMessageCount() > 0) {
                row += " (" + ui.getUnReadMessageCount() + ")";
            }
            rows.add(row);
        }
        mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * 消息的一行摘要：有登记的模板时用模板的摘要
     */
    @SuppressWarnings("unchecked")
    public static CharSequence getSummary(Context context, MessageContent content) {
        if (content == null) {
            return "";
        }
        IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(content.getClass());
        if (provider != null) {
            CharSequence summary = provider.getContentSummary(context, content);
            return summary == null ? "" : summary;
        }
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        return "";
    }
}
