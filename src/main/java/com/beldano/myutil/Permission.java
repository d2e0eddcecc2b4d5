/*
 * Checks a set of runtime permissions in one call and, from an Activity, asks the user for the
 * ones still missing.
 */
package com.beldano.myutil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查
 */
public class Permission {

    /**
     * Results of the request arrive in the Activity's onRequestPermissionsResult with this code.
     */
    public static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * 检查权限是否都已授予；有未授予的权限时，context 是 Activity 则向用户申请这些权限，并返回 false
     */
    public static boolean checkPublishPermission(Context context, String... permissions) {
        // Only the missing permissions are requested, so already granted ones are not asked for
        // again.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // With no permissions passed the list stays empty and the method returns true.
        if (denied.isEmpty()) {
            return true;
        }
        // A non-Activity context cannot show the request, so it only gets false.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), REQUEST_CODE_PERMISSION);
        }
        return false;
    }
}
