/*
 * Shows each ScoreBean's text beside its score in a BubbleView and colours both by band. The score
 * string is parsed and rounded to one decimal. A value that is then whole is shown without ".0".
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.BubbleView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ReadingALiYunScoreAdapter(context: Context) : ListBaseAdapter<ScoreBean>(context) {

    override fun getLayoutId(): Int = R.layout.aliyun_pingce_score

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val textviewContent = holder.getView(R.id.textviewContent) as TextView
        val textviewScore = holder.getView(R.id.textviewScore) as BubbleView
        // A score string that is not numeric makes toFloat throw NumberFormatException.
        val scoreDouble = mDataList[position].score.toFloat()
        // US symbols keep a dot as the decimal separator whatever the device locale, so parsing
        // back works; e.g. "87.46" formats to "87.5" and gives 87.5f, while "90" formats to
        // "90.0".
        val score = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US)).format(scoreDouble).toDouble().toFloat()
        val scoreDoubleStr = score.let {
            // A zero remainder means a whole value: 90.0f shows "90", 87.5f shows "87.5".
            if (it % 1 == 0.0f) {
                "${it.toInt()}"
            } else {
                "$it"
            }
        }
        // Bands use the rounded score: 85 and up is green, 60 up to 85 is blue, below 60 is red;
        // 84.96 rounds to 85.0 and so shows green.
        if (score >= 85) {
            textviewContent.setTextColor(ContextCompat.getColor(mContext, R.color.green_04ae41))
            textviewScore.setBubbleColor(R.color.green_04ae41)
        } else if (score >= 60) {
            textviewContent.setTextColor(ContextCompat.getColor(mContext, R.color.blue_0385fd))
            textviewScore.setBubbleColor(R.color.blue_0385fd)
        } else {
            textviewContent.setTextColor(ContextCompat.getColor(mContext, R.color.red_ff5215))
            textviewScore.setBubbleColor(R.color.red_ff5215)
        }
        textviewContent.text = mDataList[position].content

        textviewScore.setText(scoreDoubleStr)
    }
}
