/*
 * A text-input row with an editor, a send button and an audio icon, inflated from a layout into
 * this panel. A TextWatcher enables send only while the editor holds text and mirrors that in the
 * editor's selected state. Tapping send passes the current text to the registered
 * InputPanelListener and then clears the editor. Clearing fires the watcher again, which disables
 * send.
 */
package com.beldano.liveshow.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldano.liveshow.R;
import com.beldano.liveshow.SMGLiveConst;

public class InputPanel extends LinearLayout {
    private View widgetInputPanel;
    private EditText textEditor;
    private ImageView iv_audio;
    private TextView sendBtn;
    private InputPanelListener listener;

    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children to the panel, so the
        // findViewById calls below find them.
        widgetInputPanel = LayoutInflater.from(getContext()).inflate(R.layout.widget_input_panel, this);
        textEditor = (EditText) findViewById(R.id.input_editor);
        SMGLiveConst.setTextEditor(textEditor);
        sendBtn = (TextView) findViewById(R.id.input_send);
        iv_audio = (ImageView) findViewById(R.id.iv_audio_message);
        textEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // For example, typing "a" enables send, and deleting it back to "" disables it.
                sendBtn.setEnabled(!editable.toString().isEmpty());

                int start = textEditor.getSelectionStart();
                int end = textEditor.getSelectionEnd();
                // The watcher is detached while the selection is reapplied so the call cannot run
                // this callback again for itself.
                textEditor.removeTextChangedListener(this);
                textEditor.setSelection(start, end);
                textEditor.addTextChangedListener(this);
                // The selected state follows whether the text is empty, so drawables keyed on the
                // selected state can change with the content.
                if (editable.toString().isEmpty()) {
                    textEditor.setSelected(false);
                } else {
                    textEditor.setSelected(true);
                }
            }
        });

        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the text is still cleared, so whatever was typed is dropped.
                if (null != listener) {
                    listener.onSendClick(textEditor.getText().toString());
                }
                // Clearing triggers afterTextChanged with empty text, which disables send and
                // unselects the editor.
                textEditor.getText().clear();
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setPanelListener(InputPanelListener panelListener) {
        this.listener = panelListener;
    }

    public interface InputPanelListener {
        void onSendClick(String text);
    }
}
