// Stand-in for LRecyclerView (com.github.jdsjlzx): listener interface.
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}
