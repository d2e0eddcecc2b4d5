/*
 * Maps RongIM connection status changes to log lines and Handler messages, and opens a kicked-out
 * screen when the account logs in elsewhere. Status codes 1 to 4 go to the Handler passed to the
 * constructor. Its handleMessage acts only on code 2, where it shows a disconnect toast, and
 * ignores the other codes.
 */
package com.beldano.hznt.listener;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.ui.activity.KickedOutActivity;
import com.beldano.hznt.utils.LogUtil;

import io.rong.imlib.RongIMClient;

/**
 * 状态监听
 *
 */

public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        private MyConnectionStatusHandler handler;

    public MyConnectionStatusListener(MyConnectionStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {

        // Codes sent are 1 connected, 2 disconnected, 3 connecting and 4 network unavailable;
        // other statuses send nothing.
        switch (connectionStatus){

            case CONNECTED://连接成功。

                LogUtil.e("*********", "融云连接成功");

                handler.sendEmptyMessage(1);
                break;
            case DISCONNECTED://断开连接。

                LogUtil.e("*********", "融云断开");
                handler.sendEmptyMessage(2);
                break;
            case CONNECTING://连接中。

                LogUtil.e("*********", "融云连接中");
                handler.sendEmptyMessage(3);
                break;
            case NETWORK_UNAVAILABLE://网络不可用。

                LogUtil.e("*********", "融云连接网络不可用");
                handler.sendEmptyMessage(4);
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                LogUtil.e("*********", "融云连接用户账户在其他设备登录");
               // The screen is started from the top activity, so nothing happens if no activity is
               // on top; the application context only resolves the class.
               if (MyApplication.getInstance().getTopActivity()!=null){
                   MyApplication.getInstance().getTopActivity().startActivity(new Intent(MyApplication.getInstance(), KickedOutActivity.class));
               }
                break;
        }
    }
    /**
     * Built without a Looper argument, so it binds to the creating thread's Looper and the toast
     * runs there, not on the callback thread.
     */
    public static class MyConnectionStatusHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    Toast.makeText(MyApplication.getInstance(), "融云已断开连接", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
