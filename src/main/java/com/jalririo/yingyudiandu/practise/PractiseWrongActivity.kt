/*
 * Shows the user's wrong-answer book as a swipeable pager of question fragments, with a page
 * picker, a delete button and a retry button. getTopList fetches the wrong-question list and turns
 * each entry into a PractiseListBean.Data and a numbered picker cell. initPage then makes one
 * PractiseViewWrongFragment per entry, and initView wires up the pager and the buttons. The field
 * current is the shared page index: the pager, the picker's selected cell and the page label all
 * follow it. Audio goes through StarrySky: fragments add SongInfo through the PlayMusicByActivity
 * callbacks, and player events are routed back to the fragment of the playing page.
 */
package com.jalririo.yingyudiandu.practise

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.lzx.starrysky.OnPlayProgressListener
import com.lzx.starrysky.OnPlayerEventListener
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.bean.MyDataBean
import com.jalririo.yingyudiandu.practise.adapter.ViewPagerAdapter
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean
import com.jalririo.yingyudiandu.practise.bean.PractiseWrongTopList
import com.jalririo.yingyudiandu.practise.bean.SelectListBean
import com.jalririo.yingyudiandu.practise.fragment.PractiseViewWrongFragment
import com.jalririo.yingyudiandu.practise.weight.PractiseSelectPopWindow
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

/**
 * Acts as the fragments' PlayMusicByActivity, so each question page can build and control the
 * shared StarrySky play list through this activity.
 */
