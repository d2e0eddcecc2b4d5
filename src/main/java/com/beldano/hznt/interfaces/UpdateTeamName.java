/*
 * Callback that receives new name text as a string.
 */
package com.beldano.hznt.interfaces;

public interface UpdateTeamName {
    void updateName(String content);
}
