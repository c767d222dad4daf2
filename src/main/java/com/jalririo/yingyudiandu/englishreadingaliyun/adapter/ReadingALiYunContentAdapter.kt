/*
 * Displays each reading page as a remote image with tappable audio boxes laid over it, and ties
 * those boxes to the StarrySky player. When the image of the current page (positionNew) finishes
 * loading, its size is stored on the page bean, setSongInfoList turns the page's parts into a
 * numbered play list, and notifyPart and show_kuang draw one box per part into that page's rl_util
 * overlay. Box clicks play audio by song id according to readMode, and the player listener draws
 * or removes the highlight and translation in rl_util_fanyi. rl_util, rl_util_fanyi, imageView,
 * tv_kuang and tv_fanyi are shared lateinit fields that always refer to the most recently prepared
 * page or box.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import android.widget.TextView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lzx.starrysky.OnPlayerEventListener
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView
import com.jalririo.yingyudiandu.englishreading.utils.mTextView
import com.jalririo.yingyudiandu.englishreadingaliyun.bean.ReadMode
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.ALiYunToast
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.TextEllipsizeSpanUtil
import com.jalririo.yingyudiandu.utils.DisplayUtil
import com.jalririo.yingyudiandu.utils.GlideTry
import com.galvirex.upload.utils.AppUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The operation callback receives the codes 1, 2 and 3 from different points below; the adapter
 * only reports them, and the caller decides what each one does.
 */
