/*
 * A single-line EditText with a phone keypad whose paste action inserts only dialable characters.
 * onTextContextMenuItem intercepts paste, reads the first clipboard item as text, filters it
 * through dialable and writes the result over the current selection. Other menu actions, and a
 * paste with an empty clipboard, go to the normal EditText handling.
 */
package com.beldano.hznt.myview;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 拨号盘的号码输入框：单行、电话号码键盘；粘贴时只保留可拨号的字符(数字、+、*、#)，
 * 去掉号码中常见的空格和横线。
 */
public class TelEditText extends EditText {

    public TelEditText(Context context) {
        super(context);
        init();
    }

    public TelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so instances created in code and from XML get the same
     * single-line phone input.
     */
    private void init() {
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext());
                String number = dialable(text);
                // Selection indices can be -1 when there is no cursor, and start can lie after end
                // on a backward selection, so both are clamped to 0 and ordered before replace.
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                getText().replace(Math.min(start, end), Math.max(start, end), number);
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * 只保留数字、+、*、#
     */
    public static String dialable(CharSequence text) {
        // Keeps characters one by one: "+1 (555) 010-99" becomes "+155501099", and null gives an
        // empty string.
        StringBuilder builder = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if ((c >= '0' && c <= '9') || c == '+' || c == '*' || c == '#') {
                    builder.append(c);
                }
            }
        }
        return builder.toString();
    }
}
