// Stand-in for the yzx VoIP SDK (not served): the VoIP server is not reachable, so a connect reports "TCP connect failed" and the client never counts as connected.
package com.yzxtcp;

import android.os.Handler;
import android.os.Looper;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.listener.ISdkStatusListener;

import java.util.ArrayList;
import java.util.List;

public class UCSManager {

    /** The SDK's code for a failed TCP connect (300107 would be success). */
    private static final int TCP_CONNECT_FAIL = 300109;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<ISdkStatusListener> statusListeners = new ArrayList<ISdkStatusListener>();

    public static void connect(String token, final ILoginListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                UcsReason reason = new UcsReason(TCP_CONNECT_FAIL, "VoIP server not reachable");
                for (ISdkStatusListener statusListener : new ArrayList<ISdkStatusListener>(statusListeners)) {
                    statusListener.onSdkStatus(reason);
                }
                if (listener != null) {
                    listener.onLogin(reason);
                }
            }
        });
    }

    public static boolean isConnect() {
        return false;
    }

    public static void addISdkStatusListener(ISdkStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public static void removeISdkStatusListener(ISdkStatusListener listener) {
        statusListeners.remove(listener);
    }
}
