/*
 * Visitor-style contract: each bean type asks for its view type, and the same factory builds the
 * holder for that type.
 */
package com.beldano.hznt.ui.activity.live.type;

import android.view.View;

import com.beldano.hznt.ui.activity.live.bean.Category;
import com.beldano.hznt.ui.activity.live.bean.ProductList;
import com.beldano.hznt.ui.activity.live.holder.BetterViewHolder;

public interface TypeFactory {

    int type(Category category);
    int type(ProductList productList);
    BetterViewHolder getViewHold();

    BetterViewHolder onCreateViewHolder(View view, int viewType);
}
