/*
 * Shows a dialog with no title bar where the user types an article link. Cancel closes it, and
 * submit passes non-empty text to the AddSoftLinkListener and then closes it. Back and outside
 * touches do not dismiss it, so one of the two buttons must be used. show adds the fragment with
 * commitAllowingStateLoss, so it can be shown even after the host has saved its state.
 */
package com.beldano.hznt.ui.activity.find.fragment;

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

import com.beldano.hznt.R;
import com.beldano.myutil.system.common.ToastUtils;

/**
 * 描述：添加软文链接
 */

public class AddSoftLinkDialog extends DialogFragment implements View.OnClickListener {
    private View view;

    //软文链接
    private EditText tv_content;
    //取消按钮
    private Button btn_cancel;
    //提交按钮
    private Button btn_post;
    //定义接口
    private AddSoftLinkListener softLinkListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the content is inflated and set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.dialog_add_soft_link, container);
        tv_content = (EditText) view.findViewById(R.id.tv_content);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_post = (Button) view.findViewById(R.id.btn_post);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        btn_cancel.setOnClickListener(this);
        btn_post.setOnClickListener(this);
        // Set in onStart together with the button listeners, once the dialog exists.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_post: {
                //提交按钮,获取地址数据
                String link_path = tv_content.getText().toString();
                // Empty input keeps the dialog open and shows a toast; text made only of spaces is
                // not empty here and is passed on.
                if (TextUtils.isEmpty(link_path)) {
                    ToastUtils.makeShortMessage("地址有误，获取不到内容");
                    return;
                }
                // Without a listener, the dialog stays open even after a valid submit.
                if (softLinkListener != null) {
                    softLinkListener.onAddSoftLink(link_path);
                    dismiss();
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ts = manager.beginTransaction();
        ts.add(this, tag);
        // The commit is queued rather than run at once, so the dialog appears when the manager
        // runs its pending transactions.
        ts.commitAllowingStateLoss();
    }

    /**
     * 设置监听
     *
     * @param softLinkListener
     */
    public void setSoftLinkListener(AddSoftLinkListener softLinkListener) {
        this.softLinkListener = softLinkListener;
    }

    //自定义接口
    public interface AddSoftLinkListener {
        //添加软文资源
        void onAddSoftLink(String link_path);
    }
}
