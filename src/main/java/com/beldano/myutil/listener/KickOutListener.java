/*
 * Single-method listener whose callback returns a boolean to its caller.
 */
package com.beldano.myutil.listener;

/**
 * 被踢监听器
 */
public interface KickOutListener {
    boolean OnKickOutListener();
}
