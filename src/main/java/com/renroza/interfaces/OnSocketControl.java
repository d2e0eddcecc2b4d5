package com.renroza.interfaces;

/**
 * Callback with no arguments; a same-named interface in com.renroza.tool takes a context and phone
 * number.
 */
public interface OnSocketControl {
    void FinishPhone();
}
