/*
 * Turns off forwarding once the SIM operator is known. It picks the MMI code by operator and dials
 * it through ForwardingDialer. Only if dialing started does it post the matching result task to
 * the main thread, passing itself for manager and context.
 */
package com.welvetec.forwarding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvetec.DevicesTools;

/**
 * 读到运营商后关闭呼叫转移：电信卡拨 *720，其它卡拨 ##21#；
 * 指令发出后由 DisableForwardingTaskA/B 报告结果。
 */
final class DisableForwardingCallback implements DevicesTools.SimOperatorCallback {
    final CallForwardingManager manager;
    final Context context;

    DisableForwardingCallback(CallForwardingManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onSimOperator(String operator) {
        Handler handler = new Handler(Looper.getMainLooper());
        // An empty operator (no SIM) fails isTelecom and takes the ##21# branch.
        if (DevicesTools.isTelecom(operator)) {
            if (ForwardingDialer.dial(context, "*720")) {
                handler.post(new DisableForwardingTaskB(this));
            }
        } else {
            if (ForwardingDialer.dial(context, "##21#")) {
                handler.post(new DisableForwardingTaskA(this));
            }
        }
    }
}
