/*
 * Binds a row that holds its own nested two-column grid. The constructor wires a RecyclerView to a
 * LiveVideoLivingAdapter that receives the given click listener, bindItem hands the ProductList's
 * live entries to that adapter, and clear empties it.
 */
package com.beldano.hznt.ui.activity.live.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beldano.hznt.R;
import com.beldano.hznt.domain.SubLiveBroadcast;
import com.beldano.hznt.ui.activity.live.adapter.LiveVideoLivingAdapter;
import com.beldano.hznt.ui.activity.live.bean.ProductList;
import com.beldano.hznt.ui.activity.live.bean.Visitable;
import com.beldano.myutil.listener.ItemClickListener;

import java.util.List;

public class ProductListViewHolder extends BetterViewHolder {

    private RecyclerView recyclerView;
    private LiveVideoLivingAdapter adapter;

    public ProductListViewHolder(View itemLayoutView, ItemClickListener itemClickListener) {
        super(itemLayoutView);
        recyclerView = (RecyclerView) itemLayoutView.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager( itemLayoutView.getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Fixed size tells RecyclerView that the grid's own bounds do not depend on adapter
        // contents.
        recyclerView.setHasFixedSize(true);
        adapter = new LiveVideoLivingAdapter(itemClickListener);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void bindItem(Visitable item) {
        List<SubLiveBroadcast.Live> datas = ((ProductList) item).products;
        // The whole products list of the bound item goes to the adapter in one call.
        adapter.addAll( datas);
    }


    @Override
    public void clear() {
        if (adapter != null){
            adapter.clear();
        }
    }

}
