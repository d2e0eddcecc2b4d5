// Stand-in for the duanqu (qupai) media SDK glue (not served): there is no native media library here, so initialising it only records the context.
package com.duanqu.qupai.jni;

import android.content.Context;

public class ApplicationGlue {

    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
