/*
 * Shows a book's pages in a horizontal list that snaps one page at a time. Whenever a page settles
 * or a catalogue entry is picked, it keeps positionNow, the adapter's page, the page label and the
 * title in step. The view model supplies the page list, each page's boxes and the catalogue data.
 * The catalogue data also holds the purchase fields that decide locking, the buy dialog and the
 * goods given to the follow-read sheet. Playback runs through StarrySky and is stopped on mode
 * changes and on page changes outside continuous mode.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lzx.starrysky.StarrySky
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean
import com.jalririo.yingyudiandu.englishreading.utils.AliStyleGenduUtil
import com.jalririo.yingyudiandu.englishreading.utils.RecyclerViewPageChangeListenerHelper
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView
import com.jalririo.yingyudiandu.englishreadingaliyun.adapter.ReadingALiYunContentAdapter
import com.jalririo.yingyudiandu.englishreadingaliyun.adapter.ReadingALiYunMuLuAdapter
import com.jalririo.yingyudiandu.englishreadingaliyun.bean.ReadMode
import com.jalririo.yingyudiandu.englishreadingaliyun.viewmodel.ReadingALiYunContentViewModel
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.ALiYunDialog
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.ALiYunToast
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.CustomSeekBar
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.FixedHeightBottomSheetDialog
import com.jalririo.yingyudiandu.me.api.GetSVipInfo
import com.jalririo.yingyudiandu.pay.BuyActivity
import com.jalririo.yingyudiandu.pay.GoodsInfoBean
import com.jalririo.yingyudiandu.utils.DisplayUtil
import com.jalririo.yingyudiandu.utils.Util
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import com.galvirex.upload.utils.AppUtils

/**
 * Reader for books with fstatus "1": the pages of the whole book side by side, with point-read,
 * continuous and repeat modes, translation, speed, the catalogue and follow-read scoring.
 * Opened with the extra "bid".
 */
class ReadingALiYunContentActivity : BaseActivity() {

