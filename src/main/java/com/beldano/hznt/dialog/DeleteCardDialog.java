/*
 * Shows a confirmation dialog fragment with no title and with cancel and post buttons. Post runs
 * the OnPost callback if one is registered and then dismisses; cancel only dismisses.
 */
package com.beldano.hznt.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.beldano.hznt.R;

public class DeleteCardDialog extends DialogFragment implements View.OnClickListener {
    private TextView cancel, post;
    private View view;
    private OnPost onPost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.dialog_delete_card, container);
        cancel = (TextView) view.findViewById(R.id.cancel);
        post = (TextView) view.findViewById(R.id.post);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached in onStart, after onCreateView has found both views.
        cancel.setOnClickListener(this);
        post.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.post:
                if (onPost != null) {
                    // The callback runs before dismissal, so it executes while the fragment is
                    // still attached.
                    onPost.post();
                }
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
        // Committing with state loss allowed avoids the exception a plain commit throws once the
        // host's state is saved, but the add can be dropped if that state is later restored.
        ft.commitAllowingStateLoss();
    }

    public interface OnPost {
        void post();
    }
}
