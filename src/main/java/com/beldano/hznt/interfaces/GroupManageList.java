/*
 * Edit and delete callbacks for a group list, keyed by index.
 */
package com.beldano.hznt.interfaces;

/**
 * 群组管理编辑，删除
 */

public interface GroupManageList {
    void update(int i);

    void delete(int i);
}
