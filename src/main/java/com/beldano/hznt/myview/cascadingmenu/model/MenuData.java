/*
 * A Serializable bean for one menu entry: an id, a display name and parent_id, the id of the entry
 * one level up. It has a no-argument constructor plus getters and setters, and CascadingMenuView
 * displays only its name.
 */
package com.beldano.hznt.myview.cascadingmenu.model;

import java.io.Serializable;

/**
 * 级联菜单的一项: 编号、名称、上一级的编号
 */
public class MenuData implements Serializable {

    private int menu_id;
    private String menu_name;
    private int parent_id;

    public MenuData() {
    }

    public MenuData(int menu_id, String menu_name, int parent_id) {
        this.menu_id = menu_id;
        this.menu_name = menu_name;
        this.parent_id = parent_id;
    }

    public int getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(int menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }
}
