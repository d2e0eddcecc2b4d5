/*
 * Holds the app Context in a static field. init stores it and then sets up storage, the request
 * constants and xUtils, in that order. getContext returns null until init or setContext has run.
 */
package com.beldano.myutil;

import android.content.Context;

import com.beldano.myutil.request.RequestConst;
import com.beldano.myutil.system.common.storage.StorageUtil;

public class MyUtil {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        MyUtil.context = context;
    }

    public static void init(Context context) {
        setContext(context);

        // Storage is set up with a null second argument.
        StorageUtil.init(context, null);
        RequestConst.initRequest(context);
        // HttpManager sends its requests through xUtils, which needs the application first
        org.xutils.x.Ext.init((android.app.Application) context.getApplicationContext());
        
    }

}
