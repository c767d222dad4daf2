package com.jalririo.yingyudiandu.square.adapter

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.agog.mathdisplay.MTMathView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity
import com.jalririo.yingyudiandu.practise.span.MarkerViewSpan
import com.jalririo.yingyudiandu.square.bean.SquareAiContentBean
import com.jalririo.yingyudiandu.utils.FileUtils
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import com.galvirex.upload.utils.AppUtils

import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

class SquareAiContentAdapter(val context: Context) : ListBaseAdapter<SquareAiContentBean>(context) {
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val rl_touxiang_student: RelativeLayout = holder.getView(R.id.rl_touxiang_student) as RelativeLayout
        val textview_square_content_student = holder.getView(R.id.textview_square_content_student) as TextView
        val rl_touxiang_teacher: RelativeLayout = holder.getView(R.id.rl_touxiang_teacher) as RelativeLayout
        val textview_square_content_teacher = holder.getView(R.id.textview_square_content_teacher) as TextView

        // Scroll entries are invisible placeholders, so every view is hidden and nothing else is
        // bound.
        if(mDataList[position].isScroll){
            rl_touxiang_student.visibility = View.GONE
            rl_touxiang_teacher.visibility = View.GONE
            textview_square_content_student.visibility = View.GONE
            textview_square_content_teacher.visibility = View.GONE
            return
        }

        if(mDataList[position].ai){//AI
            rl_touxiang_student.visibility = View.INVISIBLE
            rl_touxiang_teacher.visibility = View.VISIBLE
            textview_square_content_student.visibility = View.GONE
            textview_square_content_teacher.visibility = View.VISIBLE
            val originStr = mDataList[position].text
            // Only text containing "$" is split; plain text is set directly.
            if (originStr.contains("$")) {
                val splitList = dealTextSign(originStr)
                val ss = SpannableStringBuilder()
                for (item in splitList) {
                    // Parts wrapped in "$...$", or holding a backslash, are drawn as formulas. The
                    // "$" signs are removed and dfrac, tfrac and cfrac become frac before
                    // rendering.
                    if ((item.startsWith("$") && item.endsWith("$")) || item.contains("\\")) {
                        var itemFinal = item
                        itemFinal = itemFinal.replace("$", "").replace("dfrac", "frac").replace("tfrac", "frac").replace("cfrac", "frac")
                        ss.append(itemFinal)
                        // The span covers just the text appended last, so the formula view stands
                        // in for exactly those characters.
                        ss.setSpan(
                            MarkerViewSpan(
                                getMathLayout(
                                itemFinal,
                                context,
                                AppUtils.dp2px(14f)!!.toFloat()
                            )
                            ),
                            ss.length - itemFinal.length,
                            ss.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        ss.append(item)
                    }
                }
                textview_square_content_teacher.text = ss
            } else {
                textview_square_content_teacher.text = mDataList[position].text
            }


            val iv_touxiang_teacher = holder.getView(R.id.iv_touxiang_teacher) as ImageView
            val iv_me_photo_dengji_teacher = holder.getView(R.id.iv_me_photo_dengji_teacher) as ImageView
            // The level frame is hidden for the AI avatar, but the view keeps its space.
            iv_me_photo_dengji_teacher.visibility = View.INVISIBLE
            iv_touxiang_teacher.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pic_avatarrobot))

        }else {//我的
            rl_touxiang_student.visibility = View.VISIBLE
            textview_square_content_student.visibility = View.VISIBLE
            rl_touxiang_teacher.visibility = View.INVISIBLE
            textview_square_content_teacher.visibility = View.GONE
            textview_square_content_student.text = mDataList[position].text

            val iv_touxiang_student = holder.getView(R.id.iv_touxiang_student) as ImageView
            val iv_me_photo_dengji_student = holder.getView(R.id.iv_me_photo_dengji_student) as ImageView

            val options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.iv_me_header)

            GlideTry.glideTry(mContext, SharepUtils.getAvatar(mContext), options, iv_touxiang_student)
            // A downloaded frame for the user's level is tried first. The bundled pic_avatarframe
            // drawable for that level is the error image and the fallback.
            val mf = File(FileUtils.getUserPath(mContext, "/Images/"), "avatar_box_msg_" + SharepUtils.getUserLevel(mContext) + ".png")
            val resourceId3 = mContext.resources.getIdentifier("pic_avatarframe" + SharepUtils.getUserLevel(mContext), "drawable", mContext.applicationInfo.packageName)
            if (mf.exists()) {
                Glide.with(mContext).load(mf).apply(RequestOptions().error(resourceId3)).into(iv_me_photo_dengji_student)
            } else {
                // resourceId3 is 0 when no drawable matches the level, and then no frame bitmap is
                // produced.
                val frameAvatar = BitmapFactory.decodeResource(mContext.resources, resourceId3)
                Glide.with(mContext).load(frameAvatar).into(iv_me_photo_dengji_student)
            }
            iv_me_photo_dengji_student.visibility = View.VISIBLE

            holder.getView<View>(R.id.rl_touxiang_student).setOnClickListener {v->
                val intent: Intent = Intent(mContext, LiuYanAboutTaActivity::class.java)
                intent.putExtra("title", "关于ta")
                intent.putExtra("from", "2")
                // Opens the profile page for the current user, because student rows are always the
                // user's own messages.
                intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext))
                mContext.startActivity(intent)
            }
        }
    }

    /**
     * Splits text into plain runs and "$...$" runs, keeping their order. For "a$x$b" it returns
     * ["a", "$x$", "b"]. A lone "$" with no closing one stays in the plain text.
     */
    private fun dealTextSign(mTestStr: String): java.util.ArrayList<String> {
        val list = ArrayList<String>()
        val regEx = "\\\$([^\$]+)\\\$"  //regex核心代码
        val mPattern = Pattern.compile(regEx)
        val mMatcher: Matcher = mPattern.matcher(mTestStr)
        var end = 0
        while (mMatcher.find()) {
            val group: String = mMatcher.group()
            val start: Int = mMatcher.start()
            // Text between two matches is only added when not empty, so formulas next to each
            // other give no empty parts.
            if (start > end) {
                list.add(mTestStr.substring(end, start))
            }
            list.add(group)
            end = mMatcher.end()
        }
        if (end < mTestStr.length) {
            list.add(mTestStr.substring(end))
        }
        return list
    }

    /**
     * Builds a view that renders the LaTeX at the given size, for use inside a span.
     */
    private fun getMathLayout(
        latex: String,
        context: Context,
        latexSize: Float
    ): LinearLayout {
        // Inflated without a parent because the view is never attached; it only backs a span.
        val myview = LayoutInflater.from(context).inflate(R.layout.layout_math_latex, null, false)
        val result = myview as LinearLayout
        val mathView = result.findViewById<MTMathView>(R.id.imageview_math)
        mathView.latex = latex
        mathView.fontSize = latexSize
        return result
    }

    override fun getLayoutId(): Int {
        return R.layout.item_square_ai_content
    }

}
