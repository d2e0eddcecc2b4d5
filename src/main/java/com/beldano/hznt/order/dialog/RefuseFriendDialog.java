/*
 * Shows and wires a dialog for typing a refusal note with a live character counter. The
 * constructor shows the dialog, swaps in the refuse_friend layout and attaches listeners; clicks
 * route through onClick and edits through the TextWatcher methods. The typed text reaches the
 * caller only through the OnClick.post callback.
 */
package com.beldano.hznt.order.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldano.hznt.R;

public class RefuseFriendDialog extends AlertDialog implements View.OnClickListener,TextWatcher {
    EditText edit;
    Button   clear,post;
    OnClick  onClick;
    TextView max_tv;
    public RefuseFriendDialog(Context context,OnClick onClick) {
        super(context);
        this.onClick = onClick;
        // Dims whatever is behind the dialog to 70%.
        getWindow().setDimAmount(0.7f);
        setCanceledOnTouchOutside(true);
        show();
        // Clearing this window flag lets the soft keyboard open for the EditText inside the
        // dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setContentView(R.layout.refuse_friend);
        edit = findViewById(R.id.edit);
        clear = findViewById(R.id.clear);
        post = findViewById(R.id.post);
        post = findViewById(R.id.post);
        max_tv = findViewById(R.id.max_tv);
        clear.setOnClickListener(this);
        post.setOnClickListener(this);
        edit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear:
                dismiss();
                break;
            case R.id.post:
                // Blank input is replaced by the placeholder "无", so the callback never receives
                // an empty string; a null callback just skips delivery before dismissing.
                String s = edit.getText().toString();
                if(TextUtils.isEmpty(s)){
                    s = "无";
                }
                if(onClick != null){
                    onClick.post(s);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Updates the counter on every change, for example 5 typed characters show "5/200"; the
        // counter only displays the length.
        int length = s.toString().length();
        max_tv.setText(length + "/200");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnClick{

        /**
         * Receives the note text, or the placeholder when the field was empty.
         */
        void post(String content);
    }
}
