/*
 * Sends an MMI code as an ACTION_CALL tel: URI, which needs the CALL_PHONE permission.
 */
package com.welvetec.forwarding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * 拨出运营商的呼叫转移指令（MMI 码）
 */
final class ForwardingDialer {

    private ForwardingDialer() {
    }

    /**
     * @return 指令已交给拨号程序时为 true
     */
    static boolean dial(Context context, String mmiCode) {
        // Uri.encode turns "#" into %23; left raw, "#" would start the URI fragment and cut the
        // code short.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(mmiCode)));
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.v("FORWARDING_TAG", "dial failed:" + e);
            return false;
        }
    }
}
