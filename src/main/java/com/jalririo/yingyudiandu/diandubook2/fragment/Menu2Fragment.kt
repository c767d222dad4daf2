/*
 * Shows the pic parts in an 8-column grid and lets the user drag the current part to reorder the
 * list in place. The host supplies the list and the current part id through setSwipData, and must
 * implement OnFragmentChangeListener. Tapping an item in the adapter changes part_id, which
 * decides which item getMovementFlags allows to drag. Swaps act directly on the stored list
 * reference. When a drag ends, clearView tells the host and rebinds the adapter with the new
 * order.
 */
package com.jalririo.yingyudiandu.diandubook2.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.diandubook2.adapter.DianduItemSortAdapter
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean

import java.util.ArrayList
import java.util.Collections

class Menu2Fragment : Fragment(R.layout.fragment_paishumenu_2) {

    private var adapter: DianduItemSortAdapter? = null
    private var pic_part: ArrayList<NotePicContentBean.Data.Pic_part>? = null
    private var part_id: Int = 0

    private var listener: OnFragmentChangeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as OnFragmentChangeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val touch_recyclerview = view.findViewById<RecyclerView>(R.id.touch_recyclerview)
        touch_recyclerview.layoutManager = GridLayoutManager(context, 8)

        // The adapter's callback updates part_id here, so the tapped part becomes the only
        // draggable item.
        adapter = DianduItemSortAdapter(context) {
            this.part_id = it
        }
        touch_recyclerview.adapter = adapter

        // adapter is non-null here because it was assigned just above.
        bindTouch(adapter!!, touch_recyclerview)

        // This applies any list and part id that setSwipData stored before the view was created.
        adapter?.partId = part_id
        adapter?.setDataList(pic_part)
    }

    private fun bindTouch(adapter: DianduItemSortAdapter, touch_recyclerview: RecyclerView) {
        val itemTouchHelper = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // The manager set above is a GridLayoutManager, so the four-direction branch is
                // the one taken here.
                val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
                    //网格布局，上下左右拖动
                    ItemTouchHelper.LEFT.or(ItemTouchHelper.UP)
                        .or(ItemTouchHelper.RIGHT).or(ItemTouchHelper.DOWN)
                } else {
                    //线性布局，上下拖动
                    ItemTouchHelper.UP.or(ItemTouchHelper.DOWN)
                }

                // An item resolves to id 0 when the list is null.
                var id = pic_part?.get(viewHolder.adapterPosition)?.id ?: 0

                // Returning 0 turns off dragging for every item whose id differs from part_id.
                return if (id == part_id) {
                    makeMovementFlags(dragFlags, 0)
                } else 0
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.adapterPosition//得到itemTouchHelper的position
                val toPosition = target.adapterPosition//得到目标的position
                // Adjacent swaps move the item while keeping the order of the others. Moving from
                // 1 to 4 swaps (1,2), (2,3), (3,4), so the item ends at 4 and the items that were
                // at 2..4 shift to 1..3.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        pic_part?.let {
                            Collections.swap(it, i, i + 1)
                        }
                    }
                } else {
                    // This is the mirror case. Moving from 4 to 1 swaps (4,3), (3,2), (2,1).
                    for (i in fromPosition downTo toPosition + 1) {
                        pic_part?.let {
                            Collections.swap(it, i, i - 1)
                        }
                    }
                }
                // The list is already reordered at this point, so this call only animates the
                // move.
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                // clearView runs when the dragged item is released. The host is notified only if a
                // list is present, and the adapter is then rebound with the final order.
                super.clearView(recyclerView, viewHolder)
                pic_part?.let {
                    listener?.onFragment2Changed()
                }
                adapter.setDataList(pic_part)
            }

        }
        val itemTouchHelper2 = ItemTouchHelper(itemTouchHelper)
        itemTouchHelper2.attachToRecyclerView(touch_recyclerview)
    }

    /**
     * The caller's list itself is stored, not a copy. Drag swaps therefore change the host's list,
     * and the host sees the new order when onFragment2Changed fires.
     */
    fun setSwipData(pic_part: ArrayList<NotePicContentBean.Data.Pic_part>, part_id: Int) {
        this.pic_part = pic_part
        this.part_id = part_id
        adapter?.partId = part_id
        adapter?.setDataList(pic_part)
    }

    interface OnFragmentChangeListener {
        fun onFragment2Changed()
    }

    companion object {
        @JvmStatic
        fun newInstance(): Menu2Fragment {
            return Menu2Fragment()
        }
    }
}
