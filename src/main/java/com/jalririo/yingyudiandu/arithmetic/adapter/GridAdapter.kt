/*
 * Feeds a list of bitmaps to an AdapterView such as a GridView, one cell per bitmap, with each
 * cell's container forced to a fixed pixel height. getView recycles views. Inflation and the
 * height setting happen only when no convertView arrives, and the holder is stored in the view's
 * tag so that later calls only swap the bitmap. Null entries in the list are passed straight to
 * setImageBitmap.
 */
package com.jalririo.yingyudiandu.arithmetic.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout

import com.jalririo.yingyudiandu.R

import java.util.ArrayList

/**
 * height is applied directly as a LayoutParams height, so it is in pixels.
 */
class GridAdapter(private val bitmapArrayList: ArrayList<Bitmap?>, private val context: Context, private val height: Int) : BaseAdapter() {

    override fun getCount(): Int {
        return bitmapArrayList.size
    }

    override fun getItem(position: Int): Bitmap? {
        return bitmapArrayList[position]
    }

    /**
     * The position serves as the id, so ids shift whenever the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var viewHolder = ViewHolder()
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_arithmetic_print, parent, false)
            viewHolder.itemImg = convertView!!.findViewById<ImageView>(R.id.imageviewPrint)
            viewHolder.linearlayout = convertView.findViewById<LinearLayout>(R.id.linearlayout)
            // 获取该layout的LayoutParams
            val layoutParams = viewHolder.linearlayout.layoutParams
            // 设置该layout的高度
            (layoutParams as LinearLayout.LayoutParams).height = height
            // The bitmap is set in both branches because a recycled view still shows the bitmap of
            // its earlier position.
            viewHolder.itemImg.setImageBitmap(getItem(position))
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            viewHolder.itemImg.setImageBitmap(getItem(position))
        }
        return convertView
    }

    // 相当于Java中的静态类，达到缓存目的
    class ViewHolder {
        // 对控件的持有，确保只有在第一次加载的时候才创建这些控件
        lateinit var itemImg: ImageView
        /**
         * These fields are assigned only in the inflation branch; recycled views reach them
         * through the tag.
         */
        lateinit var linearlayout: LinearLayout
    }
}
