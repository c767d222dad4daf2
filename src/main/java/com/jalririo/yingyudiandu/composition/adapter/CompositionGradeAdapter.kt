/*
 * Binds grade entries from CompositionGradeBean.Data to rows of item_composition_gradelist and
 * turns a row tap into navigation. For each position, the adapter loads the entry's image into the
 * row's ImageView through GlideTry and shows its name. It also installs a click listener that
 * starts CompositionBookActivity with the entry's gid and name as extras.
 */
package com.jalririo.yingyudiandu.composition.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.composition.CompositionBookActivity
import com.jalririo.yingyudiandu.composition.bean.CompositionGradeBean
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.SystemUtil

class CompositionGradeAdapter( context: Context) :  ListBaseAdapter<CompositionGradeBean.Data>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_composition_gradelist
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val iv_gradleitem = holder.getView(R.id.iv_gradleitem) as ImageView
        val tv_gradleitem = holder.getView(R.id.tv_gradleitem) as TextView
        val rl_dectation_item = holder.getView(R.id.rl_dectation_item) as RelativeLayout
        GlideTry.glideTry(mContext, dataList[position].image, iv_gradleitem)
        tv_gradleitem.text = dataList[position].name
        rl_dectation_item.setOnClickListener {
            // The activity starts only when SystemUtil.isFastClick returns true for this row
            // layout's hash code, so the check is keyed to the row view rather than to the data
            // item.
            if (SystemUtil.isFastClick(rl_dectation_item.hashCode())) {
                val intent = Intent(mContext, CompositionBookActivity::class.java)
                val mBundle = Bundle()
                // The list is indexed when the tap happens, using the position captured when the
                // row was bound, and the values go under the keys "id" and "name".
                mBundle.putInt("id", mDataList[position].gid)
                mBundle.putString("name", mDataList[position].name)
                intent.putExtras(mBundle)
                mContext.startActivity(intent)
            }
        }
    }
}
