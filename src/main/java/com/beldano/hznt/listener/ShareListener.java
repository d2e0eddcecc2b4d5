/*
 * Six no-argument callbacks, one per share target, for an implementer to supply.
 */
package com.beldano.hznt.listener;

public interface ShareListener {
    void onCircleShare();
    void onWeixinShare();
    void onWeixinCircleShare();
    void onQrcodeShare();
    void onQQShare();
    void onRMShare();
}
