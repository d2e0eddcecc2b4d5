// Stand-in for the RongCloud IM SDK (not served): its push part; a receiver of the push broadcasts "arrived" and "clicked"; it hands the PushNotificationMessage in the "message" extra to the subclass. Where the subclass leaves a push to the library (returns false), an arrival is shown as a notification whose click is the "clicked" broadcast, and a click opens the push's conversation.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.rong.imkit.RongIM;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_NOTIFICATION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    private static final String CHANNEL = "rc_notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = intent.getParcelableExtra("message");
        if (message == null) {
            return;
        }
        if (ACTION_NOTIFICATION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, message)) {
                showNotification(context, message);
            }
        } else if (ACTION_NOTIFICATION_MESSAGE_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, message) && message.getConversationType() != null) {
                RongIM.getInstance().startConversation(context.getApplicationContext(), message.getConversationType(),
                        message.getTargetId(), message.getTargetUserName());
            }
        }
    }

    private static void showNotification(Context context, PushNotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = (message.getConversationType() + message.getTargetId()).hashCode();
        Intent click = new Intent(ACTION_NOTIFICATION_MESSAGE_CLICKED).setPackage(context.getPackageName());
        click.putExtra("message", message);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getPushTitle())
                .setContentText(message.getPushContent())
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    /** 返回 true 表示应用自己展示通知 */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** 返回 true 表示应用自己处理点击 */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
