/*
 * Helpers for choosing forwarding codes. getSimOperator reads the SIM operator code from
 * TelephonyManager and delivers it on the main thread. isTelecom tests a code against the fixed
 * TELECOM_OPERATORS list.
 */
package com.welvetec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具
 */
public class DevicesTools {

    /** 中国电信的 SIM 运营商代码（CDMA 网络） */
    private static final String[] TELECOM_OPERATORS = {"46003", "46005", "46011"};

    /**
     * 读到 SIM 运营商代码后的回调
     */
    public interface SimOperatorCallback {
        /**
         * @param operator MCC+MNC，如 46000；没有 SIM 卡时为空字符串
         */
        void onSimOperator(String operator);
    }

    /**
     * 读取 SIM 运营商代码，在主线程回调
     */
    public static void getSimOperator(Context context, final SimOperatorCallback callback) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // Null from a missing service or from getSimOperator becomes "", so callbacks never get
        // null.
        final String result = operator == null ? "" : operator;
        // Posted even when already on the main thread, so the callback always runs later, never
        // inside this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSimOperator(result);
            }
        });
    }

    /**
     * 是否为中国电信（CDMA）的卡，呼叫转移用 *72 指令
     */
    public static boolean isTelecom(String operator) {
        for (String o : TELECOM_OPERATORS) {
            if (o.equals(operator)) {
                return true;
            }
        }
        return false;
    }
}
