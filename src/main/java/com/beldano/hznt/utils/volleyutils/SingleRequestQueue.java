/*
 * Returns the request queue held by RequestConst; when that is null, each call builds a new Volley
 * queue on the application context and does not keep it.
 */
package com.beldano.hznt.utils.volleyutils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.beldano.hznt.MyApplication;
import com.beldano.myutil.request.RequestConst;

public class SingleRequestQueue {
    public static synchronized RequestQueue getRequestQueue() {
        if (RequestConst.getmQueue() == null) {
            return Volley.newRequestQueue(MyApplication.getInstance());
        } else {
            return RequestConst.getmQueue();
        }
    }
}
