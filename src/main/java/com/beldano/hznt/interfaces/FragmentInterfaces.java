package com.beldano.hznt.interfaces;

/**
 * 调用fragment
 *
 */

public interface FragmentInterfaces {
    /**
     * Reloads the group list.
     */
    void refreshGroupList();

    /**
     * Called by a list after one of its friends was deleted.
     */
    void onFriendDeleted();
}
