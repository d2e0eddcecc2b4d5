/*
 * Declares two no-argument callbacks, onRefreshFinsh and onNoMore, for an implementer to supply.
 */
package com.beldano.hznt.interfaces;

public interface OnRefreshFinsh {
    public void onRefreshFinsh();

    public void onNoMore();
}
