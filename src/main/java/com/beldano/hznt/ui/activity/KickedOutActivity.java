/*
 * Shows a forced sign-out dialog as soon as the screen is created, with the text taken from the
 * "msg" intent extra. Pressing its only button wipes stored data, closes the app's open activities
 * and ends the process.
 */
package com.beldano.hznt.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.beldano.hznt.MyApplication;
import com.beldano.hznt.R;
import com.beldano.hznt.utils.storage.DataStorage;
import com.beldano.myutil.system.dialog.CustomDialog;

/**
 * @描述：用于强制下线
 */
public class KickedOutActivity extends BaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_kicked;
    }

    @Override
    protected boolean isHasTitleLayout() {
        return false;
    }

    @Override
    protected void setupTitleLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built right after base setup, so this screen exists only to host it and
        // has no other content.
        exit(this, getIntent().getStringExtra("msg"));
    }

    private void exit(final Activity activity, String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("下线通知");
        builder.setTitleTvColor(getResources().getColor(R.color.color_grey_999999));
        builder.setLineShow(true);
        builder.setMessage(msg);
        builder.setCenterButtonBg(getResources().getColor(R.color.transparent));
        builder.setCenterButtonColor(getResources().getColor(R.color.custom_blue_color));
        builder.setCenterButton("确定并退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Data is wiped and activities are removed before System.exit(0); the exit ends
                // the process, so any step placed after it would never run.
                DataStorage.clearAllData(MyApplication.getInstance());
                MyApplication.removeAllActivity(activity);
                System.exit(0);
            }
        });
        builder.create().show();
    }
}
