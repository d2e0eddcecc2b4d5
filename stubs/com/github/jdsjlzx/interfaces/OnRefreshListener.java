// Stand-in for LRecyclerView (not served): called when the list starts refreshing.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
