// Stand-in for the yzx VoIP SDK (not served): the calling service's side on the device. It takes the call screen's
// dial requests (the app's UIDfineAction broadcasts) and reports the call's states back the same way: the
// callee's phone rings; with no callee reachable from here nobody answers, so after a minute it reports no answer,
// unless the caller hangs up first (UCSCall.hangUp), which it reports as hung up.
package com.yzx.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.renroza.tool.UIDfineAction;

public class UCSService {

    /** The SDK's states: the callee's phone rings; nobody answers. */
    private static final int STATE_RINGING = 300221;
    private static final int STATE_NO_ANSWER = 300215;
    private static final long RING_TIMEOUT_MS = 60000;

    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable noAnswer = new Runnable() {
        @Override
        public void run() {
            inCall = false;
            context.sendBroadcast(new Intent(UIDfineAction.ACTION_DIAL_STATE).putExtra("state", STATE_NO_ANSWER));
        }
    };
    private static boolean inCall;

    public static void init(Context ctx, boolean flag) {
        context = ctx.getApplicationContext();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                inCall = true;
                context.sendBroadcast(new Intent(UIDfineAction.ACTION_DIAL_STATE).putExtra("state", STATE_RINGING));
                handler.removeCallbacks(noAnswer);
                handler.postDelayed(noAnswer, RING_TIMEOUT_MS);
            }
        }, new IntentFilter(UIDfineAction.ACTION_DIAL));
    }

    /** The caller hung up: the call under way ends. */
    static void hangUp() {
        if (inCall) {
            inCall = false;
            handler.removeCallbacks(noAnswer);
            context.sendBroadcast(new Intent(UIDfineAction.ACTION_DIAL_HANGUP));
        }
    }
}
