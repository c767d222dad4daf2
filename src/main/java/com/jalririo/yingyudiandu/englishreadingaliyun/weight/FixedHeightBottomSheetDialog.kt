package com.jalririo.yingyudiandu.englishreadingaliyun.weight

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet that always opens fully expanded at the given height in pixels; its window is
 * that height at the bottom of the screen, so pop-ups placed in the window's middle sit in the sheet.
 */
class FixedHeightBottomSheetDialog(context: Context, theme: Int, private val fixedHeight: Int) :
    BottomSheetDialog(context, theme) {

    /** Always left as a bottom sheet is (back, a tap outside, a drag down); the dismiss listener reports each close. */
    override fun setCancelable(cancelable: Boolean) = super.setCancelable(true)

    override fun onStart() {
        super.onStart()
        // Shrinking the window to the sheet's height moves the window's centre into the sheet.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, fixedHeight)
        window?.setGravity(Gravity.BOTTOM)
        // Material's own sheet container; if it is absent, only the window gets sized.
        val sheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.layoutParams.height = fixedHeight
        sheet.requestLayout()
        val behavior = BottomSheetBehavior.from<View>(sheet)
        // With the peek height equal to the full height, the sheet has no half-open stop.
        behavior.peekHeight = fixedHeight
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
