/*
 * Reads push details from a data URI with the "rong" scheme, both at launch and on each new
 * intent, and logs pushId, pushContent and extra.
 */
package com.beldano.hznt.ui.rong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class RongPushActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPushMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent does not replace getIntent(), so the new intent is passed in directly.
        super.onNewIntent(intent);
        getPushMessage(intent);
    }

    private void getPushMessage(Intent intent) {
        // A null intent or null data is skipped before the scheme check; query parameters that are
        // missing are logged as null.
        if (intent != null && intent.getData() != null
                && intent.getData().getScheme().equals("rong")) {
            String pushId = intent.getData().getQueryParameter("pushId");
            String pushContent = intent.getData().getQueryParameter("pushContent");
            String extra = intent.getData().getQueryParameter("extra");
            Log.d("RongPushActivity", "--content:" + pushContent + "--id:" + pushId + "---extra:" + extra);
        }
    }
}
