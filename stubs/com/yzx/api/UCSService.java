// Stand-in for the yzx VoIP SDK (not served): the VoIP service is not reachable; init only records the context.
package com.yzx.api;

import android.content.Context;

public class UCSService {

    private static Context context;

    public static void init(Context ctx, boolean flag) {
        context = ctx.getApplicationContext();
    }
}
