/*
 * Keeps static, process-wide settings for the live module. initLiveShow stores the key id, key
 * secret and business id and hands a context to SMGLiveConst. Each getter returns the last stored
 * value, or null before the first call.
 */
package com.beldano.liveshow.model;

import android.content.Context;

import com.beldano.liveshow.SMGLiveConst;

/**
 * 直播模块入口：保存应用传入的阿里云密钥与业务 id，并登记直播模块共用的 context。
 * isLogin 由应用在登录、退出时同步设置。
 */
public class SMGLive {

    /** 应用是否已登录（融云连接成功后为 true） */
    public static boolean isLogin = false;

    /**
     * Written only by initLiveShow; a later call overwrites all three values.
     */
    private static String accessKeyId;
    private static String accessKeySecret;
    private static String businessId;

    /**
     * 初始化直播模块；keyId、keySecret 取自清单的 meta-data
     */
    public static void initLiveShow(Context context, String keyId, String keySecret, String businessId) {
        // Prefers the application context so the stored context does not hold an Activity, and
        // falls back to the given context if none is returned.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SMGLiveConst.setContext(appContext);
        SMGLive.accessKeyId = keyId;
        SMGLive.accessKeySecret = keySecret;
        SMGLive.businessId = businessId;
    }

    public static String getAccessKeyId() {
        return accessKeyId;
    }

    public static String getAccessKeySecret() {
        return accessKeySecret;
    }

    public static String getBusinessId() {
        return businessId;
    }
}
