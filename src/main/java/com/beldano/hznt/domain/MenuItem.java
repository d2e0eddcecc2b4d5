/*
 * Holds a menu entry's text and icon; after construction only the text can change, through
 * setTitle.
 */
package com.beldano.hznt.domain;

/**
 * 弹出菜单的一项: 文字和左侧图标(图标为 0 表示没有)
 */
public class MenuItem {

    private String text;
    /**
     * Icon resource id, passed in once by the constructor and never changed.
     */
    private int icon;

    public MenuItem(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * 改菜单项的文字(如 收藏/已收藏 切换)
     */
    public void setTitle(String title) {
        this.text = title;
    }
}
