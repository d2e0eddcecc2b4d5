package com.beldano.hznt.myview.cascadingmenu.contract;

import com.beldano.hznt.myview.cascadingmenu.model.MenuData;

import java.util.List;

/**
 * 级联菜单的 View / Presenter 约定: Presenter 提供各级数据, View(CascadingMenuView)显示
 */
public interface CascadingMenuContract {

    /**
     * Called by the presenter. In CascadingMenuView a null list empties that column and clears its
     * selection.
     */
    interface View {
        /**
         * @param selectedPosition 默认选中的一项, -1 表示不选
         */
        void setFirstMenuList(List<MenuData> list, int selectedPosition);

        void setSecondMenuList(List<MenuData> list);

        void setThirdMenuList(List<MenuData> list);
    }

    /**
     * CascadingMenuView.startLoad calls setView and then start, in that order.
     */
    interface Presenter {
        void setView(View view);

        /** 开始加载第一级 */
        void start();

        /** 第一级的某项被点中, 加载它的下一级 */
        void requestSecondMenuList(MenuData parent);

        /** 第二级的某项被点中, 加载它的下一级 */
        void requestThirdMenuList(MenuData parent);
    }
}
