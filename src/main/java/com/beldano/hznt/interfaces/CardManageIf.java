/*
 * Callbacks for per-item card actions, each receiving the item index.
 */
package com.beldano.hznt.interfaces;

/**
 * 名片管理
 */
public interface CardManageIf {
    void setDefault(int i);

    void update(int i);

    void del(int i);

    void setPrivacy(int i);
}
