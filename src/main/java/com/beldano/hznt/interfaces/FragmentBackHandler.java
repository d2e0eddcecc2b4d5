package com.beldano.hznt.interfaces;

/**
 * Fragments implement this so that back presses can be routed to them.
 */
public interface FragmentBackHandler {
    /**
     * 处理 back 事件
     * @return 如果 不处理，返回 false;处理返回 true
     */
    public boolean onBackPressed();
}
