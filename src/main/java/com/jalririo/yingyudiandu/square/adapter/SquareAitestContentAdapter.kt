package com.jalririo.yingyudiandu.square.adapter

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daquexian.flexiblerichtextview.FlexibleRichTextView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity
import com.jalririo.yingyudiandu.square.bean.SquareAiTestContentBean
import com.jalririo.yingyudiandu.utils.FileUtils
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.LogU
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import java.io.File
import java.util.regex.Pattern

class SquareAitestContentAdapter(val context: Context) : ListBaseAdapter<SquareAiTestContentBean>(context) {
    private var width = 0


    override fun getLayoutId(): Int {
        return R.layout.item_square_ai_test_content

    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val rl_touxiang_student: RelativeLayout =
            holder.getView(R.id.rl_touxiang_student) as RelativeLayout
        val textview_square_content_student: TextView =
            holder.getView(R.id.textview_square_content_student) as TextView
        val iv_user_image: ImageView =
            holder.getView(R.id.iv_user_image) as ImageView
        val li_item_image_student: LinearLayout =
            holder.getView(R.id.li_item_image_student) as LinearLayout
        val li_item_image_teacher: LinearLayout =
            holder.getView(R.id.li_item_image_teacher) as LinearLayout
        val rl_touxiang_teacher: RelativeLayout =
            holder.getView(R.id.rl_touxiang_teacher) as RelativeLayout
        val textview_square_content_teacher: FlexibleRichTextView =
            holder.getView(R.id.textview_square_content_teacher) as FlexibleRichTextView
        // Rows flagged isScroll hide every bubble and avatar and return early. Views are recycled,
        // so each branch must set every visibility itself rather than rely on layout defaults.
        if (mDataList[position].isScroll) {
            rl_touxiang_student.visibility = View.GONE
            rl_touxiang_teacher.visibility = View.GONE
            textview_square_content_student.visibility = View.GONE
            li_item_image_student.visibility = View.GONE
            textview_square_content_teacher.visibility = View.GONE
            li_item_image_teacher.visibility = View.GONE
            return
        }
        if (mDataList[position].ai) {
            // INVISIBLE, not GONE, keeps the student avatar's space, so AI and user rows stay the
            // same width and line up.
            rl_touxiang_student.visibility = View.INVISIBLE
            rl_touxiang_teacher.visibility = View.VISIBLE
            textview_square_content_student.visibility = View.GONE
            li_item_image_student.visibility = View.GONE
            textview_square_content_teacher.visibility = View.VISIBLE
            li_item_image_teacher.visibility = View.VISIBLE
            // width is cached once for the whole adapter and is only ever set from the teacher
            // text view, so every AI row shares the first measured width.
            if (width > 0) {
                textview_square_content_teacher.setMaxImageWidth(width)
                textview_square_content_teacher.setTextSize(14)
                textview_square_content_teacher.text = mDataList[position].text
            } else {
                // The first bind has no measured width, so this post stores it once laid out and
                // later binds take the width > 0 branch. On this pass width is still 0, so the
                // current width is passed as the image width.
                textview_square_content_teacher.post { width = textview_square_content_teacher.width }
                textview_square_content_teacher.setMaxImageWidth(textview_square_content_teacher.width)
                textview_square_content_teacher.setTextSize(14)
                textview_square_content_teacher.text = mDataList[position].text
            }


            var iv_touxiang_teacher = holder.getView(R.id.iv_touxiang_teacher) as ImageView
            val iv_dengji: ImageView = holder.getView(R.id.iv_me_photo_dengji_teacher) as ImageView
            iv_dengji.visibility = View.INVISIBLE
            iv_touxiang_teacher.setImageDrawable(
                ContextCompat.getDrawable(mContext, R.drawable.pic_avatarrobot)
            )
        } else {
            rl_touxiang_student.visibility = View.VISIBLE
            textview_square_content_student.visibility = View.VISIBLE
            li_item_image_student.visibility = View.VISIBLE
            rl_touxiang_teacher.visibility = View.INVISIBLE
            textview_square_content_teacher.visibility = View.GONE
            li_item_image_teacher.visibility = View.GONE
            textview_square_content_student.text = mDataList[position].text
            if (StringUtils.isNotEmpty(mDataList[position].imageurl)) {
                iv_user_image.visibility = View.VISIBLE
                // 100dp is turned into pixels; at density 3.0 this gives 300 px.
                var image_w = (100 * context.getResources().getDisplayMetrics().density).toInt()
                var layoutParams = iv_user_image.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = image_w
                iv_user_image.layoutParams = layoutParams
                GlideTry.glideTry(
                    mContext, mDataList[position].imageurl,
                    iv_user_image
                )
                // The listener reads mDataList[position] when clicked, using the position captured
                // at bind time. The click is ignored when SystemUtil.isFastClick() returns false.
                iv_user_image.setOnClickListener {
                    if (!SystemUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    val bundle = Bundle()
                    bundle.putString("url", mDataList[position].imageurl)
                    val intent = Intent(mContext, ImgFangdaActivity::class.java)
                    // NEW_TASK is needed because mContext may be a non-Activity context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    intent.putExtras(bundle)
                    mContext.startActivity(intent)
                }
            } else {
                iv_user_image.visibility = View.GONE
            }
            var iv_touxiang_student = holder.getView(R.id.iv_touxiang_student) as ImageView
            val iv_dengji: ImageView = holder.getView(R.id.iv_me_photo_dengji_student) as ImageView
            val options = RequestOptions.circleCropTransform().placeholder(R.drawable.iv_me_header)
            GlideTry.glideTry(
                mContext, SharepUtils.getAvatar(
                    mContext
                ), options, iv_touxiang_student
            )
            // The level frame is looked up first as a file under the user's Images folder; if that
            // fails, a drawable named by the same level is used.
            val file = File(
                FileUtils.getUserPath(
                    mContext, "/Images/"
                ), "avatar_box_msg_" + SharepUtils.getUserLevel(
                    mContext
                ) + ".png"
            )
            // getIdentifier returns 0 when no drawable of that name exists.
            val imageid = mContext.resources.getIdentifier(
                "pic_avatarframe" + SharepUtils.getUserLevel(
                    mContext
                ), "drawable", mContext.applicationInfo.packageName
            )
            if (file.exists()) {
                // When the file cannot be decoded, Glide shows the drawable resource as the error
                // image.
                val mRequestOptions: RequestOptions = RequestOptions().error(imageid)
                Glide.with(mContext).load(file).apply(mRequestOptions)
                    .into(iv_dengji)
            } else {
                // Without the file, the bitmap is decoded on the main thread and handed to Glide.
                // decodeResource returns null for an id of 0.
                Glide.with(mContext).load(
                    BitmapFactory.decodeResource(
                        mContext.getResources(), imageid
                    )
                )
                    .into(iv_dengji)
            }
            iv_dengji.visibility = View.VISIBLE
            val finalRl_touxiang_student: RelativeLayout = rl_touxiang_student
            finalRl_touxiang_student.setOnClickListener {
                val intent = Intent(
                    mContext,
                    LiuYanAboutTaActivity::class.java
                )
                intent.putExtra("title", "关于ta")
                intent.putExtra("from", "2")
                // The "about" page is opened for the current user's own id, since every non-AI row
                // is the current user's message.
                intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext))
                mContext.startActivity(intent)
            }
        }

    }

    /*
        * 处理带 $ $ 字符串，通过 $ $ 标记符判断是数学公式，还是普通文本
        * */
    private fun dealTextSign(mTestStr: String): List<String> {
        // Splits text into alternating plain and $...$ pieces while keeping the $ delimiters. For
        // example, "a$x$b" gives ["a", "$x$", "b"]. An empty string gives an empty list. An
        // unmatched $ stays in the plain text.
        val stringList: MutableList<String> = ArrayList()
        //原理：通过正则匹配，查找 $ $ 之间的字符串，然后模块化添加到List 里面，以方便后续使用，
        val pattern = Pattern.compile("\\$" + "([^$]+)" + "\\$")
        val matcher = pattern.matcher(mTestStr)
        var lastEndIndex = 0
        while (matcher.find()) {
            val matchedText = matcher.group()
            val startIndex = matcher.start()
            val endIndex = matcher.end()

            // 简单文本内容
            if (startIndex > lastEndIndex) {
                val textBetween = mTestStr.substring(lastEndIndex, startIndex)
                stringList.add(textBetween)
            }

            // 公式部分
            stringList.add(matchedText)
            lastEndIndex = endIndex
        }
        // 处理文本末尾的剩余内容
        if (lastEndIndex < mTestStr.length) {
            val remainingText = mTestStr.substring(lastEndIndex)
            stringList.add(remainingText)
        }
        return stringList
    }

    /**
     * Does the same as dealTextSign but also keeps \( \), $$ $$ and \[ \] spans. DOTALL lets a
     * formula span line breaks.
     */
    private fun dealTextSignKuohao(mTestStr: String): List<String> {
        val stringList: MutableList<String> = ArrayList()
        //原理：通过正则匹配，查找公式标记里面的字符串，然后模块化添加到List 里面，以方便后续使用，
        //匹配 $ $、\( \)、$$ $$ 与 \[ \] 包裹的内容，可跨行
        val pattern = Pattern.compile(
           "(" +
                    "\\${'$'}.*?\\${'$'}" + "|" +  // 美元符号包裹的内容
                    "\\\\\\(.*?\\\\\\)" + "|" + // 圆括号包裹的内容
                    "\\${'$'}\\${'$'}.*?\\${'$'}\\${'$'}" + "|" + // 双美元符号包裹的内容
                    "\\\\\\[.*?\\\\\\]" + // 方括号包裹的内容
                    ")",
            Pattern.DOTALL
        )

        val matcher = pattern.matcher(mTestStr)
        var lastEndIndex = 0

        while (matcher.find()) {
            val matchedText = matcher.group()

            // group(1) is the same as group(0) because the whole pattern is one capturing group.
            LogU.Le("okhttp123（）", "不含有大小m.group(0)=" + matcher.group())
            LogU.Le("okhttp123（）", "不含有大小m.group(1)=" + matcher.group(1))
            val startIndex = matcher.start()
            val endIndex = matcher.end()
            
            // 简单文本内容
            if (startIndex > lastEndIndex) {
                var textBetween = mTestStr.substring(lastEndIndex, startIndex)

                stringList.add((textBetween))
            }

            // 公式部分
            stringList.add(matchedText)
            lastEndIndex = endIndex
        }

        // 处理文本末尾的剩余内容
        if (lastEndIndex < mTestStr.length) {
            val remainingText = mTestStr.substring(lastEndIndex)
            stringList.add(remainingText)
        }
        return stringList
    }

    //判断字符串是否含有 (xxx) 形式的括号内容
    private fun is_Kuohao(mTestStr: String): Boolean {
        /*
        模式串"\\([^\\(\\)]+\\)": "[^\\(\\)]"表示不包含左右括弧(即"\\("和"\\)")的字符,
                            "+"表示长度至少为1的字符串, 如"(xxx)"
                            "\\("表示左括弧                    "\\)"表示有右括弧
        * */
        // 目前只是判断字符串里面为 ( ) 的解析，暂不支持嵌套括号
        val pattern = Pattern.compile("\\([^\\(\\)]+\\)")

        val matcher = pattern.matcher(mTestStr)
        val bool_Kuohao: Boolean = matcher.find()
        return bool_Kuohao

    }

    private fun getMathLayout(latex: String, context: Context, latexsize: Float): LinearLayout {
        val view: LinearLayout = LayoutInflater.from(context)
            .inflate(R.layout.layout_math_latex2, null, false) as LinearLayout
        val textview_math: FlexibleRichTextView =
            view.findViewById(R.id.imageview_math) as FlexibleRichTextView
        // The Float size is cut to an Int, so 14.7 becomes 14.
        textview_math.setTextSize(latexsize.toInt())
        textview_math.text = latex.toString()
        return view
    }
}
