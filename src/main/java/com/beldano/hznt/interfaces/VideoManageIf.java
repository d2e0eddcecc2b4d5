/*
 * Update and delete callbacks for a video list item, by index.
 */
package com.beldano.hznt.interfaces;

/**
 * 个人空间视频管理
 *
 */

public interface VideoManageIf {
    void update(int i);

    void del(int i);
}
