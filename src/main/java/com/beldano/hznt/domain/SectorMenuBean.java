/*
 * Rectangle with no setters: the constructor sets x, y, width and height once and only getters are
 * exposed, so a new position needs a new object. Values are stored as passed, with no range
 * checks.
 */
package com.beldano.hznt.domain;

import java.io.Serializable;

/**
 * 扇形菜单的锚点: 触发它的 view 在屏幕上的位置和大小
 */
public class SectorMenuBean implements Serializable {

    private int x;
    private int y;
    private int width;
    private int height;

    public SectorMenuBean(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
