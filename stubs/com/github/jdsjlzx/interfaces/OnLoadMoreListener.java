// Stand-in for the jdsjlzx LRecyclerView library (OnLoadMoreListener), written from the app's callers.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
