/*
 * Adds two ViewPager2 helpers. One scales the pager's drag threshold by reflecting into private
 * fields. The other puts a fixed fragment list into a FragmentStateAdapter and returns the same
 * pager so calls can be chained.
 */
package com.jalririo.yingyudiandu.composition.widgets.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * 降低灵敏度
 * @param multiple Int 降低倍数 倍数越大 越不灵敏
 */
fun ViewPager2.reduceDragSensitivity(multiple: Int) {
    val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    recyclerViewField.isAccessible = true
    val recyclerView = recyclerViewField.get(this) as RecyclerView

    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    val touchSlop = touchSlopField.get(recyclerView) as Int
    // For example, a slop of 8 px with multiple 3 becomes 24 px. Each further call multiplies the
    // current value again.
    touchSlopField.set(recyclerView, touchSlop * multiple)
}

/**
 * 绑定ViewPag
 */
fun ViewPager2.bindFragment(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    fragments: List<Fragment>
): ViewPager2{
    // Keeps every page alive. An empty list gives 0, which ViewPager2 rejects with an
    // IllegalArgumentException.
    this.offscreenPageLimit = fragments.size
    val adapter = object: FragmentStateAdapter(fm, lifecycle) {
        override fun getItemCount(): Int = fragments.size
        override fun createFragment(position: Int): Fragment = fragments[position]
    }
    this.adapter = adapter
    return this
}
