/*
 * Callback a cascading menu uses to ask its host to close it.
 */
package com.beldano.hznt.myview.cascadingmenu.interfaces;

/**
 * 请求关闭级联菜单(点了菜单外面)
 */
public interface CascadingMenuDismissListener {
    void dismissMenu();
}
