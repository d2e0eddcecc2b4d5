/*
 * Receives the MenuData item a cascading menu reports as finally selected.
 */
package com.beldano.hznt.myview.cascadingmenu.interfaces;

import com.beldano.hznt.myview.cascadingmenu.model.MenuData;

/**
 * 级联菜单选中了最后一级的某一项
 */
public interface CascadingMenuViewOnSelectListener {
    void onMenuSelected(MenuData menuData);
}
