/*
 * Binds the inner rows of the unit list, one per class, each with practice, ranking and print
 * actions. Every action first drops taps for which SystemUtil.isFastClick returns false. It then
 * starts an activity, passing the row's id and kind "0" in a Bundle. Practice and ranking proceed
 * only when SharepUtils.isLogin2 returns "999", and otherwise show a login dialog. Print has no
 * login check and also receives a title built from the constructor strings.
 */
package com.jalririo.yingyudiandu.arithmetic.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.arithmetic.ArithmeticContentActivity
import com.jalririo.yingyudiandu.arithmetic.ArithmeticPrintActivity
import com.jalririo.yingyudiandu.arithmetic.ArithmeticRankActivity
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticUnitBean
import com.jalririo.yingyudiandu.utils.DisplayUtil
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.share.SharepUtils

class ArithmeticUnitItemAdapter(context: Context, val nianji: String, val banben: String, val ceci: String, val xueke: String, val danyuan: String) : ListBaseAdapter<ArithmeticUnitBean.Classes>(context) {

    override fun getLayoutId(): Int {
        return R.layout.adapter_unit_item_arithmetic
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val tv_child = holder.getView(R.id.tv_child) as TextView
        val tv_child_two = holder.getView(R.id.tv_child_two) as TextView

        // The first row gets no top margin and no divider, while later rows get a 20dp margin,
        // converted to pixels, and a visible divider. Both branches assign a value because
        // recycled views would otherwise keep the previous row's setting.
        val relativeLayoutParams = tv_child.layoutParams as RelativeLayout.LayoutParams
        if (position == 0) {
            relativeLayoutParams.topMargin  = 0
        } else {
            relativeLayoutParams.topMargin = DisplayUtil.dip2px(mContext, 20f)
        }
        tv_child.text = mDataList[position]!!.name
        tv_child_two.text = mDataList[position]!!.goal

        val divider = holder.getView<View>(R.id.divider)
        if (position == 0) {
            divider.visibility = View.GONE
        } else {
            divider.visibility = View.VISIBLE
        }

        val layout_arithmetic = holder.getView(R.id.layout_arithmetic) as LinearLayout
        val layout_rank = holder.getView(R.id.layout_rank) as LinearLayout
        val layout_print = holder.getView(R.id.layout_print) as LinearLayout

        layout_arithmetic.setOnClickListener{ it ->

            if (!SystemUtil.isFastClick(it.hashCode())) {
                return@setOnClickListener
            }
            if ("999" == SharepUtils.isLogin2(mContext)) {
                val i = Intent(mContext, ArithmeticContentActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", mDataList[position]!!.id)
                bundle.putString("name", mDataList[position]!!.name)
                bundle.putString("goal", mDataList[position]!!.goal)
                bundle.putString("kind", "0")  //0单元练习  1闯关练习
                i.putExtras(bundle)
                mContext.startActivity(i)
            }else{
                // mContext is cast to Activity here, so this adapter must be built with an
                // Activity context or the cast throws a ClassCastException.
                HttpUtils.showExitLoginDialog(mContext as Activity, "请先登录", 1, false)
            }
        }

        layout_rank.setOnClickListener{ it ->
            if (!SystemUtil.isFastClick(it.hashCode())) {
                return@setOnClickListener
            }

            if ("999" == SharepUtils.isLogin2(mContext)) {
                val i = Intent(mContext, ArithmeticRankActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", mDataList[position]!!.id)
                // Ranking receives only the id and kind; name and goal are not passed.
                bundle.putString("kind", "0")  //0单元练习  1闯关练习
                i.putExtras(bundle)
                mContext.startActivity(i)
            }else{
                HttpUtils.showExitLoginDialog(mContext as Activity, "请先登录", 1, false)
            }
        }

        layout_print.setOnClickListener{
            if (!SystemUtil.isFastClick(it.hashCode())) {
                return@setOnClickListener
            }
                val i = Intent(mContext, ArithmeticPrintActivity::class.java)
                val bundle = Bundle()
                bundle.putString("id", mDataList[position]!!.id)
                bundle.putString("name", mDataList[position]!!.name)
                bundle.putString("goal", mDataList[position]!!.goal)
                // The parts are joined with no separator, in the order nianji, ceci, xueke,
                // banben, danyuan, name. For example, N, C, X, B, D and row name K give the title
                // NCXBDK.
                bundle.putString("title", nianji + ceci + xueke + banben + danyuan + mDataList[position]!!.name)
                bundle.putString("kind", "0")  //0单元练习  1闯关练习
                i.putExtras(bundle)
                mContext.startActivity(i)
        }
    }
}
