/*
 * Generic list callbacks for click and long click; the item arrives typed as T, and the long-click
 * method returns a boolean.
 */
package com.beldano.myutil.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表 条目点击回调接口
 */
public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup v, View view, T position, int id);

    boolean onItemLongClick(ViewGroup v, View view, T position, int id);

}
