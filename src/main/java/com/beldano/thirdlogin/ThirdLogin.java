/*
 * Asks the UMeng social SDK, through UMShareAPI, for a platform's user profile and delivers the
 * result to the given listener.
 */
package com.beldano.thirdlogin;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方登录：向授权平台（QQ/微信）获取用户信息，结果回调给 listener
 */
public class ThirdLogin {

    /**
     * context 须是发起授权的 Activity
     */
    public static void getLoginInfo(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        // The cast throws ClassCastException if context is not an Activity, for example an
        // application context.
        UMShareAPI.get(context).getPlatformInfo((Activity) context, platform, listener);
    }
}
