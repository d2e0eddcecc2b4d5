/*
 * Turns the concern_live_start_notice broadcast into a dialog on the current top activity.
 * onReceive reads a LiveStartNotice from the Live_notice_data extra and passes it to
 * showLiveStartDialog, which picks the message from the notice type and offers to enter the room
 * by its article id. Any exception on that path, such as a failed cast, is caught and printed, and
 * then no dialog appears.
 */
package com.beldano.hznt.listener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.utils.EnterLiveHelper;
import com.beldano.myutil.entity.LiveStartNotice;
import com.beldano.myutil.system.common.LogUtil;
import com.beldano.myutil.system.dialog.CustomDialog;

/**
 * 直播开播收到广播提醒
 */
public class LiveStartReceiver extends BroadcastReceiver {
    private final static String TAG = "LiveStartReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("concern_live_start_notice".equals(action)) {
            try {
                LiveStartNotice liveStartNotice = (LiveStartNotice) intent.getSerializableExtra("Live_notice_data");
                LogUtil.e(TAG, "收到直播开播广播 " + liveStartNotice);
                // 弹出进入直播间对话框
                showLiveStartDialog(liveStartNotice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns without a dialog when there is no top activity. The message depends on the type:
     * type 7 uses the notice content as is, type 6 fills the user name into
     * live_start_dialog_tip_format, and any other type shows the enter_live string.
     */
    private void showLiveStartDialog(final LiveStartNotice liveStartNotice) throws Exception {
        final Activity topActivity = MyApplication.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }

        String msg;
        if (liveStartNotice.getLiveNoticeType() == LiveNoticeType.LIVE_ORDER.type) {
            msg = liveStartNotice.getContent();
        } else if (liveStartNotice.getLiveNoticeType() == LiveNoticeType.LIVE_START.type) {
            msg = String.format(topActivity.getResources().getString(R.string.live_start_dialog_tip_format),
                    liveStartNotice.getUser_name());
        } else {
            msg = topActivity.getResources().getString(R.string.enter_live);
        }
        final CustomDialog.Builder builder = new CustomDialog.Builder(topActivity);
        builder.setTitle(topActivity.getResources().getString(R.string.dialog_title_tip));
        builder.setLineShow(true);
        builder.setMessage(msg);
        builder.setLeftButton("不用了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Dismisses first, then builds an EnterLiveHelper on the same activity and enters the room
        // for the notice's article id; the left button only dismisses.
        builder.setRightButton(R.string.dialog_ok_str, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new EnterLiveHelper(topActivity).enterRoom(liveStartNotice.getArticle_id());
            }
        });
        builder.create().show();
    }



    /**
     * These int codes are what getLiveNoticeType() is compared against: LIVE_START is 6 and
     * LIVE_ORDER is 7.
     */
    public enum LiveNoticeType {
        LIVE_START(6),
        LIVE_ORDER(7);

        LiveNoticeType(int type) {
            this.type = type;
        }

        public int type;
    }
}
