// Stand-in for LRecyclerView (not served): called when the list reaches its end and should load more.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
