/*
 * Gives a list adapter of strings the row layout for the bottom of the web view screen; binding
 * sets nothing per row, so each row shows that layout as inflated.
 */
package com.jalririo.yingyudiandu.module.x5webview;

import android.content.Context;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class AdAdapter extends ListBaseAdapter<String> {

    public AdAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_webviewbottom_layout;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

    }
}
