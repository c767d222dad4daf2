/*
 * Builds a printable, A4-proportioned worksheet image from arithmetic questions loaded from the
 * server, shows it in a PhotoView preview, and lets the user save it to the gallery or send it to
 * Android printing as a PDF. onCreate reads the intent extras, then getArithmeticContentList
 * requests the questions, and a 2000 response starts initPrintPage. dealQuestion renders each
 * question into its own TextView bitmap, and dealQuestionBitmap lays those bitmaps out in a
 * three-column grid and stacks title, spacer, margins, page label and QR watermark into
 * bitmapPrint. Every size comes from one width computed in initPrintParamSize, and save and print
 * do nothing until bitmapPrint has been built.
 */
package com.jalririo.yingyudiandu.arithmetic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.github.chrisbanes.photoview.PhotoView
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.arithmetic.adapter.GridAdapter
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticBean
import com.jalririo.yingyudiandu.arithmetic.span.ArithmeticManager
import com.jalririo.yingyudiandu.arithmetic.span.FractionView
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.practise.span.MarkerViewSpan
import com.jalririo.yingyudiandu.practise.util.PdfDocumentAdapter
import com.jalririo.yingyudiandu.utils.ACache
import com.jalririo.yingyudiandu.utils.DisplayUtil
import com.jalririo.yingyudiandu.utils.FileUtils
import com.jalririo.yingyudiandu.utils.PhotoUtils
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.ZXingUtils
import com.jalririo.yingyudiandu.utils.constant.Constant
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import com.galvirex.upload.utils.ThreadPoolWrap

import java.util.regex.Pattern

import okhttp3.Call

/**
 * Screen that turns a fetched question set into one print page; the page image and all layout
 * sizes are kept in fields so the save, print and preview paths share them.
 */
class ArithmeticPrintActivity : BaseActivity() {
    /**
     * Loaded from assets in initData and used for the title, the page label and the QR slogan, so
     * initData must run before any page is built.
     */
    private lateinit var typeface: Typeface
    /**
     * Content width of the page in pixels, taken from DisplayUtil.getMobileWidthNew; the question
     * container is resized to it so questions are measured at print width.
     */
    private var widthA4 = 0
    /**
     * Target height for the question grid, derived from widthA4 plus both side margins times √2
     * (the A4 side ratio); only the row-spacing calculation reads it.
     */
    private var heightA4 = 0
    /**
     * Outer margin handed to BitmapUtil.setBitmapToA4 and added twice to the PDF page width.
     */
    private var reserveWidth = 0
    private val linearLayoutQuestions: RelativeLayout by lazy { findViewById(R.id.linearLayout_measure_questions) }
    private val imageviewPreview: PhotoView by lazy { findViewById(R.id.imageviewPreview) }
    private val layoutBottom: ConstraintLayout by lazy { findViewById(R.id.layout_bottom) }
    /**
     * Holds the PDF job last handed to the thread pool so onPause can withdraw it when the screen
     * is finishing.
     */
    private var runnable: Runnable? = null

    /**
     * Finished page image; stays null until the grid has been drawn, and both save and print check
     * it first.
     */
    private var bitmapPrint: Bitmap? = null
    /**
     * Inner side margin added around the spliced content before the outer margin; also part of the
     * watermark's left offset.
     */
    private var otherReserveWidth = 0
    /**
     * Title text size in pixels, one twenty-sixth of the page width.
     */
    private var printTitleSize: Int = 0

