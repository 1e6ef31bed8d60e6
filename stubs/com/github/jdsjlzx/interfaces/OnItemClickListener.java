// Stand-in for the jdsjlzx LRecyclerView library (OnItemClickListener), written from the app's callers.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
