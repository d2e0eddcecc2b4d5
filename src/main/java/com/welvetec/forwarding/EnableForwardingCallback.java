/*
 * Turns on forwarding to phoneNumber once the SIM operator is known. The number is joined into the
 * operator's MMI code. A result task is posted to the main thread only if ForwardingDialer reports
 * the dial started; on failure nothing is reported.
 */
package com.welvetec.forwarding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvetec.DevicesTools;

/**
 * 读到运营商后开启呼叫转移：电信卡拨 *72 加号码，其它卡拨 **21*号码#；
 * 指令发出后由 EnableForwardingTaskA/B 报告结果。
 */
final class EnableForwardingCallback implements DevicesTools.SimOperatorCallback {
    final CallForwardingManager manager;
    final String phoneNumber;
    final Context context;

    EnableForwardingCallback(CallForwardingManager manager, String phoneNumber, Context context) {
        this.manager = manager;
        this.phoneNumber = phoneNumber;
        this.context = context;
    }

    @Override
    public void onSimOperator(String operator) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (DevicesTools.isTelecom(operator)) {
            if (ForwardingDialer.dial(context, "*72" + phoneNumber)) {
                handler.post(new EnableForwardingTaskB(this));
            }
        } else {
            // Example: 13800000000 gives "**21*13800000000#". The number is not checked here.
            if (ForwardingDialer.dial(context, "**21*" + phoneNumber + "#")) {
                handler.post(new EnableForwardingTaskA(this));
            }
        }
    }
}
