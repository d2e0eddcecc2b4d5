/*
 * Shows a one-button notice dialog when the UNIONER_NEED_LOGIN_NOTICE broadcast arrives. onReceive
 * reads a LiveStartNotice from the UNIONER_NEED_LOGIN_data extra and hands it to showNotifyDialog,
 * and any exception on the way is caught and printed.
 */
package com.beldano.hznt.listener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.myutil.entity.LiveStartNotice;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.dialog.CustomDialog;

/**
 * 系统通知
 */
public class SystemNotifyReceiver extends BroadcastReceiver {
    private final static String TAG = "SystemNotifyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("UNIONER_NEED_LOGIN_NOTICE".equals(action)) {
            try {
                LiveStartNotice liveStartNotice = (LiveStartNotice) intent.getSerializableExtra("UNIONER_NEED_LOGIN_data");
                LogUtil.e(TAG, "收到系统通知 " + liveStartNotice);
                showNotifyDialog(liveStartNotice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showNotifyDialog(final LiveStartNotice liveStartNotice) throws Exception {
        // With no top activity there is nothing to attach the dialog to, so the notice is dropped.
        final Activity topActivity = MyApplication.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Fallback text for any type other than 8; for type 8 the notice content replaces it.
        String msg = "系统通知";
        if (liveStartNotice.getLiveNoticeType() == SystemNotifyReceiverType.UNIONER_NEED_LOGIN_TYPE.type) {
            msg = liveStartNotice.getContent();
        }

        final CustomDialog.Builder builder = new CustomDialog.Builder(topActivity);
        builder.setTitle(topActivity.getResources().getString(R.string.dialog_title_tip));
        builder.setLineShow(true);
        builder.setMessage(msg);
        // The single center button only dismisses; nothing else happens on confirm.
        builder.setCenterButton(R.string.dialog_ok_str, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Holds the code 8, which selects the notice content as the dialog message.
     */
    public enum SystemNotifyReceiverType {
        UNIONER_NEED_LOGIN_TYPE(8);

        SystemNotifyReceiverType(int type) {
            this.type = type;
        }

        public int type;
    }
}
