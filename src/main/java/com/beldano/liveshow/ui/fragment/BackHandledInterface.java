/*
 * Lets a fragment register itself with its host as the currently selected fragment.
 */
package com.beldano.liveshow.ui.fragment;

public interface BackHandledInterface {

    /**
     * 设置当前选中的 Fragment
     */
    void setSelectedFragment(BackHandledFragment selectedFragment);

}
