/*
 * Lists the English text of each picture part with line breaks stripped, and marks at most one row
 * as selected. The owner sets positionSelected. Nothing here refreshes the list when it changes,
 * so the owner must rebind rows afterwards. The default of -1 matches no position.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.adapter

import android.content.Context
import android.widget.TextView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean
import com.jalririo.yingyudiandu.utils.filterWhitespaceAndLineBreaks

class ReadingALiYunPingCeAdapter(context: Context) : ListBaseAdapter<NotePicContentBean.Data.Pic_part>(context) {

    /**
     * Index of the highlighted row; -1 means none.
     */
    var positionSelected = -1
    override fun getLayoutId(): Int = R.layout.aliyun_pingce

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val textviewEnglish = holder.getView(R.id.textviewEnglish) as TextView
        var content = mDataList[position].english
        // These three replacements remove every CR and LF before the whitespace filter runs, e.g.
        // "Good morning.\r\n" becomes "Good morning.".
        content = content.replace("\n", "")
        content = content.replace("\r\n", "")
        content = content.replace("\r", "")
        content = filterWhitespaceAndLineBreaks(content)
        textviewEnglish.text = content

        if (positionSelected == position) {
            textviewEnglish.setBackgroundResource(R.drawable.background_bg_banyuan_aliyun_pingce_selected)
        } else {
            textviewEnglish.setBackgroundResource(R.drawable.background_bg_banyuan_aliyun_pingce)
        }
    }

}
