// Stand-in for LRecyclerView (com.github.jdsjlzx): listener interface.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
