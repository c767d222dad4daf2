/*
 * Binds grade items, each showing an image and a name, for the arithmetic flow. A tap that passes
 * SystemUtil.isFastClick opens ArithmeticBookActivity, with the grade's id and name in a Bundle.
 */
package com.jalririo.yingyudiandu.arithmetic.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.arithmetic.ArithmeticBookActivity
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticGradeBean
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.SystemUtil

class ArithmeticGradeAdapter(context: Context) 
    : ListBaseAdapter<ArithmeticGradeBean.Data>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_arithmetic_gradelist
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val iv = holder.getView<ImageView>(R.id.iv_gradleitem)
        val tv = holder.getView<TextView>(R.id.tv_gradleitem)
        val rl = holder.getView<RelativeLayout>(R.id.rl_dectation_item)

        // No placeholder is passed here, unlike the book adapter's call to glideTry.
        GlideTry.glideTry(mContext, dataList[position].image, iv)
        tv.text = dataList[position].name

        rl.setOnClickListener {
            // The hash code of the row view is the key for the click check, so each row is checked
            // on its own.
            if (SystemUtil.isFastClick(rl.hashCode())) {
                val intent = Intent(mContext, ArithmeticBookActivity::class.java)
                val bundle = Bundle()
                // The keys "id" and "name" must match what ArithmeticBookActivity reads from its
                // extras.
                bundle.putInt("id", mDataList[position].id)
                bundle.putString("name", mDataList[position].name)
                intent.putExtras(bundle)

                mContext.startActivity(intent)
            }
        }
    }

}
