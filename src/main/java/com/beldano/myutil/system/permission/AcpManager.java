package com.beldano.myutil.system.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请流程：检查未授予的权限，需要时先说明理由，再向系统申请；被拒绝时提示去设置页授权，
 * 从设置页返回后重新检查。结果回调给 AcpListener。
 */
class AcpManager {

    /**
     * These codes are checked in the result callbacks to tell the system permission request apart
     * from the return from the settings page.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x38;
    private static final int REQUEST_CODE_SETTING = 0x39;

    private Context mContext;
    private Activity mActivity;
    private AcpOptions mOptions;
    private AcpListener mCallback;
    /**
     * Filled by checkSelfPermission before AcpActivity starts. checkRequestPermissionRationale
     * requests exactly these permissions.
     */
    private final List<String> mDeniedPermissions = new ArrayList<String>();

    AcpManager(Context context) {
        mContext = context;
    }

    /**
     * A new request overwrites the previous listener and options, so a flow still in progress
     * reports to the new listener.
     */
    synchronized void request(AcpOptions options, AcpListener acpListener) {
        mCallback = acpListener;
        mOptions = options;
        checkSelfPermission();
    }

    private synchronized void checkSelfPermission() {
        // Cleared first so permissions from an earlier request do not carry over.
        mDeniedPermissions.clear();
        for (String permission : mOptions.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                mDeniedPermissions.add(permission);
            }
        }
        // The list is also empty when the options list no permissions, so onGranted fires at once.
        if (mDeniedPermissions.isEmpty()) {
            mCallback.onGranted();
            onDestroy();
            return;
        }
        Intent intent = new Intent(mContext, AcpActivity.class);
        // NEW_TASK is needed because mContext is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * AcpActivity 启动后调用：有需要说明理由的权限时先弹说明，否则直接申请
     */
    synchronized void checkRequestPermissionRationale(Activity activity) {
        mActivity = activity;
        // Options are null once the flow has ended, so there is nothing left to request.
        if (mOptions == null) {
            activity.finish();
            return;
        }
        boolean rationale = false;
        for (String permission : mDeniedPermissions) {
            // Short-circuits: once one permission needs a rationale, the rest are not queried. One
            // dialog covers them all.
            rationale = rationale || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
        }
        final String[] permissions = mDeniedPermissions.toArray(new String[mDeniedPermissions.size()]);
        if (rationale) {
            // Not cancelable, so the only way out is the button that goes on to the system
            // request.
            new AlertDialog.Builder(mActivity)
                    .setMessage(mOptions.getRationalMessage())
                    .setCancelable(false)
                    .setPositiveButton(mOptions.getRationalBtn(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(permissions);
                        }
                    }).show();
        } else {
            requestPermissions(permissions);
        }
    }

    private void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE_PERMISSION);
    }

    synchronized void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A null callback means the flow already ended, and late results are dropped.
        if (requestCode != REQUEST_CODE_PERMISSION || mCallback == null) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        // An empty result means the system request was interrupted, so every pending permission
        // counts as denied.
        if (permissions.length == 0) {
            denied.addAll(mDeniedPermissions);
        }
        for (int i = 0; i < permissions.length; i++) {
            // Assumes grantResults has the same length and order as permissions.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            mCallback.onGranted();
            onDestroy();
        } else if (mOptions.isDeniedDialogState()) {
            showDeniedDialog(denied);
        } else {
            mCallback.onDenied(denied);
            onDestroy();
        }
    }

    private void showDeniedDialog(final List<String> permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setMessage(mOptions.getDeniedMessage());
        if (mOptions.isCloseBtnState()) {
            // With a close button the dialog is not cancelable, so the back key cannot dismiss it.
            builder.setCancelable(false)
                    .setNegativeButton(mOptions.getDeniedCloseBtn(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCallback.onDenied(permissions);
                            onDestroy();
                        }
                    });
        } else {
            // 没有关闭按钮时，按返回键取消即视为拒绝
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCallback.onDenied(permissions);
                    onDestroy();
                }
            });
        }
        // The settings button leaves the callback pending. onActivityResult delivers the result
        // when the user comes back.
        builder.setPositiveButton(mOptions.getDeniedSettingBtn(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivityForResult(intent, REQUEST_CODE_SETTING);
                    }
                }).show();
    }

    /**
     * 从设置页返回后重新检查
     */
    synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a flow that has already ended, just finishes the helper
        // activity.
        if (mCallback == null || mOptions == null || requestCode != REQUEST_CODE_SETTING) {
            onDestroy();
            return;
        }
        List<String> denied = new ArrayList<String>();
        // Rechecks every requested permission, not only the ones denied earlier, because settings
        // may have changed any of them.
        for (String permission : mOptions.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            mCallback.onGranted();
        } else {
            mCallback.onDenied(denied);
        }
        // Every path ends the flow here, whatever the result.
        onDestroy();
    }

    /**
     * Finishes the helper activity and drops the listener and options, so any later callbacks are
     * ignored.
     */
    private void onDestroy() {
        if (mActivity != null) {
            mActivity.finish();
            mActivity = null;
        }
        mCallback = null;
        mOptions = null;
    }
}
