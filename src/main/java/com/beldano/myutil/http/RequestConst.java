/*
 * Static holder for a KickOutListener, reached through synchronized getter and setter, plus a
 * public static Context field that any code may set.
 */
package com.beldano.myutil.http;

import android.content.Context;

import com.beldano.myutil.listener.KickOutListener;

/**
 * 请求常量
 */
public class RequestConst {

    private static KickOutListener kickOutListener;
    public static Context context;
    public static synchronized KickOutListener getKickOutListener(){
        return kickOutListener;
    }

    public static synchronized void setKickOutListener(KickOutListener nKickOutListener){
        kickOutListener = nKickOutListener;
    }
}
