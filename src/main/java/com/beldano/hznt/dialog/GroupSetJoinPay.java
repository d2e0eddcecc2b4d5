/*
 * Shows a dialog fragment with no title and a text field whose trimmed value goes to an OnPost
 * callback. Views come from onCreateView and listeners are attached in onStart. The post button
 * closes the dialog only after a value was delivered.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beldano.hznt.R;

public class GroupSetJoinPay extends DialogFragment implements View.OnClickListener{
    private TextView cancel,post;
    private EditText edit;
    private View view;
    private OnPost onPost;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.dialog_set_join_pay_group,container);
        edit = (EditText) view.findViewById(R.id.edit);
        cancel = (TextView) view.findViewById(R.id.cancel);
        post = (TextView) view.findViewById(R.id.post);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        cancel.setOnClickListener(this);
        post.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.post:
                // Surrounding whitespace is trimmed, so input made only of spaces counts as empty.
                String num = edit.getText().toString().trim();
                // Blank input, or no registered callback, shows a toast and returns, leaving the
                // dialog open for another try.
                if (TextUtils.isEmpty(num)||onPost==null){
                    Toast.makeText(getContext(),"数量不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text is passed as a String with no numeric parsing or range check.
                onPost.post(num);
                dismiss();
                break;
        }

    }

    public void setOnPost(OnPost onPost) {
        this.onPost = onPost;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss allowed lets show run without throwing after the host has
        // saved its state.
        ft.commitAllowingStateLoss();
    }

    public interface OnPost{
        void post(String num);
    }
}
