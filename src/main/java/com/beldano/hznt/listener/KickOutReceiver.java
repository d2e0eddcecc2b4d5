/*
 * Reacts to the com.beldano.exit_request broadcast by opening KickedOutActivity over the current
 * top activity and passing on the msg extra. It does this at most once per receiver instance.
 */
package com.beldano.hznt.listener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.ui.activity.KickedOutActivity;
import com.beldano.hznt.ui.activity.login.activity.GuideActivity;
import com.beldano.hznt.ui.activity.login.activity.LoginActivity;
import com.beldano.hznt.ui.activity.login.activity.WelcomeActivity;
import com.beldano.myutil.MyAPP;
import com.beldano.myutil.system.common.LogUtil;

/**
 * App 后台 收到请求码 踢下线
 */
public class KickOutReceiver extends BroadcastReceiver {

    private final static String TAG="KickOutReceiver";
    /**
     * Set on the first handled request and never cleared, so every later broadcast to this
     * instance returns at once.
     */
    private boolean isDeal;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String message = intent.getStringExtra("msg");

        if (isDeal){
            return;
        }
        if (action.equals("com.beldano.exit_request")) {
            LogUtil.e(TAG, "收到后台接口退出请求码");
            Activity topActivity= MyAPP.getInstance().getTopActivity();
            //未登陆 和 欢迎页面不处理
            if (topActivity!=null&&!(topActivity instanceof LoginActivity)&&
                    !(topActivity instanceof WelcomeActivity)&&
                    !(topActivity instanceof GuideActivity)) {
                // Set before the activity starts so that a repeated broadcast cannot open a second
                // KickedOutActivity. When the top activity is null or is a login, welcome or guide
                // screen, the flag stays false and a later broadcast is still handled.
                isDeal=true;
                Intent kickedIntent=new Intent(MyApplication.getInstance(), KickedOutActivity.class);
                kickedIntent.putExtra("msg",message);
                topActivity.startActivity(kickedIntent);
            }
        }
    }

}
