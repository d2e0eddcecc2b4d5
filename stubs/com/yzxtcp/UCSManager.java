// Stand-in for the yzx VoIP SDK (not served): a connect with the login token that the call service issued (and registered here) reports success and the client counts as connected; with any other token, or none, it reports "TCP connect failed".
package com.yzxtcp;

import android.os.Handler;
import android.os.Looper;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.listener.ISdkStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UCSManager {

    /** The SDK's codes for a connect: success, and a failed TCP connect. */
    private static final int CONNECTED = 300107;
    private static final int TCP_CONNECT_FAIL = 300109;
    private static boolean connected;
    /** The login token the call service last issued to each VoIP account, by its client number. */
    private static final Map<String, String> issuedTokens = new ConcurrentHashMap<String, String>();

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<ISdkStatusListener> statusListeners = new ArrayList<ISdkStatusListener>();

    public static void connect(final String token, final ILoginListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = token != null && issuedTokens.containsValue(token);
                UcsReason reason = connected ? new UcsReason(CONNECTED, "connected")
                        : new UcsReason(TCP_CONNECT_FAIL, "login token not issued");
                for (ISdkStatusListener statusListener : new ArrayList<ISdkStatusListener>(statusListeners)) {
                    statusListener.onSdkStatus(reason);
                }
                if (listener != null) {
                    listener.onLogin(reason);
                }
            }
        });
    }

    /** The call service issued a login token to an account; the one it issued before no longer connects. */
    public static void registerToken(String token, String clientNumber) {
        issuedTokens.put(clientNumber, token);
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
