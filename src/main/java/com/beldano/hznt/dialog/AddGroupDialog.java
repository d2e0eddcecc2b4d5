/*
 * Shows a dialog fragment with no title that asks for a group name and passes the entered text to
 * a registered callback. onCreateView looks up the views. onStart then wires both buttons, turns
 * off cancelling, and switches to edit mode when oname was set beforehand. Cancel only dismisses;
 * post reports the name and then dismisses.
 */
package com.beldano.hznt.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldano.hznt.R;

public class AddGroupDialog extends DialogFragment implements View.OnClickListener {
    private Button cancel, post;
    private View view;
    private OnCallback onCallback;
    private EditText name;
    private TextView title;
    /**
     * Set this before showing; a non-empty value changes the title and prefills the field, so the
     * dialog edits an existing name.
     */
    public String oname;
    public int friendgroup_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.dialog_add_group, container);
        name = (EditText) view.findViewById(R.id.name);
        cancel = (Button) view.findViewById(R.id.cancel);
        post = (Button) view.findViewById(R.id.post);
        title = (TextView) view.findViewById(R.id.title);
        return view;
    }

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    @Override
    public void onStart() {
        super.onStart();
        cancel.setOnClickListener(this);
        post.setOnClickListener(this);
        // With cancelling off, back press and outside touches do nothing, so only the two buttons
        // close the dialog.
        setCancelable(false);
        if (!TextUtils.isEmpty(oname)){
            title.setText("编辑组名称");
            name.setText(oname);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.post:
                String nameStr = name.getText().toString();
                // An empty field is replaced by a fixed placeholder name, so the callback never
                // gets an empty string; text made only of whitespace passes through unchanged.
                if (nameStr==null||nameStr.length()==0){
                    nameStr="未命名";
                }
                if (onCallback != null) {
                    onCallback.onCallback(nameStr);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss allowed avoids the exception a plain commit throws after the
        // host has saved its state.
        ft.commitAllowingStateLoss();
    }

    public interface OnCallback {
        void onCallback(String name);
    }
}
