/*
 * Returns the Volley queue shared through RequestConst, which is created there on demand. Only if
 * that call yields null is a separate, unshared queue built from the given context.
 */
package com.beldano.myutil.request.volleyutils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.beldano.myutil.request.RequestConst;

/**
 * volley的单例请求队列
 */
public class SingleRequestQueue {

    public static synchronized RequestQueue getRequestQueue(Context context){

        if (RequestConst.getmQueue() == null) {
            return Volley.newRequestQueue(context);
        }

        return RequestConst.getmQueue();
    }
}
