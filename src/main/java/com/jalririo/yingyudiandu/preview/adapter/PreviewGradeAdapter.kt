/*
 * Binds grade rows with an image and a name. A tap opens PreviewBookActivity carrying the grade's
 * id and name under the keys id and name.
 */
package com.jalririo.yingyudiandu.preview.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.preview.PreviewBookActivity
import com.jalririo.yingyudiandu.preview.bean.PreviewGradeBean
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.SystemUtil

class PreviewGradeAdapter(context: Context) : ListBaseAdapter<PreviewGradeBean.Data>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_composition_gradelist
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val image =  holder.getView(R.id.iv_gradleitem) as ImageView
        val dectationName = holder.getView(R.id.tv_gradleitem) as TextView
        val rl_dectationItem = holder.getView(R.id.rl_dectation_item) as RelativeLayout
        // This GlideTry call passes no drawable argument, unlike the book and content-list
        // adapters, which pass one alongside the address.
        GlideTry.glideTry(mContext,dataList.get(position).image,image)

        dectationName.text = dataList.get(position).name
        rl_dectationItem.setOnClickListener {
            // A tap goes through only when SystemUtil.isFastClick returns true for this row view's
            // hash code; otherwise nothing happens.
            if (SystemUtil.isFastClick(rl_dectationItem.hashCode())) {
                val skipIntent = Intent(mContext, PreviewBookActivity::class.java)

                //使用bundle来传值
                var bundle = Bundle()
                // The position comes from the lambda's capture at bind time, so the row's item as
                // of that bind decides which id and name are sent.
                bundle.putInt("id", mDataList.get(position).id)
                bundle.putString("name", mDataList.get(position).name)

                //将bundle放进intent携带的数据里
                skipIntent.putExtras(bundle)

                mContext.startActivity(skipIntent)
            }
        }
    }
}
