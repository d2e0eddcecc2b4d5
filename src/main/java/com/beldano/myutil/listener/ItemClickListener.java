package com.beldano.myutil.listener;

/**
 * 条目点击监听类
 */
public interface ItemClickListener {
    /**
     * 条目点击回调方法
     */

    public void onItemClick(Object o);

}