    /**
     * Question and page-label text size in pixels, one thirty-eighth of the page width; fractions
     * are drawn at this size too.
     */
    private var printTextViewSize: Int = 0
    /**
     * Height the QR watermark image is scaled to before it is stamped on the page.
     */
    private var watermarkHeight: Int = 0
    /**
     * Bottom offset for both the page label and the QR watermark.
     */
    private var watermarkHeightMarginBottom: Int = 0
    /**
     * lateinit fields are set only when the matching extra is present, so a caller that omits id,
     * kind or title makes the first read throw UninitializedPropertyAccessException.
     */
    private lateinit var title: String
    /**
     * Height of the blank strip placed between the title and the grid.
     */
    private var whiteHeight3: Int = 0
    private lateinit var name: String
    private lateinit var goal: String
    private lateinit var id: String
    private lateinit var kind: String
    /**
     * Questions from the last successful response; dealQuestion rewrites each item's ti in place
     * while building the page.
     */
    private val arithmeticDataList = ArrayList<ArithmeticBean.Data>()
    /**
     * Created on first use; the request callbacks switch it between the error and content states.
     */
    private val state: MultiStatePageManager by lazy { bindMultiState() }
    /**
     * The order matters: initData fills the extras and typeface that the request and the page
     * drawing read, and initView wires the buttons before any page exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arithmetic_print)
        setStatusBar()
        initData()
        initView()
        initTitle()
        getArithmeticContentList()

    }

    /**
     * Entry point after data arrives: sizes first, then question bitmaps, then the grid.
     */
    private fun initPrintPage() {
        initPrintParamSize()
        // The container sits in a ConstraintLayout, so its params are cast to that type before the
        // width is changed.
        val lp = linearLayoutQuestions.layoutParams as ConstraintLayout.LayoutParams
        lp.width = widthA4
        linearLayoutQuestions.layoutParams = lp
        // Every grid cell uses the tallest question's height, so rows line up even when one
        // question has a fraction and is taller than the rest.
        dealQuestion { bitmapList ->
            var height = 0
            bitmapList.indices.forEach {
                if (height < (bitmapList[it]?.height ?: 0)) {
                    height = bitmapList[it]?.height ?: 0
                }
            }
            dealQuestionBitmap(bitmapList, height)

        }
    }

    /**
     * Rebuilds the container as a single three-column GridView and, after it is laid out, composes
     * the final page into bitmapPrint.
     */
    private fun dealQuestionBitmap(bitmapList: ArrayList<Bitmap?>, height: Int) {
        linearLayoutQuestions.removeAllViews()
        val gridView = GridView(mContext)
        gridView.setBackgroundColor(Color.WHITE)
        // The width is fixed to widthA4 while the height wraps, so the grid's drawn size follows
        // row count, cell height and spacing.
        gridView.layoutParams = LinearLayout.LayoutParams(widthA4, ViewGroup.LayoutParams.WRAP_CONTENT)
        gridView.numColumns = 3
        linearLayoutQuestions.addView(gridView)

        // 每页按11行题目，剩余高度均分为行间距
        val mm = (heightA4 - height * 11) / 11

        // Example: heightA4 1730 and cells 60 px high give (1730 − 660) / 11 = 97 px per gap. If
        // the rows alone exceed heightA4 the result is negative, and the gap is clamped to 0.
        gridView.verticalSpacing = if (mm <= 0) 0 else mm
        gridView.adapter = GridAdapter(bitmapList, mContext, height)

        // Posting waits until the grid has been measured and laid out; viewToBitmap would get a
        // zero width or height if it ran now.
        gridView.post {
            // The page is assembled from the top down: title, blank spacer, grid, then inner
            // margins, outer margins, page label and QR mark, each step consuming the previous
            // bitmap.
            val titleBitmap = BitmapUtil.drawTextToBitmap(widthA4, title, printTitleSize, typeface)
            val whiteBitmap = BitmapUtil.createWhiteBitmap(widthA4, whiteHeight3)
            val contentImageBitmap = viewToBitmap(gridView)
            var mContentBitmap: Bitmap
            mContentBitmap = BitmapUtil.spliceVertical(titleBitmap, whiteBitmap)
            mContentBitmap = BitmapUtil.spliceVertical(mContentBitmap, contentImageBitmap)
            // Inner margin of otherReserveWidth goes on first; the outer reserveWidth is added by
            // setBitmapToA4 next.
            val mContentBitmapProduce = BitmapUtil.setBitmapLeftAndRight(mContentBitmap, otherReserveWidth)
            val bitmapShare = BitmapUtil.setBitmapToA4(mContentBitmapProduce, reserveWidth)
            val downUrl = GetHostBean.Urls.getInstance().k_shareDownUrl
            val slogan = getString(R.string.app_name) + "，让学习更轻松！" + '\n' + GetHostBean.Urls.getInstance().k_appUrl
            val drawableBit = ACache.Utils.drawable2Bitmap(ContextCompat.getDrawable(mContext, R.mipmap.ic_launcher))//二维码中间的logo图标
            // The QR code points at the share download URL, with the app name, a slogan and the
            // app URL shown beside it.
            val whiteviewQr = createQr(downUrl, slogan, drawableBit)
            // Label and QR mark are inset by both margins combined, e.g. 77 + 72 = 149 px on a
            // 1080 px width.
            val markWidth = reserveWidth + otherReserveWidth
            //bitmap, text, textSize, markLeftWidth, markBottomHeight, typeface
            val textWaterMark = BitmapUtil.addTimeWatermark(bitmapShare, "第1页", printTextViewSize, markWidth, watermarkHeightMarginBottom, typeface)
            // The inflated QR view is turned into a bitmap, scaled to watermarkHeight, and stamped
            // at the same left and bottom offsets as the page label.
            bitmapPrint = BitmapUtil.addWaterMask(textWaterMark, BitmapUtil.zoomImgH(BitmapUtil.drawWatermark(whiteviewQr), watermarkHeight), markWidth, watermarkHeightMarginBottom)
            imageviewPreview.setImageBitmap(bitmapPrint)
            // The bottom save and print bar only appears once a page is ready.
            layoutBottom.visibility = View.VISIBLE
        }
    }

