/*
 * Maps each list bean to a layout resource id, then turns that id back into the matching holder.
 * type(Category) and type(ProductList) give the viewType, and onCreateViewHolder switches on it to
 * build a CategoryViewHolder or a ProductListViewHolder. The holder built most recently is kept
 * and returned by getViewHold.
 */
package com.beldano.hznt.ui.activity.live.type;

import android.content.Context;
import android.view.View;

import com.beldano.hznt.R;
import com.beldano.hznt.ui.activity.live.bean.Category;
import com.beldano.hznt.ui.activity.live.bean.ProductList;
import com.beldano.hznt.ui.activity.live.holder.BetterViewHolder;
import com.beldano.hznt.ui.activity.live.holder.CategoryViewHolder;
import com.beldano.hznt.ui.activity.live.holder.ProductListViewHolder;
import com.beldano.myutil.listener.ItemClickListener;

public class ListTypeFactory implements TypeFactory {

    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * Overwritten by every onCreateViewHolder call, so it only reflects the latest creation.
     */
    BetterViewHolder viewHolder = null;

    public ListTypeFactory(Context context, ItemClickListener itemClickListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
    }

    @Override
    public int type(Category category) {
        return R.layout.layout_list_item_category;
    }

    @Override
    public int type(ProductList productList) {
        return R.layout.layout_r_item_list;
    }

    @Override
    public BetterViewHolder getViewHold(){
        return viewHolder;
    }

    @Override
    public BetterViewHolder onCreateViewHolder(View view, int viewType) {
        // Reset first so that an unknown viewType returns null rather than the previous holder.
        viewHolder = null;
        switch (viewType) {
            // Layout ids double as view types, so these cases must match what the type methods
            // return.
            case R.layout.layout_list_item_category:
                viewHolder = new CategoryViewHolder(mContext, view);
                break;
            case R.layout.layout_r_item_list:
                viewHolder = new ProductListViewHolder(view, mItemClickListener);
                break;
            default:
                break;
        }
        return viewHolder;
    }
}
