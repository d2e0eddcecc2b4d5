/*
 * Callbacks that SoftKey fires when the keyboard shows or hides, passing Y positions and heights,
 * and when the emoji panel is asked to show or hide with the cached position.
 */
package com.beldano.myutil.softkeyboardlistener;

public interface OnSoftKeyShowListener{
    /**
     * 显示软键盘
     */
    public void onShowSoftKeyboard(int newY, int keyboardHeight);
    /**
     * 隐藏软键盘
     */
    public void onHideSoftKeyboard(int oldy);
    /**
     * 显示表情键盘
     */
    public void showEmojiKeyboard(int newY, int keyboardHeight);
    /**
     * 隐藏表情键盘
     *      第一个参数由调用方传入的标记
     *      SoftKey内部处理时：true表示表情View设为GONE，false表示设为INVISIBLE
     */
    public void hideEmojiKeyboard(boolean isRecreate, int oldY);
}
