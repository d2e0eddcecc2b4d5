/*
 * Keyboard-only callbacks: show passes the new Y and keyboard height, hide passes the earlier Y.
 */
package com.beldano.myutil.softkeyboardlistener.SoftKeyBoard;

public interface OnSoftKeyBoardShowListener{
    /**
     * 显示软键盘
     */
    public void onShowSoftKeyboard(int newY, int keyboardHeight);
    /**
     * 隐藏软键盘
     */
    public void onHideSoftKeyboard(int oldy);
}
