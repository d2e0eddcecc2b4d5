/*
 * Logs, then reconnects through UCSManager with the text as token. When the context is not an
 * ILoginListener the call is skipped and nothing reconnects.
 */
package com.renroza.model;

import android.content.Context;
import android.util.Log;

import com.renroza.contact.State;
import com.yzxtcp.UCSManager;
import com.yzxtcp.listener.ILoginListener;

/**
 * 未登录状态：收到 token 时重新连接 VoIP 服务（context 为登录监听时用它接收结果）
 */
public class LoginOutState implements State {

    @Override
    public void action(Context mContext, String text) {
        Log.i("IMChatActivity", "LoginOutState，重新登录...");
        if (mContext instanceof ILoginListener) {
            UCSManager.connect(text, (ILoginListener) mContext);
        }
    }
}
