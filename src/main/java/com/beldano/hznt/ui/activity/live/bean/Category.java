/*
 * A title row in the live recommendation list; type() passes this object to the TypeFactory, whose
 * overload for Category picks the row's view type.
 */
package com.beldano.hznt.ui.activity.live.bean;

import com.beldano.hznt.ui.activity.live.type.TypeFactory;

/**
 * 直播推荐列表里的分类标题行: title 标题(点"更多"按标题进入对应列表)
 */
public class Category implements Visitable {

    public String title;

    public Category(String title) {
        this.title = title;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
