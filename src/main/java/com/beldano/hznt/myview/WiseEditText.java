/*
 * An EditText that passes soft keyboard key events to a listener set by setSoftKeyListener.
 * Key-down events reach the listener through onKeyDown. The InputConnection wrapper forwards the
 * other key actions itself and turns a one-character backward delete into a DEL down and up pair,
 * so the listener sees the delete key even when the keyboard only asks for text removal.
 */
package com.beldano.hznt.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 能收到软键盘按键(尤其是删除键)的输入框: 普通 OnKeyListener 收不到软键盘的删除,
 * 这里把软键盘的按键和删除都转给 setSoftKeyListener 设置的监听
 */
public class WiseEditText extends EditText {

    private View.OnKeyListener softKeyListener;

    public WiseEditText(Context context) {
        super(context);
    }

    public WiseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WiseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSoftKeyListener(View.OnKeyListener listener) {
        this.softKeyListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        // Returns null unchanged when the base class offers no connection to wrap.
        if (target == null) return null;
        return new InputConnectionWrapper(target, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // 按下事件发出后会经 onKeyDown 交给监听, 这里只转其余事件
                if (softKeyListener != null && event.getAction() != KeyEvent.ACTION_DOWN
                        && softKeyListener.onKey(WiseEditText.this, event.getKeyCode(), event)) {
                    // The listener consumed the event, so it is not passed on to the wrapped
                    // connection.
                    return true;
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Only a single character before the cursor, with none after, counts as a delete
                // key; larger or forward deletions go to the wrapped connection. The up event is
                // sent only if the down event returned true.
                if (beforeLength == 1 && afterLength == 0) {
                    // 软键盘的删除键走这里, 按一次删除键的方式交给监听
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A listener that returns true stops the default EditText handling of that key.
        if (softKeyListener != null && softKeyListener.onKey(this, keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }
}