    /**
     * Returns an inflated layout that is not attached to any parent; the caller draws it into a
     * bitmap.
     */
    private fun createQr(url: String, slogan: String, drawableBit: Bitmap): View {
        val qrImage = ZXingUtils.createQRImage(mContext, url, drawableBit)
        // Strips white border from the generated QR image before it is shown in the layout.
        BitmapUtil.clearBlank(qrImage, 0, Color.WHITE)
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.layout_whitemark, null)
        val imageview_qr_code = view.findViewById<ImageView>(R.id.imageview_qr_code)
        val textview_tips = view.findViewById<TextView>(R.id.textview_tips)
        imageview_qr_code.setImageBitmap(qrImage)
        textview_tips.typeface = typeface
        textview_tips.text = slogan
        return view
    }

    /**
     * Draws every question into a bitmap through a real TextView and calls finish once, with
     * bitmaps kept in question order.
     */
    private fun dealQuestion(finish: (ArrayList<Bitmap?>) -> Unit) {
        linearLayoutQuestions.removeAllViews()
        val bitmapList: ArrayList<Bitmap?> = ArrayList()
        // Compare questions get a circle where "?" stood, and all others get blank space. Both
        // forms get two trailing spaces as padding inside the cell.
        for (i: Int in arithmeticDataList.indices) {
            if (arithmeticDataList[i].type == ArithmeticManager.TYPE_COMPARE) {
                arithmeticDataList[i].ti = arithmeticDataList[i].ti.replace("?", " ◯ ") + "  "
            } else {
                arithmeticDataList[i].ti = arithmeticDataList[i].ti.replace("?", "   ") + "  "
            }
            // Pre-filled with nulls so each posted callback can write to its own index no matter
            // which one finishes first.
            bitmapList.add(null)
        }

        // Counts finished posts; when it reaches the list size, every slot has been filled. With
        // an empty list no post is queued and finish is never called.
        var finishDrawBitmapCount = 0
        for (i: Int in arithmeticDataList.indices) {
            val view = TextView(mContext)
            view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, printTextViewSize.toFloat())
            view.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333))
            linearLayoutQuestions.addView(view)
            val viewDealStr = dealQuestionStyle(arithmeticDataList[i].ti)
            view.text = viewDealStr
            // Runs after the TextView has been laid out inside the container, so its width and
            // height are real when it is captured.
            view.post {
                finishDrawBitmapCount++
                bitmapList[i] = viewToBitmap(view)
                // Posts run on the main thread, so the counter is never updated from two threads
                // at once.
                if (finishDrawBitmapCount == arithmeticDataList.size) {
                    finish(bitmapList)
                }
            }
        }
    }

    /**
     * Callers must pass a view that has been laid out; Bitmap.createBitmap throws on a zero width
     * or height.
     */
    private fun viewToBitmap(view: View): Bitmap {
        // The view is drawn over a white background so transparent areas come out white on paper.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val bitmapWhite = BitmapUtil.drawBgToBitmap(bitmap, Color.WHITE)
        val canvas = Canvas(bitmapWhite)
        view.draw(canvas)
        return bitmapWhite
    }

    /**
     * Turns "a/b" fractions in a question into MarkerViewSpan fraction drawings and leaves all
     * other text plain.
     */
    private fun dealQuestionStyle(expressionCache: String): SpannableStringBuilder {
        // Drops a denominator of 1 unless more digits follow: "3/1+2" becomes "3+2", but "5/12"
        // and "2/10" are kept.
        val cacheString = expressionCache.replace("/1(?![0-9])".toRegex(), "")
        val list = ArrayList<String>()
        // Every digit run, a slash and another digit run counts as a fraction and is collected in
        // order of appearance.
        val compile = Pattern.compile("\\d+/\\d+")
        val matcher = compile.matcher(cacheString)
        while (matcher.find()) {
            list.add(matcher.group())
        }
        var sAll: SpannableStringBuilder
        // Without fractions the whole string is used unstyled.
        if (list.isEmpty()) {
            sAll = SpannableStringBuilder(cacheString)
        } else {
            sAll = SpannableStringBuilder()
            var sIndex = 0
            // Example "1/2+3/4=": "1/2" is found at 0 and spanned, sIndex becomes 3; "3/4" is
            // found at 4, "+" is appended before it, sIndex becomes 7; the trailing "=" is added
            // after the loop.
            for (i: Int in list.indices) {
                val s = list[i]
                // Searching from sIndex matters when the same fraction appears twice, so the
                // second one is matched at its own place and not the first.
                val sStart = cacheString.indexOf(s, sIndex)
                val sLength = s.length
                val sNormal = cacheString.substring(sIndex, sStart)
                sAll.append(sNormal)
                val text = list[i]
                val array = text.split("/")

                // array[0] and array[1] are the digits before and after the slash; the same pair
                // is passed in both pairs of fraction parameters.
                val fractionViewSpan = MarkerViewSpan(FractionView.Instance
                        .setFractionStyle(mContext,
                                printTextViewSize.toFloat(),
                                Color.TRANSPARENT,
                                1f,
                                ContextCompat.getColor(mContext, R.color.text_333333),
                                ContextCompat.getColor(mContext, R.color.text_333333),
                                false,
                                -1,
                                array[0],
                                array[1],
                                array[0],
                                array[1],
                                2f,
                                0,
                                false
                        )
                        .build())
                // The span covers the fraction's own characters, so the drawing replaces them and
                // the text stays the same length.
                val ssb = SpannableStringBuilder(text)
                ssb.setSpan(fractionViewSpan, 0, list[i].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sAll.append(ssb)
                sIndex = sStart + sLength
            }
            // Appends any text after the last fraction.
            if (sIndex < cacheString.length) {
                val lastText = cacheString.substring(sIndex, cacheString.length)
                sAll.append(lastText)
            }
        }
        return sAll
    }

    private fun initPrintParamSize() {
        // Every layout size is an integer share of this one width. At 1080 px: text 28, title 41,
        // spacer 135, outer margin 77, inner margin 72, watermark 120, bottom offset 30.
        val mWidth: Int = DisplayUtil.getMobileWidthNew(mContext).toInt()
        widthA4 = mWidth
        printTextViewSize = mWidth / 38
        printTitleSize = mWidth / 26
        whiteHeight3 = mWidth / 8
        reserveWidth = mWidth / 14
        otherReserveWidth = mWidth / 15
        watermarkHeight = mWidth / 9
        watermarkHeightMarginBottom = mWidth / 36
        // At 1080 px this is (1080 + 144) × √2 ≈ 1730.99, truncated to 1730.
        heightA4 = ((mWidth + otherReserveWidth * 2.0f) * Math.sqrt(2.0)).toInt()
    }

    /**
     * The icon and the label of each action share one handler, so both react the same way.
     */
    private fun initView() {
        val iv_save: ImageView = findViewById(R.id.iv_save)
        val iv_print: ImageView = findViewById(R.id.iv_print)
        val tv_print: TextView = findViewById(R.id.tv_print)
        val tv_save: TextView = findViewById(R.id.tv_save)
        // Saving goes through the permission check, which on Android 10 and above saves at once.
        iv_save.setOnClickListener { checkPermission(mContext) }
        tv_save.setOnClickListener { checkPermission(mContext) }
        // Does nothing until bitmapPrint exists; the single page is wrapped in a list for
        // doPhotoPrint.
        iv_print.setOnClickListener {
            bitmapPrint?.let { bitmap ->
                val list = ArrayList<Bitmap>()
                list.add(bitmap)
                doPhotoPrint(list)
            }
        }
        tv_print.setOnClickListener {
            bitmapPrint?.let { bitmap ->
                val list = ArrayList<Bitmap>()
                list.add(bitmap)
                doPhotoPrint(list)
            }
        }
    }

    /**
     * Withdrawing the queued PDF task only when finishing keeps it running across an ordinary
     * pause.
     */
    override fun onPause() {
        super.onPause()
        // removeTask is given the stored runnable, which may already have run or may still be
        // queued.
        if (isFinishing) {
            runnable?.let {
                ThreadPoolWrap.getThreadPool().removeTask(runnable)
            }
        }
    }

    /**
     * pdf文件打印
     * @param bitmaps
     */
    private fun doPhotoPrint(bitmaps: ArrayList<Bitmap>) {
        //图片合成PDF
        val pd = DialogWhiteUtils.showWaitDialog(mContext, true, false)

        // Builds the PDF off the main thread and returns to the UI thread to print, show an error
        // and close the wait dialog.
        runnable = Runnable {
            val images: ArrayList<String> = ArrayList<String>()
            // Every page is saved as a full-quality PNG named by its index, so a second print
            // overwrites the files of the first.
            val imagePath = FileUtils.getUserPath(mContext, "/user_image/")
            bitmaps.indices.forEach {
                val bmp = bitmaps[it]
                val url = BitmapUtil.saveImage(bmp, 100, "PNG", imagePath, "image_$it")
                images.add(url)
            }
            // PDF page size includes both margins on each side, e.g. 1080 + 154 + 144 = 1378 wide
            // and 1378 × √2 ≈ 1948 high.
            val pdf = BitmapUtil.imgOfPdf((widthA4 + reserveWidth * 2.0f + otherReserveWidth * 2.0f).toInt(),
                    ((widthA4 + reserveWidth * 2.0f + otherReserveWidth * 2.0f) * Math.sqrt(2.0)).toInt(), images, "${imagePath}arithmetic_pdf.pdf")
            // PrintManager and toasts need the main thread, so the result is handled there.
            ThreadPoolWrap.runOnUiThread {
                // An empty PDF path is treated as failure and shows a print error toast in place
                // of the print dialog.
                if (StringUtils.isNotEmptypro(pdf)) {
                    val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
                    val attributes = PrintAttributes.Builder()
                    attributes.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
                            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    printManager.print("task print for arithmetic", PdfDocumentAdapter(this, pdf), attributes.build())
                } else {
                    ToastUtil.showShort(applicationContext, "打印错误！")
                }
                // Closed on both branches, so the wait dialog never stays open after a result.
                DialogWhiteUtils.closeDialog(pd)
            }
        }
        // Kept in the field first so onPause can find it and cancel it.
        ThreadPoolWrap.getThreadPool().executeTask(runnable)

    }

    /**
     * The local title view shadows the title field; this header text is always "打印".
     */
    private fun initTitle() {
        MyApplication.getInstance().addActivity_arithmetic(this)
        val title = findViewById<TextView>(R.id.tv_home_title)
        val webBack = findViewById<ImageView>(R.id.iv_web_back)
        val closePage = findViewById<ImageView>(R.id.tv_web_off)
        title.text = "打印"
        webBack.setOnClickListener {
            finish()
        }
        // Closes all registered arithmetic screens, including this one, added just above.
        closePage.setOnClickListener { MyApplication.getInstance().exit_arithmetic() }
    }

    private fun initData() {
        // Loaded before any bitmap is drawn, since every text bitmap uses this font.
        typeface = Typeface.createFromAsset(mContext.assets, "fonts/shengzi.ttf")
        val bundle = intent.extras
        bundle?.let {
            // A key that is present but holds null still sets the field, to an empty string.
            if (bundle.containsKey("id")) id = bundle.getString("id") ?: ""
            if (bundle.containsKey("kind")) kind = bundle.getString("kind") ?: ""
            if (bundle.containsKey("name")) name = bundle.getString("name") ?: ""
            if (bundle.containsKey("goal")) goal = bundle.getString("goal") ?: ""
            if (bundle.containsKey("title")) title = bundle.getString("title") ?: ""
        }
    }

    /**
     * 获取弹题库内容
     */
    internal fun getArithmeticContentList() {
        // uid and key come from stored login data; with kind "0" the id is sent as cid, otherwise
        // as pid.
        val params = HashMap<String, String>()
        val uid = SharepUtils.getUserUSER_ID(mContext)
        params["uid"] = uid
        val key = SharepUtils.getUserUSER_KEY(mContext)
        params["key"] = key
        params["kind"] = this.kind
        if ("0" == kind) {
            params["cid"] = this.id
        } else {
            params["pid"] = this.id
        }
        // Thirty questions fill ten rows of the three-column grid.
        params["num"] = "30"


        val headers = HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"

        OkHttpUtils
                .get()
                .url(NetConfig.ARITHMETIC_CONTENT_LIST)
                .params(params)
                .headers(headers)
                .build()
                .execute(object : StringCallback() {
                    // The retry view lets the user send the same request again.
                    override fun onError(call: Call, e: Exception, id: Int) {
                        state.showError(mContext, ArithmeticPrintRetry(this@ArithmeticPrintActivity))
                    }

                    override fun onResponse(response: String, id: Int) {
                        // The content state is shown before parsing, so the empty view or a toast
                        // appears over a visible page.
                        state.showSuccess(mContext, false)
                        val bean = Gson().fromJson(response, ArithmeticBean::class.java)
                        // Only 2000 builds a page; 2001 shows the empty placeholder and every
                        // other code shows the server message.
                        when (bean.code) {
                            //成功
                            2000 -> {
                                arithmeticDataList.clear()
                                arithmeticDataList.addAll(bean.data)
                                initPrintPage()
                            }
                            //内容制作中
                            2001 -> {
                                findViewById<ViewGroup>(R.id.emptyView).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_empty_content).text = "内容正在制作中~"
                            }
                            else -> {
                                ToastUtil.showShort(applicationContext, bean.msg)
                            }
                        }
                    }
                })
    }


    /**
     * 保存图片
     */
    private fun checkPermission(context: Context) {
        // From Android 10 onward no storage permission is requested before saving.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            saveImg()
            return
        }
        // If only part of the requested group is granted, nothing is saved and no message is
        // shown.
        XXPermissions.with(context)
                .permission(*arrayOf(Constant.SAVE_IMAGE))
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        if (all) {
                            saveImg()
                        }
                    }

                    // A permanent denial opens the settings dialog; any other denial only shows a
                    // toast.
                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        if (never) {
                            showQuanXianDialog(permissions)
                        } else {
                            Toast.makeText(context.applicationContext, "权限申请失败！", Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    private fun saveImg() {
        // Returns quietly if the page has not been drawn yet.
        val bitmap = bitmapPrint ?: return
        // Android 10 and above take the saveImageToGallery2 route; older versions use
        // saveImageToGallery1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PhotoUtils.saveImageToGallery2(mContext, bitmap, true, 1)
        } else {
            PhotoUtils.saveImageToGallery1(mContext, bitmap, true, 1)
        }
    }

    /**
     * Asks the user to turn on storage permission, and the confirm button opens the system
     * permission page for the denied permissions.
     */
    private fun showQuanXianDialog(permissions: List<String>) {
        val dialog = AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
                .show()
        // The dialog is dismissed after starting the settings page, so returning shows the print
        // screen.
        dialog.setOnClickListener(R.id.buyactivity_sure, View.OnClickListener {
            XXPermissions.startPermissionActivity(applicationContext, permissions)
            dialog.dismiss()
        })
        dialog.setOnClickListener(R.id.buyactivity_cancel) { dialog.dismiss() }

    }
}
