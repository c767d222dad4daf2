/*
 * Adapter over plain strings that inflates square rows; binding sets nothing, so every row shows
 * its layout exactly as inflated.
 */
package com.jalririo.yingyudiandu.testpaper.adapter

import android.content.Context
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder

class TestPaperMyAdapter(val context: Context) :
    ListBaseAdapter<String>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_square_main
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {

    }
}
