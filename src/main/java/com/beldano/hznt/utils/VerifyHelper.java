/*
 * Shows a StartLiveDialog that directs the user to the step still missing before starting a live
 * show or publishing a course. The choice depends on real-name status and VIP level. The public
 * method packs those two values into a new UserInfo, and the private method picks one of four
 * dialog setups. Each setup's confirm button, and in one case a centre button, starts a different
 * activity; the cancel handlers are empty. isCourse only switches between course and live wording
 * in the message.
 */
package com.beldano.hznt.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.center.activity.AddBankCardActivity;
import com.beldano.hznt.ui.activity.center.activity.LiveVerifyctivity;
import com.beldano.hznt.ui.activity.center.activity.VIPActivity;
import com.beldano.liveshow.view.StartLiveDialog;
import com.beldano.myutil.db.entity.UserInfo;

public class VerifyHelper {

    private Activity activity;

    public VerifyHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the two fields set here are read. For example, realnameValidated 1 with vipLevel 0
     * selects the VIP-only branch.
     */
    public void showVerifyDialog(int realnameValidated, int vipLevel, boolean isCourse) {
        UserInfo userInfo = new UserInfo();
        userInfo.setRealname_validated(realnameValidated);
        userInfo.setVip_level(vipLevel);
        showVerifyDialog(userInfo, isCourse);
    }

    private void showVerifyDialog(UserInfo userInfo, boolean isCourse) {
        // A new dialog is created on every call and shown at the end.
        StartLiveDialog mStartLiveDialog = new StartLiveDialog(activity);

        // Only the value 1 counts as validated, so 0 or any other value falls into the unvalidated
        // branches. Only vip_level 0 counts as not VIP. When both checks fail, this branch offers
        // both routes: VIP on the confirm button and verification on the centre button.
        if (userInfo.realname_validated != 1 && userInfo.vip_level == 0) {
            mStartLiveDialog.setTitle(activity.getString(R.string.dialog_start_live_title));
            mStartLiveDialog.setMessage(getChangeTextColor(isCourse));
            mStartLiveDialog.setYesOnclickListener(activity.getString(R.string.dialog_vip_bt), new StartLiveDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    Intent intent = new Intent(activity, VIPActivity.class);
                    // The level is passed as the string "0", not as an int.
                    intent.putExtra("level", "0");
                    activity.startActivity(intent);
                }
            });

            mStartLiveDialog.setNoOnclickListener(activity.getString(R.string.dialog_cancel_bt), new StartLiveDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                }
            });

            mStartLiveDialog.setCenterOnclickListener(activity.getString(R.string.dialog_vip_to_ver_bt), new StartLiveDialog.onCenterOnclickListener() {
                @Override
                public void onCenterClick() {
                    // The centre button opens the bank-card screen, the same target the second
                    // branch uses for real-name verification.
                    activity.startActivity(new Intent(activity, AddBankCardActivity.class));
                }
            });

        } else if (userInfo.realname_validated != 1) {
            // This branch is for a user who is not validated but has a nonzero VIP level, so only
            // the verification route is offered, with an icon instead of a title.
            mStartLiveDialog.setTitleIcon(R.drawable.dialog_title_live_person);
            mStartLiveDialog.setMessage(getChangeTextColor(isCourse));
            mStartLiveDialog.setYesOnclickListener(activity.getString(R.string.dialog_vip_to_ver_bt), new StartLiveDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    activity.startActivity(new Intent(activity, AddBankCardActivity.class));
                }
            });
            mStartLiveDialog.setNoOnclickListener(activity.getString(R.string.dialog_cancel_bt), new StartLiveDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {

                }
            });
        } else if (userInfo.vip_level == 0) {
            // This branch is for a user who is validated but has VIP level 0, so only the VIP
            // route is offered.
            mStartLiveDialog.setTitleIcon(R.drawable.dialog_title_icon_live_vip);
            mStartLiveDialog.setMessage(getChangeTextColor(isCourse));
            mStartLiveDialog.setYesOnclickListener(activity.getString(R.string.dialog_vip_bt), new StartLiveDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    Intent intent = new Intent(activity, VIPActivity.class);
                    intent.putExtra("level", "0");
                    activity.startActivity(intent);
                }
            });
            mStartLiveDialog.setNoOnclickListener(activity.getString(R.string.dialog_cancel_bt), new StartLiveDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {

                }
            });
        } else {
            // This branch is for a user who is validated and has a nonzero VIP level. It shows a
            // plain message without coloured spans, and the button leads to the live verification
            // screen.
            mStartLiveDialog.setTitle(activity.getString(R.string.dialog_start_live_title));
            mStartLiveDialog.setMessage(activity.getString(isCourse ? R.string.dialog_no_course_ver : R.string.dialog_no_live_ver));
            mStartLiveDialog.setYesOnclickListener(activity.getString(R.string.dialog_ver_bt), new StartLiveDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    activity.startActivity(new Intent(activity, LiveVerifyctivity.class));
                }
            });
            mStartLiveDialog.setNoOnclickListener(activity.getString(R.string.dialog_cancel_bt), new StartLiveDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                }
            });
        }
        mStartLiveDialog.show();
    }

    /**
     * This builds the message text with two fixed ranges recoloured.
     */
    private SpannableStringBuilder getChangeTextColor(boolean isCourse) {
        String msg = activity.getString(isCourse ? R.string.dialog_publish_course_msg : R.string.dialog_start_live_msg);
        SpannableStringBuilder style = new SpannableStringBuilder(msg);
        // Span offsets are end-exclusive, so 20 to 24 colours four characters and 37 to 41 colours
        // four more. These offsets are fixed, so every localized variant of both strings needs at
        // least 41 characters, with the words to highlight at exactly those positions, or setSpan
        // throws.
        style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_febd3f)), 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_febd3f)), 37, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
}
