// Stand-in for the jdsjlzx LRecyclerView library (OnRefreshListener), written from the app's callers.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
