package com.beldano.hznt.myview;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 可以 @人 的输入框: addAtSpan 插入一个整体的 "@名字 ", getTransString 把它们换成
 * 发给服务器的 "*^uid=ID,name=名字^*" 格式(与 FormatStringUtil 的解析对应)
 */
public class MsgEditText extends EditText {

    public MsgEditText(Context context) {
        super(context);
    }

    public MsgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 一个 @ 片段, 记着被 @ 的人 */
    private static class AtSpan extends ForegroundColorSpan {
        final String id;
        final String name;

        AtSpan(String id, String name) {
            super(0xFF446CA3);
            this.id = id;
            this.name = name;
        }
    }

    public void addAtSpan(String flag, String name, String id) {
        String show = (flag == null ? "" : flag) + name + " ";
        SpannableString ss = new SpannableString(show);
        ss.setSpan(new AtSpan(id, name), 0, show.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = getText();
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, ss);
        setSelection(Math.min(start + show.length(), editable.length()));
    }

    /**
     * @return 把每个 @ 片段换成 "*^uid=ID,name=名字^*" 后的文字
     */
    public String getTransString() {
        final Editable editable = getText();
        AtSpan[] spans = editable.getSpans(0, editable.length(), AtSpan.class);
        Arrays.sort(spans, new Comparator<AtSpan>() {
            @Override
            public int compare(AtSpan a, AtSpan b) {
                return editable.getSpanStart(a) - editable.getSpanStart(b);
            }
        });
        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (AtSpan span : spans) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if (start < last) continue;
            sb.append(editable.subSequence(last, start));
            sb.append("*^uid=").append(span.id).append(",name=").append(span.name).append("^*");
            last = end;
        }
        sb.append(editable.subSequence(last, editable.length()));
        return sb.toString().trim();
    }
}
