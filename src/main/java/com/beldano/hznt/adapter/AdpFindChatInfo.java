package com.beldano.hznt.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 查找聊天记录的结果: 每行是消息文字和发送时间
 */
public class AdpFindChatInfo extends MyBaseAdapter<Message> {

    public AdpFindChatInfo(Context context, List<Message> list) {
        super(context, list);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        TextView content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setTextColor(0xFF333333);
        content.setMaxLines(2);
        row.addView(content);

        TextView time = new TextView(context);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        time.setTextColor(0xFF999999);
        row.addView(time);
        return row;
    }

    @Override
    protected void bindView(View view, int position, Message item) {
        LinearLayout row = (LinearLayout) view;
        String text = item.getContent() instanceof TextMessage ? ((TextMessage) item.getContent()).getContent() : "";
        ((TextView) row.getChildAt(0)).setText(text);
        ((TextView) row.getChildAt(1)).setText(DateFormat.format("yyyy-MM-dd HH:mm", item.getSentTime()));
    }
}
