/*
 * Callback that receives forwarding changes as an ErrorCode whose code says which change happened.
 */
package com.welvetec;

/**
 * 呼叫转移状态变化的监听
 */
public interface ProvidersForwardingListener {

    void onCallForwardingIndicatorChanged(ErrorCode errorCode);
}
