/*
 * Web view that shares touch handling with an optional ViewPager2. Pressing on the page blocks
 * pager swipes, and lifting the finger or over-scrolling past the content edge lets them through
 * again. Nothing changes until setViewPager has supplied a pager.
 */
package com.jalririo.yingyudiandu.composition.widgets.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager2.widget.ViewPager2

import com.jalririo.yingyudiandu.module.x5webview.X5WebView

class CustomWebView : X5WebView {
    private var viewPager: ViewPager2? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Runs when the content cannot scroll any further, so the pager may take over the swipe.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        if (viewPager != null) {
            viewPager!!.isUserInputEnabled = true
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The base handler runs first so the page still scrolls, and then every event is reported
        // as consumed.
        super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (viewPager != null) {
                viewPager!!.isUserInputEnabled = false
            }
            return true
        } else if (event.action == MotionEvent.ACTION_UP && viewPager != null) {
            viewPager!!.isUserInputEnabled = true
        }
        return true
    }

    fun setViewPager(viewPager2: ViewPager2) {
        this.viewPager = viewPager2
    }
}
