package com.jalririo.yingyudiandu.englishreadingaliyun.weight

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet that always opens fully expanded at the given height in pixels.
 */
class FixedHeightBottomSheetDialog(context: Context, theme: Int, private val fixedHeight: Int) :
    BottomSheetDialog(context, theme) {

    /** Always left as a bottom sheet is (back, a tap outside, a drag down); the dismiss listener reports each close. */
    override fun setCancelable(cancelable: Boolean) = super.setCancelable(true)

    override fun onStart() {
        super.onStart()
        val sheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.layoutParams.height = fixedHeight
        sheet.requestLayout()
        val behavior = BottomSheetBehavior.from<View>(sheet)
        behavior.peekHeight = fixedHeight
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
