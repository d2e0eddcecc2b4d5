package com.beldano.myutil.system.permission;

import android.content.Context;

/**
 * 运行时权限申请入口：Acp.getInstance(context).request(options, listener)
 */
public class Acp {

    private static Acp mInstance;
    private AcpManager mAcpManager;

    /**
     * Synchronized so concurrent first calls build only one instance. The context passed on later
     * calls is ignored.
     */
    public static synchronized Acp getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Acp(context);
        }
        return mInstance;
    }

    private Acp(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // Activity.
        mAcpManager = new AcpManager(context.getApplicationContext());
    }

    /**
     * 申请 options 里的权限，全部已授予时直接回调 onGranted，否则经 AcpActivity 向用户申请
     */
    public void request(AcpOptions options, AcpListener acpListener) {
        if (options == null) throw new NullPointerException("AcpOptions is null...");
        if (acpListener == null) throw new NullPointerException("AcpListener is null...");
        mAcpManager.request(options, acpListener);
    }

    AcpManager getAcpManager() {
        return mAcpManager;
    }
}
