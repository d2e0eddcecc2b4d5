package com.beldano.thirdlogin;

import android.content.Context;

/**
 * 第三方登录（友盟 QQ/微信授权）的初始化
 */
public class ThirdLoginInit {

    private static Context context;
    private static boolean debug;
    private static boolean log;

    /**
     * @param debug 是否调试模式
     * @param log   是否输出 SDK 日志
     */
    public static void init(Context context, boolean debug, boolean log) {
        // Stores the application context so this static field does not hold an Activity.
        ThirdLoginInit.context = context.getApplicationContext();
        ThirdLoginInit.debug = debug;
        ThirdLoginInit.log = log;
    }
}