class PractiseWrongActivity : BaseActivity(), PractiseViewWrongFragment.PlayMusicByActivity {
    private val dataList = ArrayList<PractiseListBean.Data>()
    private val fragments = ArrayList<Fragment>()
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    private val viewPager2 by lazy { findViewById<ViewPager2>(R.id.view_pager) }
    private var title = "错题本"
    /**
     * Index of the page being shown. It survives reloads, so after getTopList the pager reopens at
     * the same position and the picker marks that cell.
     */
    private var current = 0
    /**
     * Number of cells per row in the page picker; the picker list is padded to a multiple of this.
     */
    private var lineNum = 8
    private val popWindowList = ArrayList<SelectListBean.Data>()
    /**
     * Play list built up from the fragments' addPlayList calls and pushed to StarrySky as a whole
     * each time.
     */
    private val songInfoArrayList = ArrayList<SongInfo>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practise_wrong)
        // Registers with the application so that exit_practise, bound to the close icon in
        // initTitle, can finish this screen together with the other practise screens.
        MyApplication.getInstance().addActivity_practise(this);
        setStatusBar()
        // The request is asynchronous, so initTitle and initSky run before any page exists. The
        // pager and fragments are only built in the success callback.
        getTopList()
        initTitle()
        initSky()
    }

    /**
     * Both lists are cleared before the request and rebuilt from its response, so the method
     * serves for the first load, after a deletion and after a return from request 2.
     */
    private fun getTopList() {
        popWindowList.clear()
        dataList.clear()
        OkHttpUtils.get().url(NetConfig.PRACTISE_ERROR_TOP_LIST)
            .params(
                mapOf(
                    "uid" to SharepUtils.getUserUSER_ID(this),
                    "key" to SharepUtils.getUserUSER_KEY(this)
                )
            )
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.showShort(applicationContext, "网络连接失败,请稍后再试")
                }

                override fun onResponse(response: String, id: Int) {
                    val list = Gson().fromJson(response, PractiseWrongTopList::class.java)
                    when (list.code) {
                        // Codes 1001 and 2099 both show the login dialog with request code 2, the
                        // same number that onActivityResult checks.
                        1001 -> HttpUtils.showExitLoginDialog(this@PractiseWrongActivity, "请先登录", 2)
                        2000 -> {
                            list.data.forEach {
                                val data = PractiseListBean.Data()
                                data.id = it.tid
                                data.type = it.type
                                data.cid = it.cid
                                dataList.add(data)
                            }
                            // One picker cell per question: the id is the zero-based page index
                            // that the picker callback parses back into current, and the name is
                            // the one-based label. Type "1" marks the current page and "0" marks
                            // the others.
                            for (i in list.data.indices) {
                                val data = SelectListBean.Data()
                                data.id = i.toString()
                                data.name = (i + 1).toString()
                                if (i == current) {
                                    data.type = "1"
                                } else {
                                    data.type = "0"
                                }
                                popWindowList.add(data)
                            }
                            // Pads the last row with blank cells of type "2". Example: 13
                            // questions with lineNum 8 gives 13 % 8 = 5, so 8 - 5 = 3 fillers are
                            // added for 16 cells, two full rows.
                            val len = popWindowList.size % lineNum
                            if (len != 0) {
                                for (k in 0 until lineNum - len) {
                                    val data = SelectListBean.Data()
                                    data.id = (popWindowList.size - 1 + k).toString()
                                    data.name = ""
                                    data.type = "2"
                                    popWindowList.add(data)
                                }
                            }
                            // initPage must run first, because initView sizes the pager and the
                            // page label from the fragments it creates.
                            initPage()
                            initView()
                        }

                        2099 -> {
                            HttpUtils.showExitLoginDialog(
                                this@PractiseWrongActivity,
                                "检测到账号在其他设备登录，请重新登录",
                                2
                            )
                        }

                        // Code 2001 means no wrong questions: the empty message is shown, and the
                        // page label and bottom action bar are hidden.
                        2001 -> {
                            findViewById<LinearLayout>(R.id.empty_content).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_empty_content).text = "暂时还没有错题"
                            findViewById<TextView>(R.id.textview_page).visibility = View.INVISIBLE
                            findViewById<LinearLayout>(R.id.bottomLinearLayout).visibility = View.GONE
                        }

                        else -> ToastUtil.showShort(applicationContext, "")
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 2, result 1 reloads the list; any other result closes this screen.
        if (requestCode == 2) {
            if (resultCode == 1) {
                getTopList()
            } else {
                finish()
            }
        }
    }

    private fun delWrongItem(tid: String, type: String, item: Int) {
        OkHttpUtils.get().url(NetConfig.PRACTISE_DEL_WRONG)
            .params(
                mapOf(
                    "uid" to SharepUtils.getUserUSER_ID(this),
                    "key" to SharepUtils.getUserUSER_KEY(this),
                    "tid" to tid,
                    "type" to type
                )
            )
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.showShort(applicationContext, "网络连接失败,请稍后再试")
                }

                override fun onResponse(response: String, id: Int) {
                    val bean = Gson().fromJson(response, MyDataBean::class.java)
                    // On success the whole list is fetched again rather than removing the page in
                    // place, so the pager, fragments and picker are rebuilt together.
                    if (bean.code == 2000) {
                        getTopList()
                    } else {
                        ToastUtil.showShort(applicationContext, bean.msg)
                    }
                }
            })
    }

    private fun initPopWindow(itemList: List<SelectListBean.Data>, review: RelativeLayout) {
        val window = PractiseSelectPopWindow(
            this,
            itemList,
            lineNum
        ) {
            // The selection callback moves the "1" mark from the old cell to the picked one and
            // jumps to that page without animation. onPageSelected then fires and redraws the page
            // label.
            popWindowList[current].type = "0"
            current = it.id.toInt()
            popWindowList[current].type = "1"
            viewPager2.setCurrentItem(current, false)
        }
        // How the picker is anchored below the top bar depends on the API level. On exactly API 24
        // it is placed at a position worked out from the bar's window coordinates plus its height.
        if (Build.VERSION.SDK_INT < 24) {
            window.showAsDropDown(review)
        } else if (Build.VERSION.SDK_INT == 24) {
            //控制显示弹框的高度
            val location = IntArray(2)
            review.getLocationInWindow(location)
            window.showAtLocation(review, Gravity.NO_GRAVITY, 0, location[1] + review.height)
        } else {
            window.showAsDropDown(review, 0, 0)
        }

        // Restores full background opacity when the picker closes.
        window.setOnDismissListener {
            // 显示结束调用方法
            window.backgroundAlpha(this@PractiseWrongActivity, 1F)
        }
    }

    private fun initView() {
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
        viewPager2.adapter = viewPagerAdapter
        // The limit equals the page count, so every question fragment is kept alive and can keep
        // receiving playback callbacks.
        viewPager2.offscreenPageLimit = fragments.size

        viewPager2.setCurrentItem(current, false)

        val textViewPage = findViewById<TextView>(R.id.textview_page)
        textViewPage.visibility = View.VISIBLE
        val layout = findViewById<RelativeLayout>(R.id.top)
        textViewPage.setOnClickListener {
            initPopWindow(popWindowList, layout)
        }
        //利用Spannable实现不同颜色字体
        val builder = SpannableStringBuilder()
        // Only the current page number gets the main colour. The span covers just the digits, and
        // EXCLUSIVE_EXCLUSIVE keeps the "/total" appended afterwards uncoloured. Example: current
        // 2 of 13 gives a coloured "3" followed by "/13".
        builder.append((current + 1).toString())
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main_color))
        builder.setSpan(colorSpan, 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("/").append(fragments.size.toString())
        textViewPage.text = builder
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps current, the label and the picker marks in step with swipes. The loop
                // clears any cell still marked "1" before marking the new page.
                current = position
                textViewPage.visibility = View.VISIBLE

                val builder3 = SpannableStringBuilder()
                builder3.append((position + 1).toString())
                val colorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main_color))
                builder3.setSpan(colorSpan, 0, builder3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder3.append("/").append(fragments.size.toString())
                textViewPage.text = builder3
                for (i in popWindowList.indices) {
                    if (popWindowList[i].type == "1") {
                        popWindowList[i].type = "0"
                    }
                }
                popWindowList[current].type = "1"
            }
        })
        findViewById<TextView>(R.id.delWrong).setOnClickListener {
            // Reads the question bean from the fragment that is showing. If the bean has not been
            // set yet, the click does nothing.
            val practiseViewWrongFragment =
                fragments[viewPager2.currentItem] as PractiseViewWrongFragment
            val practiseListBean = practiseViewWrongFragment.practiseListBean
            practiseListBean?.let { it1 ->
                showAlertDialog(it1.id, practiseListBean.type, viewPager2.currentItem)
            }

        }
        findViewById<TextView>(R.id.practiseWrong).setOnClickListener {
            // Playback is stopped and this screen's listeners are removed before the training
            // screen opens; onResume registers them again on return.
            StarrySky.with().stopMusic()
            StarrySky.with().removePlayerEventListener("audio_practise_view_wrong")
            StarrySky.with().removeProgressListener("audio_practise_view_wrong")
            val intent = Intent(mContext, PractiseContentActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("showRank", false)
            bundle.putString("title", "错题训练")
            intent.putExtras(bundle)
            mContext!!.startActivity(intent)
        }
    }

    /**
     * Asks for confirmation first; only the confirm button calls delWrongItem, and both buttons
     * close the dialog.
     */
    fun showAlertDialog(tid: String, type: String, item: Int) {
        val builder = AlertDialog.Builder(mContext)
        val examineOutSch = builder.setContentView(R.layout.dialog_ai_diandu)
            .setText(R.id.buyactivity_sure, "确定")
            .setText(R.id.buyactivity_cancel, "取消")
            .setText(R.id.buyactivity_sure_aler_tv1, "将本题从错题本中删除？")
            .show()
        // 设置点击事件
        examineOutSch.setOnClickListener(R.id.buyactivity_sure) {
            delWrongItem(tid, type, item)
            examineOutSch.dismiss()
        }
        examineOutSch.setOnClickListener(R.id.buyactivity_cancel) {
            examineOutSch.dismiss()
        }
    }


    private fun initTitle() {
        // The back arrow finishes only this screen, while the close icon exits every registered
        // practise screen.
        findViewById<TextView>(R.id.tv_home_title).text = title
        val mOff = findViewById<ImageView>(R.id.tv_web_off)
        val moreMenu = findViewById<ImageView>(R.id.iv_web_back)
        mOff.visibility = View.VISIBLE
        moreMenu.visibility = View.VISIBLE
        moreMenu.setOnClickListener {
            finish()
        }
        mOff.setOnClickListener {
            MyApplication.getInstance().exit_practise()
        }

    }

    private fun initPage() {
        // Both lists are cleared so that the new fragments register their SongInfo again through
        // addPlayList, with page indexes that match the new order.
        fragments.clear()
        songInfoArrayList.clear()
        for (i in dataList.indices) {
            // Each fragment gets its page index and question data. It also gets this activity as
            // its callback target for stopMusic, playMusicAgain and addPlayList.
            val fragment = PractiseViewWrongFragment(i, dataList[i])
            fragment.setOnDataChangeListener(this)
            fragments.add(fragment)
        }
    }

    override fun stopMusic() {
        StarrySky.with().stopMusic()
    }

    override fun playMusicAgain(page: Int) {
        // The page index is used as the song id, which matches how initSky maps the playing id
        // back to a page.
        StarrySky.with().playMusicById(page.toString())
    }

    override fun addPlayList(songInfo: SongInfo) {
        // The full accumulated list is pushed on every addition, so the player always holds every
        // registered page.
        songInfoArrayList.add(songInfo)
        StarrySky.with().updatePlayList(songInfoArrayList);
    }

    override fun onResume() {
        super.onResume()
        // Pushes this screen's list back to the player when it has entries. initSky then re-adds
        // the listeners under the same tag.
        if (songInfoArrayList.isNotEmpty()) {
            StarrySky.with().updatePlayList(songInfoArrayList)
        }
        initSky()
    }

    private fun initSky() {
        StarrySky.with().setRepeatMode(200, false)
        // Both listeners are registered under "audio_practise_view_wrong", which is the tag that
        // onDestroy and the training button use to remove them.
        StarrySky.with().setOnPlayProgressListener(object : OnPlayProgressListener {
            override fun onPlayProgress(currPos: Long, duration: Long) {
                // 进度改变回调
                val now = StarrySky.with().getNowPlayingSongId()
                // The playing song id is taken as a page index, so each fragment must register
                // its SongInfo with its page position as the id. The pager tags the page it shows
                // "f" + index (after a recreation a restored one, not the one in fragments);
                // fragments is the fallback once the pager has let its pages go. A non-numeric id
                // or one past fragments.size throws here.
                val practiseViewFragment = (supportFragmentManager.findFragmentByTag("f$now") ?: fragments[now.toInt()]) as PractiseViewWrongFragment
                practiseViewFragment.onPlayProgress(currPos, duration)
            }
        }, "audio_practise_view_wrong")


        StarrySky.with().addPlayerEventListener(
            object : OnPlayerEventListener {
                override fun onPlaybackStageChange(stage: PlaybackStage) {
                    // 播放状态改变回调
                    val now = StarrySky.with().getNowPlayingSongId()
                    // Same lookup as the progress callback: the stage change goes to the fragment
                    // of the page whose song is playing.
                    val practiseViewFragment = (supportFragmentManager.findFragmentByTag("f$now") ?: fragments[now.toInt()]) as PractiseViewWrongFragment
                    practiseViewFragment.onPlayStatus(stage)
                }
            }, "audio_practise_view_wrong"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback and removes this screen's tagged listeners, so player callbacks no longer
        // reach fragments of a destroyed activity.
        StarrySky.with().stopMusic()
        StarrySky.with().removePlayerEventListener("audio_practise_view_wrong")
        StarrySky.with().removeProgressListener("audio_practise_view_wrong")
    }
}
