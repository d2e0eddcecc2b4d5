/*
 * Sets the badge count on a notification through reflection: it reads the object in the
 * notification's extraNotification field and calls that object's setMessageCount(int) with the
 * given number.
 */
package com.beldano.hznt.badgenumber;

import android.app.Notification;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BadgeNumberManagerXiaoMi {
    public static void setBadgeNumber(Notification notification, int badgeNum) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, badgeNum);
        } catch (Exception e) {
            // Any failure, such as the field or method being absent, is only printed, so the call
            // never throws.
            e.printStackTrace();
        }
    }
}
