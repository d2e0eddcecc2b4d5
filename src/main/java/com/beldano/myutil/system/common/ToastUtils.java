/*
 * Shows short or long toasts through a static context stored by openToast, which must run before
 * any message method. Any exception from building or showing a toast is caught and logged through
 * LogUtil. The isOpen flag set there gates only the makeCanClose variants, so those can be muted
 * while the plain ones still show.
 */
package com.beldano.myutil.system.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context context;
    private static boolean isOpen = false;


    public static void openToast(Context context, boolean isOpen) {
        ToastUtils.context = context;
        ToastUtils.isOpen = isOpen;
    }

    public static void makeShortMessage(String msg) {
        try {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("ToastUtils:toast短时间提示",e.getMessage()+" Causeby:"+e.getCause()+" "+e.getStackTrace().toString());
        }
    }

    public static void makeLongMessage(String msg) {
        try {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            LogUtil.e("ToastUtils:toast长时间提示","" + e.getMessage() + " Causeby:" + e.getCause());
        }
    }

    /**
     * isOpen starts false, so this stays silent until openToast is called with true.
     */
    public static void makeCanCloseShortMessage(String msg) {
        try {
            if (isOpen)
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtil.e("ToastUtils:toast短时间可关闭的提示","" + e.getMessage() + " Causeby:" + e.getCause());
        }
    }

    public static void makeCanCloseLongMessage(String msg) {
        try {
            if (isOpen)
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            LogUtil.e("ToastUtils:toast长时间可关闭的提示","" + e.getMessage() + " Causeby:" + e.getCause());
        }
    }
}
