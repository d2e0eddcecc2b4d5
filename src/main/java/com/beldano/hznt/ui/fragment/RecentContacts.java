/*
 * Shows the messaging library's conversation list inside a full-size FrameLayout created in code.
 * The child fragment is added in onViewCreated only when the container holds none, so repeated
 * calls for the same container do not stack a second list.
 */
package com.beldano.hznt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 通讯录"最近联系人"页: 显示融云的会话列表(单聊和群聊), 点一项进入会话
 */
public class RecentContacts extends BaseFragment {

    private FrameLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        // The generated id is what the child transaction and findFragmentById use to target this
        // container.
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(container.getId()) == null) {
            // commit is asynchronous, so the list appears once the pending transaction runs.
            getChildFragmentManager().beginTransaction()
                    .replace(container.getId(), new ConversationListFragment())
                    .commit();
        }
    }
}