    private lateinit var viewModel: ReadingALiYunContentViewModel
    private lateinit var recyclerView: ZoomRecycleView
    private lateinit var adapter: ReadingALiYunContentAdapter
    private lateinit var textviewTitle: TextView
    private lateinit var textviewPage: TextView
    private lateinit var rootView: ViewGroup
    private val genduUtil by lazy { AliStyleGenduUtil(this) }
    /**
     * This is empty when the extra is missing, and every request then sends an empty bid.
     */
    private var bid = ""
    /**
     * Index of the page whose data was last requested. The callback in showPage compares against
     * it to drop answers for pages already left.
     */
    private var positionNow = 0
    private var pageList: List<AllPageDataBean.DataBean> = ArrayList()
    /**
     * Null until getMuLuData answers. Until then the catalogue does not open, follow-read returns
     * early, and isLocked treats the book as not bought.
     */
    private var homeUnitNewBean: HomeUnitNewBean? = null
    /**
     * Passed into the follow-read sheet and replaced by the counts it reports back, so each
     * opening starts from the last reported values.
     */
    private var spokenCount = "0"
    private var spokenDays = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_aliyun_content)
        setStatusBar_mainColor()
        bid = intent.getStringExtra("bid") ?: ""
        viewModel = ViewModelProvider(this)[ReadingALiYunContentViewModel::class.java]
        rootView = findViewById(R.id.relativelayoutRoot)
        textviewTitle = findViewById(R.id.textviewTitle)
        textviewPage = findViewById(R.id.textviewPage)
        findViewById<View>(R.id.imageviewBack).setOnClickListener { finish() }
        findViewById<View>(R.id.textviewMuLu).setOnClickListener { showMuLu() }
        findViewById<View>(R.id.textviewGenDu).setOnClickListener { genDu() }
        initModeButtons()
        initSpeed()

        recyclerView = findViewById(R.id.recyclerviewContent)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        // Operation 1 from the adapter switches to point-read, and 3 shows the adapter's
        // translation text in a dialog. Other codes are ignored.
        adapter = ReadingALiYunContentAdapter(this, recyclerView) { operation ->
            when (operation) {
                1 -> setMode(ReadMode.DIANDU)
                3 -> ALiYunDialog.makeText(this, adapter.fanYiText) { ALiYunDialog.hide() }.show(rootView)
            }
        }
        // Caps a page's height at the screen height minus 120dp. For example, a 2000 px screen
        // where 120dp is 360 px gives 1640 px.
        adapter.setMaxHeight(DisplayUtil.getMobileHeightNew(this).toInt() - AppUtils.dp2px(120f))
        recyclerView.adapter = adapter
        // Only onPageSelected is used: a swipe that settles on a new page loads it through
        // showPage.
        recyclerView.addOnScrollListener(RecyclerViewPageChangeListenerHelper(snapHelper,
            object : RecyclerViewPageChangeListenerHelper.OnPageChangeListener {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
                override fun onPageSelected(position: Int) {
                    showPage(position)
                }
            }))

        // The first page is shown directly because the scroll helper reports only after a scroll
        // comes to rest. With no pages, nothing is shown.
        viewModel.getBookContent(loginParams()) { allPageData ->
            pageList = allPageData.data
            adapter.setDataList(pageList)
            if (pageList.isNotEmpty()) showPage(0)
        }
        viewModel.getMuLuData(loginParams()) { homeUnitNewBean = it }
    }

    /**
     * Each call builds a new map, so the pid that showPage adds affects only that one request.
     */
    private fun loginParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["bid"] = bid
        params["uid"] = SharepUtils.getUserUSER_ID(this)
        params["key"] = SharepUtils.getUserUSER_KEY(this)
        return params
    }

    /** Loads the page's boxes once, then shows its title and page number. */
    private fun showPage(pos: Int) {
        // Out-of-range positions are ignored, which also covers an empty list.
        if (pos < 0 || pos >= pageList.size) return
        // Continuous mode keeps playing across pages, while every other mode stops the sound on a
        // page change.
        if (adapter.readMode != ReadMode.LIANDU) StarrySky.with().stopMusic()
        positionNow = pos
        adapter.positionNew = pos
        textviewPage.text = "${pos + 1}/${pageList.size}"
        val params = loginParams()
        params["pid"] = pageList[pos].id
        // The flag tells whether the boxes were just fetched. A freshly fetched page is redrawn,
        // and an already loaded one only gets setSongInfoList for its position.
        viewModel.initTopAndBottom(pos, params) { fetched ->
            if (positionNow != pos) return@initTopAndBottom
            val partdata = pageList[pos].partdata
            textviewTitle.text = partdata.unit_name + "-" + partdata.class_name
            // This runs on every show of a login-marked page, so the buy dialog returns each time
            // such a page settles while the book is locked.
            if (partdata.is_login == 1 && isLocked()) {
                showBuyDialog("购买本书后可阅读全部内容")
            }
            if (fetched) adapter.notifyItemChanged(pos) else adapter.setSongInfoList(pos)
        }
    }

    /** A page marked is_login is locked unless the book is bought or the user is SVIP. */
    private fun isLocked(): Boolean {
        val data = homeUnitNewBean?.data
        // Missing catalogue data counts as not bought, but a null hasbuy does not, because it is
        // not equal to "0".
        return (data == null || "0" == data.hasbuy) && !GetSVipInfo.judgeSVipInfo(this)
    }

    private fun initModeButtons() {
        findViewById<View>(R.id.textviewDianDu).setOnClickListener { setMode(ReadMode.DIANDU) }
        findViewById<View>(R.id.textviewFuDu).setOnClickListener { setMode(ReadMode.FUDU) }
        findViewById<View>(R.id.textviewLianDu).setOnClickListener { setMode(ReadMode.LIANDU) }
        // Only the flag and the button state change here. Unlike the box toggle below, no page is
        // redrawn.
        findViewById<View>(R.id.textviewFanYi).setOnClickListener { v ->
            adapter.showFanYi = !adapter.showFanYi
            v.isSelected = adapter.showFanYi
        }
        findViewById<View>(R.id.textviewKuang).setOnClickListener { v ->
            adapter.showPart = !adapter.showPart
            v.isSelected = adapter.showPart
            adapter.notifyItemChanged(positionNow)
        }
    }

    /**
     * Any mode change stops playback first. Continuous mode then restarts from the first song of
     * the play list, and an empty list leaves it silent.
     */
    private fun setMode(mode: ReadMode) {
        adapter.readMode = mode
        findViewById<View>(R.id.textviewDianDu).isSelected = mode == ReadMode.DIANDU
        findViewById<View>(R.id.textviewFuDu).isSelected = mode == ReadMode.FUDU
        findViewById<View>(R.id.textviewLianDu).isSelected = mode == ReadMode.LIANDU
        StarrySky.with().stopMusic()
        if (mode == ReadMode.LIANDU && StarrySky.with().getPlayList().isNotEmpty()) {
            StarrySky.with().setRepeatMode(100, false)
            StarrySky.with().playMusicById(StarrySky.with().getPlayList()[0].songId)
        }
    }

    private fun initSpeed() {
        val seekBar: CustomSeekBar = findViewById(R.id.seekbarSpeed)
        // The range is 0 to 15 with a default of 5. The saved value is the raw progress, while the
        // adapter and the player get the bar's own finalProgress.
        seekBar.max = 15
        seekBar.progress = SharepUtils.getInt(this, "aliseekbarprogress", 5)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each change is saved under the key read above, so the next opening starts at the
                // last speed.
                SharepUtils.setInt(this@ReadingALiYunContentActivity, "aliseekbarprogress", progress)
                adapter.finalProgress = (seekBar as CustomSeekBar).finalProgress
                StarrySky.with().onDerailleur(false, adapter.finalProgress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /** The catalogue: tapping a class jumps to its first page. */
    private fun showMuLu() {
        // Tapping does nothing until the catalogue data has arrived.
        val list = homeUnitNewBean?.data?.list ?: return
        val dialog = FixedHeightBottomSheetDialog(this, R.style.BottomSheetDialog, AppUtils.dp2px(400f))
        val view = layoutInflater.inflate(R.layout.aliyun_mulu_dialog, null)
        val recyclerviewMuLu: RecyclerView = view.findViewById(R.id.recyclerviewMuLu)
        recyclerviewMuLu.layoutManager = LinearLayoutManager(this)
        // Mode 2 asks which class the current page belongs to and gets its class_id, or an empty
        // string without pages. Any other mode jumps to the page with a matching id and returns an
        // empty string.
        val muLuAdapter = ReadingALiYunMuLuAdapter(this) { id, mode ->
            if (mode == 2) {
                if (pageList.isNotEmpty()) pageList[positionNow].class_id else ""
            } else {
                // The first match wins: an id found on pages 5 and 6 jumps to 5. With no match, a
                // toast says the entry has no content, and the sheet closes either way.
                val index = pageList.indexOfFirst { it.id == id }
                if (index >= 0) {
                    recyclerView.scrollToPosition(index)
                    showPage(index)
                } else {
                    ALiYunToast.makeText(this, "该目录没有挂载内容").show()
                }
                dialog.dismiss()
                ""
            }
        }
        recyclerviewMuLu.adapter = muLuAdapter
        muLuAdapter.setDataList(list)
        dialog.setContentView(view)
        dialog.show()
    }

    /** Follow-read of the current page's sentences; needs login, counts and points are the util's. */
    private fun genDu() {
        // Without pages, page data, login or catalogue data, these checks return before anything
        // opens.
        if (pageList.isEmpty() || pageList[positionNow].partdata == null) return
        if (!Util.IsLogin(this)) return
        val data = homeUnitNewBean?.data ?: return
        // the sheet plays its samples by URL, which the page's listener would read as a box index
        StarrySky.with().removePlayerEventListener("reading_diandubook_aliyun")
        // goodsInfo(1) and goodsInfo(8) carry the book and its service. Missing price and purchase
        // fields are passed in as "0".
        genduUtil.initBottomSheetDialogPingCe(
            goodsInfo(1), goodsInfo(8), false,
            data.price_yuan ?: "0", data.hasbuy ?: "0", data.vas_price ?: "0", data.vas_buy ?: "0",
            spokenCount, spokenDays, pageList[positionNow].partdata.pic_part
        ) { code, count, days ->
            spokenCount = count
            spokenDays = days
            // the sheet closed and cleared the play list: the page's boxes get their list and listener back
            if (code == 0) adapter.updatePlayList()
            if (code == 1) {
                // no evaluations left: a paid book that is not bought can be bought, otherwise points are needed
                genduUtil.bottomSheetDialog.dismiss()
                // Buying is offered only when the book is locked and its price is not "0". A null
                // price also counts as not "0".
                if (isLocked() && "0" != data.price_yuan) {
                    showBuyDialog("评测次数已用完，购买本书后继续使用跟读评测")
                } else {
                    ALiYunToast.makeText(this, "评测次数已用完，积分不足").show()
                }
            }
        }
    }

    /**
     * The dialog's action opens the purchase screen for the book itself, with request code 1.
     */
    private fun showBuyDialog(text: String) {
        ALiYunDialog.makeText(this, text) {
            ALiYunDialog.hide()
            val intent = Intent(this, BuyActivity::class.java)
            val bundle = Bundle()
            // The goods are passed as JSON under goods_info_json.
            bundle.putString("goods_info_json", Gson().toJson(goodsInfo(1)))
            intent.putExtras(bundle)
            startActivityForResult(intent, 1)
        }.show(rootView)
    }

    /** Goods of the book (type 1) or of its value-added service (type 8). */
    private fun goodsInfo(type: Int): GoodsInfoBean {
        val goodsInfoBean = GoodsInfoBean()
        // Without catalogue data, an empty GoodsInfoBean is returned.
        val data = homeUnitNewBean?.data ?: return goodsInfoBean
        // Service goods always use the id "1" and the service price. Book goods use the book id
        // and the book price, and everything else is shared.
        goodsInfoBean.goods_id = if (type == 1) data.bookid else "1"
        goodsInfoBean.goods_famous = data.book_famous
        goodsInfoBean.goods_type = type
        goodsInfoBean.goods_lifespan = data.days
        goodsInfoBean.goods_price_point = data.price_point
        goodsInfoBean.goods_price_yuan = if (type == 1) data.price_yuan else data.vas_price
        val bookInfo = GoodsInfoBean.BookInfo()
        // Parts are joined with no separators after the dash. For example, name "Book", grade
        // "G3", ceci "V1" and subject "English" give "Book-G3V1English".
        bookInfo.book_title = data.book_name + "-" + data.book_grade + data.book_ceci + data.book_subject
        bookInfo.book_edition = data.book_edition
        bookInfo.book_id = data.bookid
        bookInfo.isAliBook = false
        goodsInfoBean.bookInfo = bookInfo
        return goodsInfoBean
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The catalogue data is fetched again after any returning activity, whatever the result,
        // so a finished purchase updates isLocked and the prices passed on.
        viewModel.getMuLuData(loginParams()) { homeUnitNewBean = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the sound, drops the page's player listener by its tag and hides any open dialog
        // when the screen goes away.
        StarrySky.with().stopMusic()
        StarrySky.with().removePlayerEventListener("reading_diandubook_aliyun")
        ALiYunDialog.hide()
    }
}
