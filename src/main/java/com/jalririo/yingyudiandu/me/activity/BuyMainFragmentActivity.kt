/*
 * Shows one of eight purchased-item fragments inside R.id.id_content, chosen by an "index" extra,
 * under a toolbar whose back arrow finishes the activity. onCreate first recovers any fragments
 * the platform fragment manager kept across recreation, looking them up by the tags "tab0" to
 * "tab7", and then calls setTabSelection. setTabSelection opens one transaction and has
 * hideFragments hide every fragment already held in the mTab fields. It then either shows the
 * chosen fragment or creates it and adds it with its tag, and commits. The mTab fields are the
 * shared state: a null field means that fragment has not been added yet.
 */
package com.jalririo.yingyudiandu.me.activity

import android.app.FragmentManager
import android.app.FragmentTransaction
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.me.fragment.AdFragmengt
import com.jalririo.yingyudiandu.me.fragment.CourseFragmengt
import com.jalririo.yingyudiandu.me.fragment.DianduBookFragment
import com.jalririo.yingyudiandu.me.fragment.DianduVasFragment
import com.jalririo.yingyudiandu.me.fragment.JiKaoFragmengt
import com.jalririo.yingyudiandu.me.fragment.PingceFragmengt
import com.jalririo.yingyudiandu.me.fragment.PtzyFragmengt
import com.jalririo.yingyudiandu.me.fragment.VipFragmengt

/**
 * 类描述：我的已购 Fragment
 */

class BuyMainFragmentActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any transaction is built; setTabSelection and hideFragments both
     * depend on it.
     */
    private lateinit var fragmentManager: FragmentManager
    /**
     * Each mTabNN stays null until setTabSelection adds that fragment or onCreate finds it by tag
     * after recreation; that null check decides between add and show.
     */
    private var mTab00: DianduBookFragment? = null
    private var mTab01: CourseFragmengt? = null
    private var mTab02: PingceFragmengt? = null
    private var mTab03: JiKaoFragmengt? = null
    private var mTab04: AdFragmengt? = null
    private var mTab05: VipFragmengt? = null
    private var mTab06: DianduVasFragment? = null
    private var mTab07: PtzyFragmengt? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_main_fragment)
        MyApplication.getInstance().addActivity_ziyuanbao(this)
        val tvHomeTitle = findViewById<TextView>(R.id.tv_home_title)
        tvHomeTitle.text = "我的已购"
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        //设置了返回按钮
        toolbar.setNavigationOnClickListener { finish() }
        val bundle = intent.extras
        fragmentManager = getFragmentManager()
        // After recreation the manager has already re-added the tagged fragments, so they are
        // looked up here; with the fields left null, setTabSelection would add a second copy under
        // the same tag.
        if (savedInstanceState != null) {
            mTab00 = fragmentManager.findFragmentByTag("tab0") as DianduBookFragment?
            mTab01 = fragmentManager.findFragmentByTag("tab1") as CourseFragmengt?
            mTab02 = fragmentManager.findFragmentByTag("tab2") as PingceFragmengt?
            mTab03 = fragmentManager.findFragmentByTag("tab3") as JiKaoFragmengt?
            mTab04 = fragmentManager.findFragmentByTag("tab4") as AdFragmengt?
            mTab05 = fragmentManager.findFragmentByTag("tab5") as VipFragmengt?
            mTab06 = fragmentManager.findFragmentByTag("tab6") as DianduVasFragment?
            mTab07 = fragmentManager.findFragmentByTag("tab7") as PtzyFragmengt?
        }
        // The "title" extra is only read when "index" is present. A bundle with "index" but no
        // "title" still gets the default heading, and a missing "index" opens position 0.
        if (bundle != null && bundle.containsKey("index")) {
            val index = bundle.getInt("index", 0)
            tvHomeTitle.text = bundle.getString("title", "我的已购")
            setTabSelection(index)
        } else {
            setTabSelection(0)
        }
    }


    private fun setTabSelection(index: Int) {
        // 开启一个Fragment事务
        val transaction = fragmentManager.beginTransaction()
        // All fragments share one container, so hiding every one first leaves only the fragment
        // chosen below visible.
        hideFragments(transaction)
        // Positions 1 and 2 do not follow the field numbers: index 1 shows the fragment tagged
        // "tab2" and index 2 the one tagged "tab1", so index 2 creates CourseFragmengt. Any index
        // outside 0..7 leaves every fragment hidden and still commits.
        when (index) {
            0 -> if (mTab00 == null) {
                // 如果mTab00为空，则创建一个并添加到界面上
                mTab00 = DianduBookFragment()
                transaction.add(R.id.id_content, mTab00!!, "tab0")
            } else {
                // 如果mTab00不为空，则直接将它显示出来
                transaction.show(mTab00!!)
            }
            1 -> if (mTab02 == null) {
                // 如果mTab02为空，则创建一个并添加到界面上
                mTab02 = PingceFragmengt()
                transaction.add(R.id.id_content, mTab02!!, "tab2")
            } else {
                // 如果mTab02不为空，则直接将它显示出来
                transaction.show(mTab02!!)
            }
            2 -> if (mTab01 == null) {
                // 如果mTab01为空，则创建一个并添加到界面上
                mTab01 = CourseFragmengt()
                transaction.add(R.id.id_content, mTab01!!, "tab1")
            } else {
                // 如果mTab01不为空，则直接将它显示出来
                transaction.show(mTab01!!)
            }
            3 -> if (mTab03 == null) {
                // 如果mTab03为空，则创建一个并添加到界面上
                mTab03 = JiKaoFragmengt()
                transaction.add(R.id.id_content, mTab03!!, "tab3")
            } else {
                // 如果mTab03不为空，则直接将它显示出来
                transaction.show(mTab03!!)
            }
            4 -> if (mTab04 == null) {
                // 如果mTab04为空，则创建一个并添加到界面上
                mTab04 = AdFragmengt()
                transaction.add(R.id.id_content, mTab04!!, "tab4")
            } else {
                // 如果mTab04不为空，则直接将它显示出来
                transaction.show(mTab04!!)
            }
            5 -> if (mTab05 == null) {
                // 如果mTab05为空，则创建一个并添加到界面上
                mTab05 = VipFragmengt()
                transaction.add(R.id.id_content, mTab05!!, "tab5")
            } else {
                // 如果mTab05不为空，则直接将它显示出来
                transaction.show(mTab05!!)
            }
            6 -> if (mTab06 == null) {
                // 如果mTab06为空，则创建一个并添加到界面上
                mTab06 = DianduVasFragment()
                transaction.add(R.id.id_content, mTab06!!, "tab6")
            } else {
                // 如果mTab06不为空，则直接将它显示出来
                transaction.show(mTab06!!)
            }
            7 -> if (mTab07 == null) {
                // 如果mTab07为空，则创建一个并添加到界面上
                mTab07 = PtzyFragmengt()
                transaction
                        .add(R.id.id_content, mTab07!!, "tab7")
            } else {
                // 如果mTab07不为空，则直接将它显示出来
                transaction.show(mTab07!!)
            }
            else -> {
            }
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the change may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }


    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     * 用于对Fragment执行操作的事务
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        // Fragments found by tag after recreation are hidden here too, so a restored screen does
        // not show two of them at once.
        if (mTab00 != null) {
            transaction.hide(mTab00!!)
        }

        if (mTab01 != null) {
            transaction.hide(mTab01!!)
        }

        if (mTab02 != null) {
            transaction.hide(mTab02!!)
        }

        if (mTab03 != null) {
            transaction.hide(mTab03!!)
        }

        if (mTab04 != null) {
            transaction.hide(mTab04!!)
        }

        if (mTab05 != null) {
            transaction.hide(mTab05!!)
        }
        if (mTab06 != null) {
            transaction.hide(mTab06!!)
        }
        if (mTab07 != null) {
            transaction.hide(mTab07!!)
        }
    }
}
