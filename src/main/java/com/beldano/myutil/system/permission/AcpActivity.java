/*
 * Hosts the permission flow and passes its lifecycle callbacks to the manager returned by
 * Acp.getInstance. On first creation it waits 600 ms and then asks the manager to check rationale.
 * A new intent triggers that check at once. Permission results and activity results are forwarded
 * to the manager unchanged.
 */
package com.beldano.myutil.system.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.beldano.myutil.system.common.LogUtil;

public class AcpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        // The window takes no touch events, so touches go to whatever lies behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // An instance restored from saved state skips the delayed check, so the request is not
        // started a second time.
        if (savedInstanceState == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Acp.getInstance(AcpActivity.this).getAcpManager()
                        .checkRequestPermissionRationale(AcpActivity.this);
                }
            }, 600);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Acp.getInstance(this).getAcpManager().checkRequestPermissionRationale(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogUtil.e("===========onRequestPermissionsResult==================","onRequestPermissionsResult===permissions==="+permissions.length);
        Acp.getInstance(this).getAcpManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result without calling super.
        Acp.getInstance(this).getAcpManager().onActivityResult(requestCode, resultCode, data);
    }
}
