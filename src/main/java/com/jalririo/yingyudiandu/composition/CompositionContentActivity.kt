/*
 * Hosts three tabs for one composition id, guidance, example essays and material, each backed by a
 * fragment in a ViewPager2 that is linked to a TabLayout. onCreate registers the Activity with the
 * application, reads cid, subject and title from the extras, sets up the title bar's back, close
 * and share buttons, and then builds the pager. A page-change callback blocks screenshots on the
 * first page and restyles the custom tab TextViews that the mediator creates. initData must run
 * before initTitle and initView, since both read the lateinit fields it sets.
 */
package com.jalririo.yingyudiandu.composition

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.composition.bean.CompositionEnum
import com.jalririo.yingyudiandu.composition.fragment.CompositionListFragment
import com.jalririo.yingyudiandu.composition.fragment.CompositionWebViewFragment
import com.jalririo.yingyudiandu.composition.widgets.viewpager.bindFragment
import com.jalririo.yingyudiandu.composition.widgets.viewpager.reduceDragSensitivity

class CompositionContentActivity : ShareBaseActivity() {
    /**
     * Defaults to 0 when the extra is missing, and it is passed to all three fragments.
     */
    private var cid: Int = 0
    private lateinit var subject: String
    private lateinit var title: String

    /**
     * Lazy lookups resolve only on first use in initView, which comes after setContentView, so
     * findViewById finds the views.
     */
    private val compositionContentViewpager by lazy {
        findViewById<ViewPager2>(R.id.compositionContentViewpager)
    }
    private val compositionContentTabLayout by lazy {
        findViewById<TabLayout>(R.id.compositionContentTabLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_composition_content)
        MyApplication.getInstance().addActivity_composition(this)
        setStatusBar()
        initData()
        initTitle()
        initView()
    }

    private fun initData() {
        val extras = intent.extras
        cid = extras?.getInt("cid") ?: 0
        subject = extras?.getString("subject") ?: ""
        title = extras?.getString("title") ?: ""
    }

    private fun initTitle() {
        val titleTv = findViewById<TextView>(R.id.tv_home_title)
        titleTv.text = title
        val ivWebOff = findViewById<ImageView>(R.id.tv_web_off)
        val ivWebBack = findViewById<ImageView>(R.id.iv_web_back)
        val ivShare = findViewById<ImageView>(R.id.iv_ceping_home_share)
        ivShare.visibility = View.VISIBLE
        ivWebOff.visibility = View.VISIBLE
        ivWebBack.visibility = View.VISIBLE
        ivWebOff.setOnClickListener {
            MyApplication.getInstance().exit_composition()
        }
        ivWebBack.setOnClickListener {
            finish()
        }
        ivShare.setOnClickListener {
            // The share popup is anchored to the root layout of this screen.
            initSharePopupWindow(findViewById(R.id.layout_composition_content))
        }
    }

    private fun initView() {
        // Labels are indexed by pager position. Index 0 is the web fragment, index 1 the example
        // list and index 2 the material list, so any added fragment needs a matching label, or
        // textArray[position] throws.
        val textArray = arrayOf("指导", "范文", "素材")
        compositionContentViewpager.bindFragment(
            supportFragmentManager,
            lifecycle,
            listOf(
                CompositionWebViewFragment(
                    compositionContentViewpager,
                    cid,
                    title
                ),
                CompositionListFragment(CompositionEnum.EXAMPLE, cid, subject),
                CompositionListFragment(CompositionEnum.Material, cid, subject)
            )
        ).apply {
            reduceDragSensitivity(4)
            // Turning off isSaveEnabled keeps the pager from saving or restoring its state through
            // the instance-state Bundle.
            isSaveEnabled = false
        }

        // 监听 ViewPager 的页面选中事件
        compositionContentViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 第一页禁止截屏
                if (position == 0) {
                    // FLAG_SECURE is set only while position 0 is showing and is cleared on every
                    // other page, so screenshots work again after leaving the first tab.
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }

                // The selected tab's text becomes 18sp bold and every other tab becomes 14sp
                // regular. Tabs whose customView is not a TextView are skipped.
                val tabCount = compositionContentTabLayout.tabCount
                for (i in 0 until tabCount) {
                    val tab: TabLayout.Tab? = compositionContentTabLayout.getTabAt(i)
                    val textView: TextView? = tab?.customView as TextView?
                    tab?.let {

                        if (textView != null) {
                            if (it.position == position) {
                                textView.textSize = 18f
                                textView.typeface = Typeface.DEFAULT_BOLD
                            } else {
                                textView.textSize = 14f
                                textView.typeface = Typeface.DEFAULT
                            }
                        }
                    }
                }
            }
        })

        // For each tab, the mediator creates a centered TextView with its label and 333333 color.
        // attach() fills the tabs from the pager's adapter and keeps the selected tab in step with
        // the pager.
        TabLayoutMediator(compositionContentTabLayout, compositionContentViewpager) { tab, position ->
            val textView = TextView(mContext)
            textView.apply {
                gravity = Gravity.CENTER
                text = textArray[position]
                setTextColor(ContextCompat.getColor(mContext, R.color.text_333333))
            }
            tab.customView = textView
        }.attach()
    }
}
