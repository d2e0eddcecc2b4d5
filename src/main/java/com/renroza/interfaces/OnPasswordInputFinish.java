/*
 * Callback that hands a finished password string to its listener.
 */
package com.renroza.interfaces;

public interface OnPasswordInputFinish {
    public void inputFinish(String password);
}
