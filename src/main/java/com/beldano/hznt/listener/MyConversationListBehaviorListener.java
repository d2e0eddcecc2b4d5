/*
 * Hooks conversation-list clicks in the RongIM UI kit. All four handlers return false, so the
 * kit's built-in behaviour still runs after each one. Portrait clicks log the target id and the
 * conversation type's name and value, and item long clicks log the item title. Portrait long
 * clicks and item clicks do nothing else.
 */
package com.beldano.hznt.listener;

import android.content.Context;
import android.view.View;

import com.beldano.hznt.utils.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/**
 * 回话列表点击事件事件
 *
 */

public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {

    @Override
    public boolean onConversationPortraitClick(Context context, final  Conversation.ConversationType conversationType, String id) {
        // These values are only logged; the id is not used to open anything, and the kit's own
        // portrait handling follows.
        String name = conversationType.getName();
        int value = conversationType.getValue();

        LogUtil.e("onConversationPortraitClick","id: "+id);
        LogUtil.e("onConversationPortraitClick","name: "+name);
        LogUtil.e("onConversationPortraitClick","value "+ value);
        return false;  //设置为 true，不会执行自带的头像点击事件；反之，false，执行自带的头像点击事件
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String id) {
        return false;  //设置为 true，不会执行自带的头像长按事件；反之，false，执行自带的头像长按事件
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {

        String uiConversationTitle = uiConversation.getUIConversationTitle();
        LogUtil.e("onConversationLongClick","uiConversationTitle "+  uiConversationTitle);
        return false;  //设置为 true，不会执行自带的长按事件；反之，false，执行自带的长按事件
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return false;  //设置为 true，不会执行自带的会话项点击事件；反之，false，执行自带的会话项点击事件
    }


}
