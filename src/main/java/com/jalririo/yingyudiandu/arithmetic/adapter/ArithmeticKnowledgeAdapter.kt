/*
 * Binds each knowledge-point row of a collapsible list: tapping the title flips the item's
 * isExpand flag and rebinds the row, which shows or hides the bottom action strip and swaps the
 * arrow icon. The strip offers practice, ranking and printing. Each tap must first pass the
 * SystemUtil.isFastClick throttle, and practice and ranking also require a login, otherwise a
 * dialog is shown on the hosting Activity. Every action starts its activity with the item's id and
 * kind "1".
 */
package com.jalririo.yingyudiandu.arithmetic.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.arithmetic.ArithmeticContentActivity
import com.jalririo.yingyudiandu.arithmetic.ArithmeticPrintActivity
import com.jalririo.yingyudiandu.arithmetic.ArithmeticRankActivity
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticKnowledgeBean
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.share.SharepUtils

/**
 * 口算-知识点列表适配器
 */
class ArithmeticKnowledgeAdapter(context: Context , val nianji : String , val banben : String , val ceci : String ,
                                 val xueke : String) : ListBaseAdapter<ArithmeticKnowledgeBean.KnowledgeList>(context) {

    override fun getLayoutId(): Int {
        return R.layout.adapter_knowledge_arithmetic
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
//        1、TopLayout      点击标题部分
//        2、BottomLayout   点击隐藏部分
        val TopLayout = holder.getView<RelativeLayout>(R.id.linearlayoutTop)
        val BottomLayout = holder.getView<LinearLayout>(R.id.linearlayoutBottom)
        val iv_state = holder.getView<ImageView>(R.id.iv_state)
        val tv_child = holder.getView<TextView>(R.id.tv_child)
        tv_child.setText(mDataList.get(position).name)
        // Expansion state is read from the data item on every bind, so both branches must set the
        // icon and the visibility, or a recycled holder would keep the previous row's state.
        if (mDataList.get(position).isExpand){
            //是否展开
            iv_state.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_retract))//收起
            BottomLayout.visibility = View.VISIBLE
        }else{
            //不展开
            iv_state.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_expand))//展开
            BottomLayout.visibility = View.GONE
        }
        TopLayout.setOnClickListener {
            //改变此标题对象的展开状态
            mDataList.get(position).isExpand = !mDataList.get(position).isExpand
            notifyItemChanged(position)
        }

        val layoutArithmetic = holder.getView<LinearLayout>(R.id.layout_arithmetic)//口算练习
        val layoutRank = holder.getView<LinearLayout>(R.id.layout_rank)//知识点排名
        val layoutPrint = holder.getView<LinearLayout>(R.id.layout_print)//打印口算练习
        //口算练习
        layoutArithmetic.setOnClickListener {
            // A false result from isFastClick, keyed by the clicked view's hash code, drops the
            // tap, so no activity is started.
            if (!SystemUtil.isFastClick(it.hashCode())) return@setOnClickListener
            // Any value other than "999" is treated as logged out; the dialog call casts mContext,
            // so it must be an Activity here or a ClassCastException is thrown.
            if (SharepUtils.isLogin2(mContext) != "999"){
                HttpUtils.showExitLoginDialog(mContext as Activity , "请先登录" , 1 , false)
                return@setOnClickListener
            }
            val intent = Intent(mContext , ArithmeticContentActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id" , mDataList.get(position).id)
            bundle.putString("name" , mDataList.get(position).name)
            bundle.putString("kind" , "1")
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
        //知识点排名
        layoutRank.setOnClickListener {
            if (!SystemUtil.isFastClick(it.hashCode())) return@setOnClickListener
            if (SharepUtils.isLogin2(mContext) != "999"){
                HttpUtils.showExitLoginDialog(mContext as Activity , "请先登录" , 1 , false)
                return@setOnClickListener
            }
            val intent = Intent(mContext , ArithmeticRankActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id" , mDataList.get(position).id)
            bundle.putString("kind" , "1")
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
        //打印口算练习
        layoutPrint.setOnClickListener {
            // Printing makes no login check, unlike the other two actions.
            if (!SystemUtil.isFastClick(it.hashCode())) return@setOnClickListener
            val intent = Intent(mContext , ArithmeticPrintActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id" , mDataList.get(position).id)
            bundle.putString("name" , mDataList.get(position).name)
            // The title joins nianji, ceci, xueke and banben in that order, which is not the
            // constructor's order, and then the item name, with no separators.
            bundle.putString("title" , nianji + ceci + xueke + banben + mDataList.get(position).name)
            bundle.putString("kind" , "1")
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }

}
