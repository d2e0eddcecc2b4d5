/*
 * Renders text messages as one TextView whose background color depends on whether the message was
 * sent or received. Tapping a row does nothing, and the conversation summary is the raw text.
 */
package com.beldano.hznt.ui.rong;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.hznt.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 文字消息的展示：发出的和收到的用不同底色的气泡
 */
@ProviderTag(messageContent = TextMessage.class)
public class MyTextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.ui2_rc_item_text_message, group, false);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        TextView textView = (TextView) v.findViewById(R.id.ui2_text_tv);
        textView.setText(content.getContent());
        // SEND gets the send color; any other direction, including received, gets the receive
        // color.
        int color = message.getMessageDirection() == Message.MessageDirection.SEND
                ? R.color.ui2_bubble_send : R.color.ui2_bubble_receive;
        textView.setBackgroundColor(ContextCompat.getColor(v.getContext(), color));
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        // A missing message or missing text gives a null summary rather than an empty span.
        if (data == null || data.getContent() == null) {
            return null;
        }
        return new SpannableString(data.getContent());
    }

    /**
     * Empty body: tapping a text row has no effect.
     */
    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}
