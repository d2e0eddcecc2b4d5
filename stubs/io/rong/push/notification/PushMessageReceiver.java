// Stand-in for the RongCloud IM SDK (not served): its push part; a receiver of the push broadcasts "arrived" and "clicked"; it hands the PushNotificationMessage in the "message" extra to the subclass.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_NOTIFICATION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = intent.getParcelableExtra("message");
        if (message == null) {
            return;
        }
        if (ACTION_NOTIFICATION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_NOTIFICATION_MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }

    /** 返回 true 表示应用自己展示通知 */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** 返回 true 表示应用自己处理点击 */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
