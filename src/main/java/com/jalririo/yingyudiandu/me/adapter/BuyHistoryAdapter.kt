/*
 * Binds one row of a purchase and refund history list from a BuyHistoryBean.Data item.
 * onBindItemHolder looks up the row's views into adapter fields and fills the texts. It picks the
 * payment wording from pay_type and order_type, and styles the row grey with a "退款" badge when
 * order_type is 2, in purchase colours otherwise. Last, it chooses an icon by app_type through
 * setDiffIcon, which reads the icon view from the shared field and so only works after that field
 * is set in the same bind.
 */
package com.jalririo.yingyudiandu.me.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.me.bean.BuyHistoryBean
import com.jalririo.yingyudiandu.utils.GlideTry

/**
 * 类描述：购买记录
 */

class BuyHistoryAdapter(context: Context) : ListBaseAdapter<BuyHistoryBean.Data>(context) {
    /**
     * These fields hold the views of the row currently being bound and are overwritten on every
     * onBindItemHolder call; they are not per-row state.
     */
    private var tv_product: TextView?=null
    private var tv_type: TextView?=null
    private var tv_time: TextView?=null
    private var tv_price: TextView?=null
    private var tv_buy_status: TextView?=null
    private var tv_approach: TextView?=null
    private var icon_small_diandushu_yigou: ImageView?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_buy_record_item
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        // Must be assigned before the app_type switch below, since setDiffIcon loads into this
        // field rather than receiving the view.
        icon_small_diandushu_yigou = holder.getView(R.id.icon_small_diandushu_yigou) as ImageView?
        tv_type = holder.getView(R.id.tv_type) as TextView?
        tv_buy_status = holder.getView(R.id.tv_buy_status) as TextView?
        tv_price = holder.getView(R.id.tv_price) as TextView?
        tv_product = holder.getView(R.id.tv_product) as TextView?
        tv_time = holder.getView(R.id.tv_time) as TextView?
        tv_approach = holder.getView(R.id.tv_approach) as TextView?
        tv_type?.text = dataList[position].goods_name
        // The price is appended after the yuan sign as is, so a price of 9.9 gives "￥9.9".
        tv_price?.text = "￥" + dataList[position].price//价格
        tv_product?.text = "产品：" + dataList[position].title
        tv_time?.text = "时间：" + dataList[position].create_time
        // For pay_type 1 and 2 the wording depends on order_type: 1 gives a payment line, 2 a
        // refund line, and any other order_type sets no text. pay_type 3 and 4 ignore order_type.
        when (dataList[position].pay_type) {
            1 -> {
                //	1:微信支付;2:积分支付;3:家长支付;4:电脑端支付
                if (dataList[position].order_type == 1) {
                    //类型 1购买 2 退款
                    tv_approach?.text = "支付方式：微信支付"
                } else if (dataList[position].order_type == 2) {
                    tv_approach?.text = "退款方式：微信"
                }
            }
            2 -> if (dataList[position].order_type == 1) {
                //类型 1购买 2 退款
                tv_approach?.text = "支付方式：积分支付"
            } else if (dataList[position].order_type == 2) {
                tv_approach?.text = "退款方式：积分"
            }
            3 -> tv_approach?.text = "家长支付"
            4 -> tv_approach?.text = "电脑端支付"
            else -> {
            }
        }
        // Only order_type 2 counts as a refund; every other value, including ones outside 1 and 2,
        // takes the purchase styling. Both branches set every text colour and the badge, so a
        // recycled row does not keep the other branch's look.
        if (dataList[position].order_type == 2) {
            //颜色变化
            val text_a8a8a8 = ContextCompat.getColor(mContext, R.color.text_a8a8a8)
            tv_type?.setTextColor(text_a8a8a8)
            tv_price?.setTextColor(text_a8a8a8)
            tv_product?.setTextColor(text_a8a8a8)
            tv_time?.setTextColor(text_a8a8a8)
            tv_approach?.setTextColor(text_a8a8a8)
            //退款 背景
            tv_buy_status?.background = ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_16dp_bdbdbd_status_buy_record)
            tv_buy_status?.text = "退款"
        } else {
            //颜色变化
            val text_title = ContextCompat.getColor(mContext, R.color.text_title)
            val text_666666 = ContextCompat.getColor(mContext, R.color.text_666666)

            tv_type?.setTextColor(text_title)

            // In a purchase row the price alone is red; in a refund row it is grey like the rest.
            tv_price?.setTextColor(ContextCompat.getColor(mContext, R.color.red_ff5855))

            tv_product?.setTextColor(text_666666)
            tv_time?.setTextColor(text_666666)
            tv_approach?.setTextColor(text_666666)

            //购买 背景
            tv_buy_status?.background = ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_16dp_maincolor_status_buy_record)
            tv_buy_status?.text = "购买"

        }
        // app_type 2 and 5 share the same pair of icons, and a value not listed here loads no
        // icon.
        when (dataList[position].app_type) {
            1 ->         //1 视频权限 2电子书权限 3评测包 4去广告权限 5:电子书PDF权限 6.vip服务 9.听说集考 10增值服务 12 配套资源
                //可以切换高清灰色图片
                setDiffIcon(position,R.drawable.shipin_yigou,R.drawable.shipin_yigou_grey)//视频
            2 -> {
                //可以切换高清灰色图片
                setDiffIcon(position,R.drawable.icon_diandushu_yigou,R.drawable.icon_diandushu_yigou_grey)
            }
            3 ->         //可以切换高清灰色图片
                setDiffIcon(position,R.drawable.icon_pingcebao_yigou,R.drawable.icon_pingcebao_yigou_grey)
            4 -> {
                setDiffIcon(position,R.drawable.icon_quguanggao_yigou,R.drawable.remove_ad_yigou_grey)
            }
            5 -> {
                //可以切换高清灰色图片
                setDiffIcon(position,R.drawable.icon_diandushu_yigou,R.drawable.icon_diandushu_yigou_grey)
            }
            6 -> {
                //可以切换高清灰色图片
                setDiffIcon(position,R.drawable.icon_vip_yigou,R.drawable.vip_yigou_grey)

            }
            9 -> {
                //可以切换高清灰色图片
                setDiffIcon(position,R.drawable.tingshuojikao_yigou,R.drawable.tingshuojikao_yigou_grey)
            }
            10 -> {
                //可以切换高清灰色图片
                setDiffIcon(position,R.drawable.icon_zengzhifuwu_yigou,R.drawable.icon_smallgray_zengzhifuwu_yigou)
            }

            12 -> {
                setDiffIcon(position,R.drawable.icon_smallgray_peitaoziyuna_yigou,R.drawable.icon_smallgray_peitaoziyuna_yigou_grey)
            }
            else -> {
            }
        }
    }

    /**
     * Takes the normal and the grey drawable for one app_type and loads the grey one for a refund
     * (order_type 2), the normal one otherwise; for example, app_type 6 on a refund row loads
     * vip_yigou_grey.
     */
    private fun setDiffIcon(position: Int, icon:Int,icon_small_grey:Int) {
        //退款显示灰色图片，否则显示高亮图片
        if (dataList[position].order_type == 2) {
            GlideTry.glideTry(mContext, icon_small_grey, icon_small_diandushu_yigou)
        } else {
            GlideTry.glideTry(mContext, icon, icon_small_diandushu_yigou)
        }
    }
}
