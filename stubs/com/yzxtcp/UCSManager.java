// Stand-in for the yzx VoIP SDK (not served): a connect with the login token that the call service issued reports success and the client counts as connected; without a token it reports "TCP connect failed".
package com.yzxtcp;

import android.os.Handler;
import android.os.Looper;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.listener.ISdkStatusListener;

import java.util.ArrayList;
import java.util.List;

public class UCSManager {

    /** The SDK's codes for a connect: success, and a failed TCP connect. */
    private static final int CONNECTED = 300107;
    private static final int TCP_CONNECT_FAIL = 300109;
    private static boolean connected;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<ISdkStatusListener> statusListeners = new ArrayList<ISdkStatusListener>();

    public static void connect(final String token, final ILoginListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = token != null && !token.isEmpty();
                UcsReason reason = connected ? new UcsReason(CONNECTED, "connected")
                        : new UcsReason(TCP_CONNECT_FAIL, "no login token");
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
        return connected;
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
