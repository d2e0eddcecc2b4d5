/*
 * One grid group in the live recommendation list; type() goes through the TypeFactory overload for
 * ProductList to pick this group's view type, and products holds the lives shown together.
 */
package com.beldano.hznt.ui.activity.live.bean;

import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.hznt.ui.activity.live.type.TypeFactory;

import java.util.List;

/**
 * 直播推荐列表里的一组直播(两列网格): products 这一组的直播
 */
public class ProductList implements Visitable {

    public List<SubLiveBroadcast.Live> products;

    public ProductList(List<SubLiveBroadcast.Live> products) {
        this.products = products;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