class ReadingALiYunContentAdapter(
    context: Context,
    val recyclerView: ZoomRecycleView,
    val operation: (Int) -> Unit
) :
    ListBaseAdapter<AllPageDataBean.DataBean>(context) {

    private lateinit var rl_util: RelativeLayout
    private lateinit var rl_util_fanyi: RelativeLayout
    private lateinit var tv_fanyi: TextView
    private lateinit var tv_kuang: mTextView
    private lateinit var imageView: ImageView
    /**
     * Set to true only when the player listener starts an automatic smooth scroll to the next page
     * in LIANDU mode.
     */
    var isScrolling = false
    /**
     * Index of the page whose overlays are live; only this page keeps rl_util and rl_util_fanyi
     * visible and can build the play list.
     */
    var positionNew = 0
    private val inflater: LayoutInflater
    /**
     * Parts of the page currently drawn; in list order, so index j matches the j-th child of
     * rl_util and the song id "j".
     */
    private val partList: MutableList<NotePicContentBean.Data.Pic_part> = ArrayList()
    private val listInfo = mutableListOf<SongInfo>()
    var hideIcon = false
    var showPart = false
    var showFanYi = false
    var readMode: ReadMode = ReadMode.DIANDU
    var fanYiText: String = ""
        private set
    /**
     * Upper bound on the scaled image height used by show_kuang; it stays 0 until setMaxHeight is
     * called.
     */
    private var maxHeight = 0
    /**
     * Passed to onDerailleur each time the player reports buffering.
     */
    var finalProgress = 1.0f


    init {
        inflater = LayoutInflater.from(context)
        // The player listener is registered at construction, so playback events can reach
        // showFanYi before any overlay has been bound.
        songListener()
        fanYiText = ""
    }

    override fun getLayoutId(): Int = R.layout.readenglishcontentitemaliyun

    fun setMaxHeight(height: Int) {
        maxHeight = height
    }

    override fun onBindItemHolder(holder: SuperViewHolder, positionX: Int) {
        val aLiYunLoading = (holder.getView(R.id.aliyunloading) as LinearLayout)
        // The imageView field is reassigned on every bind, so notifyPart points it back at the
        // drawn page's holder before show_kuang resizes it.
        imageView = holder.getView(R.id.iv_content) as ImageView
        val url = mDataList[positionX].pic
        if (!url.isNullOrEmpty()) {
            imageView.visibility = View.VISIBLE
            aLiYunLoading.visibility = View.VISIBLE
            initImageView(url, imageView, aLiYunLoading, positionX)
        } else {
            imageView.visibility = View.GONE
            aLiYunLoading.visibility = View.VISIBLE
        }
        // The live page clears its overlays here, and the boxes are drawn again only after its
        // image reports a size through initImageView.
        if (positionX == positionNew) {
            rl_util_fanyi = holder.getView(R.id.rl_util_fanyi) as RelativeLayout
            rl_util = holder.getView(R.id.rl_util) as RelativeLayout
            rl_util_fanyi.visibility = View.VISIBLE
            rl_util.visibility = View.VISIBLE
            rl_util_fanyi.removeAllViews()
            rl_util.removeAllViews()
        } else {
            val relativeLayoutFanYi = holder.getView(R.id.rl_util_fanyi) as RelativeLayout
            val relativeLayout = holder.getView(R.id.rl_util) as RelativeLayout
            relativeLayoutFanYi.visibility = View.GONE
            relativeLayout.visibility = View.GONE
        }
    }

    private fun initImageView(
        url: String,
        imageView: ImageView,
        aLiYunLoading: LinearLayout,
        positionX: Int
    ) {
        // Both callbacks return false, so Glide still puts the drawable or error into the
        // ImageView itself.
        val requestListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                mDataList[positionX].isLoadError = true
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                mDataList[positionX].isLoadError = false
                val width = resource.intrinsicWidth
                val height = resource.intrinsicHeight
                mDataList[positionX].width = width
                mDataList[positionX].height = height
                // The play list is built only for the live page and only when it has part data;
                // other pages just record their size.
                if (mDataList[positionX].partdata != null && positionX == positionNew) {
                    setSongInfoList(positionX)
                }
                // The loading view is hidden only on success; on failure it stays visible and only
                // isLoadError is set.
                aLiYunLoading.visibility = View.GONE
                return false
            }
        }
        // Allows 8000 ms per load, caches on disk, and skips the memory cache.
        val options: RequestOptions = RequestOptions()
            .timeout(8000)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true)
            .fitCenter()
        GlideTry.glideDrawableTry(
            mContext,
            url,
            requestListener,
            options,
            imageView
        )
    }

    /**
     * Builds the play list for page num and draws its boxes; it must run after onResourceReady has
     * stored the image size.
     */
    fun setSongInfoList(num: Int) {
        partList.clear()
        // Without a width the boxes cannot be scaled, so it returns leaving partList empty and
        // listInfo holding the previous page's songs.
        if (mDataList[num].width == 0) {
            return
        }
        listInfo.clear()
        val partdata: NotePicContentBean.Data = mDataList[num].partdata
        var k: Int = 0
        var c: Int = 0
        // Each part gets song_id equal to its index and page_id one higher, so the third part (c =
        // 2) gets song_id "2" and page_id "3"; showFanYi relies on the song id being the child
        // index of its box.
        while (c < partdata.pic_part.size) {
            val songInfo = SongInfo()
            val item = partdata.pic_part[c]
            partdata.pic_part[c].song_id = (k).toString()
            partdata.pic_part[c].page_id = (++c).toString()
            songInfo.songId = (k).toString()
            val audiooss: String = item.audiooss
            songInfo.songUrl = (audiooss)
            val chinese: String = item.chinese
            songInfo.songName = (chinese)
            listInfo.add(songInfo)
            k++
        }
        partList.addAll(partdata.pic_part)
        // Replaces the player's list, so later playMusicById calls resolve these index-based ids.
        StarrySky.with().updatePlayList(listInfo)
        notifyPart(num)
    }

    /**
     * Pushes the last built list to the player again and registers the listener once more under
     * the same tag.
     */
    fun updatePlayList() {
        StarrySky.with().updatePlayList(listInfo)
        songListener()
    }

    /**
     * Takes the overlay containers and ImageView from the holder on screen at pos; if that holder
     * is missing the cast throws, and the catch leaves nothing drawn.
     */
    private fun notifyPart(pos: Int) {
        try {
            val holder1 = recyclerView.findViewHolderForAdapterPosition(pos) as SuperViewHolder
            rl_util = holder1.getView(R.id.rl_util) as RelativeLayout
            rl_util_fanyi = holder1.getView(R.id.rl_util_fanyi) as RelativeLayout
            imageView = holder1.getView(R.id.iv_content) as ImageView
            val i: Int = mDataList[pos].width
            if (i != 0) {
                show_kuang(partList, pos, rl_util)
            } else {
                rl_util.removeAllViews()
                rl_util_fanyi.removeAllViews()
            }
        } catch (e: java.lang.Exception) {
        }
    }

    private fun show_kuang(
        list_kuang: List<NotePicContentBean.Data.Pic_part>,
        page: Int,
        rl_util2: RelativeLayout
    ) {
        // 展示裁切
        rl_util2.removeAllViews()
        rl_util2.visibility = View.VISIBLE

        // The image is scaled to the screen width, then capped by maxHeight: for a 1080 px screen
        // and an 800x1200 image, the height is 1620; with maxHeight 1400 it becomes 1400 and the
        // width 800*1400/1200 = 933 (integer division).
        val imageWidth = mDataList[page].width
        val imageHeight = mDataList[page].height
        val mobileWidth = DisplayUtil.getMobileWidth(mContext)
        var scaleWidth = mobileWidth
        var scaleHeight = mobileWidth * imageHeight / imageWidth

        val layoutParams = imageView.layoutParams

        // Reports code 2 on every redraw, before the ImageView is resized.
        operation(2)
        if (scaleHeight > maxHeight) {
            scaleHeight = maxHeight
            scaleWidth = imageWidth * maxHeight / imageHeight
        }
        layoutParams.height = scaleHeight
        layoutParams.width = scaleWidth
        imageView.layoutParams = layoutParams

        val dp = AppUtils.dp2px(1f)
        for (j in list_kuang.indices) {
            val pic_part = list_kuang[j]
            // Part geometry is multiplied by the scaled image size, so a part with left 0.5 on a
            // 933 px wide image starts at 466 px.
            val mw = (pic_part.width * scaleWidth).toInt()
            val mh = (pic_part.height * scaleHeight).toInt()
            var l = (pic_part.left * scaleWidth).toInt()
            // When the height cap narrows the image, boxes are moved right by half the spare
            // width, (1080 - 933) / 2 = 73 px, to match the centered image.
            if (mobileWidth > scaleWidth) {
                //水平居中修正
                l = l + (mobileWidth - scaleWidth) / 2
            }
            val t = (pic_part.top * scaleHeight).toInt()

            // Each box grows by 1 dp on every side, so it frames its part instead of covering its
            // edge.
            val leftMargin: Int = l - dp
            val topMargin: Int = t - dp
            val width = mw + dp * 2
            val height = mh + dp * 2
            // Inflated with no parent, so the layout params for the box and its translation text
            // are set by hand below.
            val view = inflater.inflate(R.layout.aliyun_text_view, null, false)
            val view_kuang = view as RelativeLayout
            val imageView = view_kuang.findViewById<ImageView>(R.id.iv_icon)

            if (hideIcon) {
                imageView.visibility = View.GONE
            } else {
                imageView.visibility = View.VISIBLE
            }

            val mtv_kuang = view_kuang.findViewById<mTextView>(R.id.mtv_kuang)
            val mrl_kuang = LayoutParams(width, height)
            var params: LayoutParams
            mtv_kuang.type = pic_part.spoken_type
            mtv_kuang.img_url = pic_part.img
            mtv_kuang.visibility = View.VISIBLE
            params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            val tv_fanyi = view_kuang.findViewById<TextView>(R.id.tv_fanyi)

            mtv_kuang.audio_url = pic_part.audiooss
            if (showPart) mtv_kuang.setBackgroundResource(R.drawable.aliyun_mtextview_press_show) else mtv_kuang
                .setBackgroundResource(R.drawable.mtextview_yincang)
            // The box stores its own margins and texts so that showFanYi can rebuild its highlight
            // and translation later from the view alone.
            mtv_kuang.l = leftMargin
            mtv_kuang.t = topMargin
            mtv_kuang.audio_fanyi = pic_part.chinese
            mtv_kuang.audio_Ab_id = pic_part.song_id
            tv_fanyi.text = pic_part.chinese
            mrl_kuang.setMargins(leftMargin, topMargin, 0, 0)
            // The translation text gets only a left margin; it is measured here and its height and
            // line count are used by showFanYi.
            params.setMargins(leftMargin, 0, 0, 0)
            mtv_kuang.layoutParams = mrl_kuang
            tv_fanyi.layoutParams = params
            rl_util2.addView(view_kuang)
            // Brings the box above its siblings; the child index, and so the song id lookup, stays
            // the same.
            view_kuang.bringToFront()
            mtv_kuang.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A page whose pic is an empty string ignores box taps.
                    if ("" == mDataList[page].pic) {
                        return
                    }
                    // DIANDU and FUDU both stop any current audio and play this box's song id,
                    // differing only in the boolean given to setRepeatMode; any other mode shows a
                    // toast instead of playing.
                    when (readMode) {
                        ReadMode.DIANDU -> {
                            if (StarrySky.with().isPlaying) {
                                StarrySky.with().stopMusic()
                            }
                            StarrySky.with().setRepeatMode(200, false)
                            StarrySky.with().playMusicById(mtv_kuang.audio_Ab_id)
                        }
                        ReadMode.FUDU -> {
                            if (StarrySky.with().isPlaying) {
                                StarrySky.with().stopMusic()
                            }
                            StarrySky.with().setRepeatMode(200, true)
                            StarrySky.with().playMusicById(mtv_kuang.audio_Ab_id)
                        }
                        else -> {
                            ALiYunToast.makeText(
                                mContext,
                                "当前处于连读状态",
                                0
                            ).show()
                        }
                    }
                }
            })
        }

        // In LIANDU mode drawing a page starts playback at the first song of the player's list;
        // with an empty list it waits one second on the IO dispatcher and then runs
        // ScrollToNextItem on the main thread.
        if (readMode == ReadMode.LIANDU) {
            if (StarrySky.with().getPlayList().size != 0) {
                StarrySky.with().setRepeatMode(100, false)
                StarrySky.with()
                    .playMusicById(StarrySky.with().getPlayList()[0].songId)
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    delay(1000)
                    withContext(
                        Dispatchers.Main,
                        ScrollToNextItem(this@ReadingALiYunContentAdapter)
                    )
                }
            }
        }

    }


    private fun songListener() {
        StarrySky.with().addPlayerEventListener(object : OnPlayerEventListener {
            override fun onPlaybackStageChange(stage: PlaybackStage) {
                when (stage.stage) {
                    // Buffering reapplies finalProgress; every other stage except PLAYING removes
                    // the translation overlay.
                    PlaybackStage.BUFFERING ->
                        StarrySky.with().onDerailleur(false, finalProgress)
                    PlaybackStage.IDLE -> {
                        removeFanYi()
                        // In LIANDU mode, when the player cannot skip to another song, the page is
                        // done: it scrolls to the next page, or on the last page stops the music
                        // and reports code 1.
                        if (!StarrySky.with().isSkipToNextEnabled() && readMode == ReadMode.LIANDU) {
                            if (positionNew + 1 < mDataList.size) {
                                isScrolling = true
                                recyclerView.smoothScrollToPosition(positionNew + 1)
                            } else {
                                StarrySky.with().stopMusic()
                                operation(1)
                            }
                        }
                    }
                    PlaybackStage.SWITCH -> removeFanYi()
                    PlaybackStage.PLAYING -> {
                        // The song id is converted back to an int, which works because
                        // setSongInfoList assigned numeric ids.
                        showFanYi(StarrySky.with().getNowPlayingSongId().toInt())
                    }
                    PlaybackStage.PAUSE -> removeFanYi()
                    PlaybackStage.ERROR -> removeFanYi()
                    else -> {

                    }
                }
            }
        }, "reading_diandubook_aliyun")
    }

    /**
     * 显示翻译弹窗
     *
     */
    fun showFanYi(songId: Int) {
        // rl_util and rl_util_fanyi are lateinit, so this runs only after onBindItemHolder or
        // notifyPart has set them.
        rl_util_fanyi.removeAllViews()
        // Reads as songId < childCount; an id with no drawn box leaves the overlay empty.
        if (songId + 1 <= rl_util.childCount) {
            tv_kuang =
                (rl_util.getChildAt(songId) as RelativeLayout).findViewById<mTextView>(R.id.mtv_kuang)
            tv_fanyi = (rl_util.getChildAt(songId) as RelativeLayout).findViewById(R.id.tv_fanyi)
            val view_kuang_child = LayoutInflater.from(mContext)
                .inflate(R.layout.aliyun_text_view, null, false) as RelativeLayout
            val tv_kuang2 = view_kuang_child.findViewById<mTextView>(R.id.mtv_kuang)

            val tv_fanyi2 = view_kuang_child.findViewById<TextView>(R.id.tv_fanyi)
            tv_kuang.setBackgroundResource(R.drawable.aliyun_mtextview_press_show_all)

            //粘贴出主涂抹区域
            val viewKuang = LayoutInflater.from(mContext)
                .inflate(R.layout.kuang, null, false) as RelativeLayout
            val tvTmp = viewKuang.findViewById<TextView>(R.id.mtv_kuang)
            tvTmp.setBackgroundResource(R.drawable.aliyun_mtextview_press_show)
            // The copy takes the laid-out size and stored margins of the original box, so it lands
            // exactly over it inside rl_util_fanyi.
            val mul = LayoutParams(tv_kuang.width, tv_kuang.height)
            mul.setMargins(tv_kuang.l, tv_kuang.t, 0, 0)
            tvTmp.layoutParams = mul
            rl_util_fanyi.addView(viewKuang)

            val fanyi: String = tv_kuang.audio_fanyi
            if (fanyi.isNotEmpty() && showFanYi) {
                val kuangFanyi = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
                // The translation sits above the box unless it would go past the top, in which
                // case it goes below: with t = 20 and a text 60 px high, 20 - 60 < 0, so its top
                // margin becomes t plus the box height.
                if (tv_kuang.t - tv_fanyi.height < 0) {
                    kuangFanyi.setMargins(tv_kuang.l, tv_kuang.t + tv_kuang.height, 0, 0)
                } else {
                    kuangFanyi.setMargins(tv_kuang.l, tv_kuang.t - tv_fanyi.height, 0, 0)
                }
                tv_kuang2.visibility = View.GONE
                tv_fanyi2.visibility = View.VISIBLE
                view_kuang_child.layoutParams = kuangFanyi
                rl_util_fanyi.addView(view_kuang_child)

                // Line count is taken from the measured text inside the box; beyond 5 lines the
                // popup gets an ending span whose tap stores the full text in fanYiText and
                // reports code 3.
                if (tv_fanyi.lineCount > 5) {
                    tv_fanyi2.ellipsize = TextUtils.TruncateAt.END
                    TextEllipsizeSpanUtil
                        .setTextEndTextSpan(mContext, tv_fanyi2, fanyi, "详情") {
                            fanYiText = fanyi
                            operation(3)
                        }
                } else {
                    tv_fanyi2.text = fanyi
                }

            } else {
                tv_fanyi2.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Resets the last highlighted box to its normal background and clears the popup; before
     * showFanYi has run, tv_kuang is uninitialized and the catch ignores the resulting exception.
     */
    fun removeFanYi() {
        try {
            if (showPart)
                tv_kuang.setBackgroundResource(R.drawable.aliyun_mtextview_press_show)
            else
                tv_kuang.setBackgroundResource(R.drawable.mtextview_yincang)
            tv_fanyi.visibility = View.INVISIBLE
            rl_util_fanyi.removeAllViews()
        } catch (e: Exception) {
        }
    }

}
