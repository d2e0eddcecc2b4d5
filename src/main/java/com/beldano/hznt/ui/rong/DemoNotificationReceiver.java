/*
 * Receives Rong push notification events and only logs when a notification arrives or is clicked.
 * Both handlers return false, so neither reports the event as handled.
 */
package com.beldano.hznt.ui.rong;

import android.content.Context;

import com.beldano.hznt.utils.LogUtil;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class DemoNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        LogUtil.e("*********", "通知来了");
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        LogUtil.e("*********", "用户点击了通知栏");
        return false;
    }
}
