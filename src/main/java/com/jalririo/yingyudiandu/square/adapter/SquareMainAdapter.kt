/*
 * Binds one square post row: nickname, time, a line of grade fields, a round avatar with a level
 * frame, optional text, an optional status badge, an optional horizontal image strip and an
 * optional voice bar. The shared state is playPosition. playSongAnimation and clearSongAnimation
 * set it and mark the affected row changed with a payload. onBindItemHolder then compares each
 * row's position with it to start or stop that row's voice animation. Tapping the avatar stops
 * StarrySky playback, clears the animation and opens the profile screen. The isMyQuestion flag
 * decides whether the status badge is shown at all.
 */
package com.jalririo.yingyudiandu.square.adapter

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzx.starrysky.StarrySky
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter
import com.jalririo.yingyudiandu.adapter.SuperViewHolder
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity
import com.jalririo.yingyudiandu.square.SquareContentActivity
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean
import com.jalririo.yingyudiandu.square.utils.setSongViewWidth
import com.jalririo.yingyudiandu.utils.FileUtils
import com.jalririo.yingyudiandu.utils.GlideTry

import java.io.File

class SquareMainAdapter(val context: Context) : ListBaseAdapter<SquareQuestionItemBean.DataBean>(context) {
    override fun getLayoutId(): Int {
        return R.layout.item_square_main
    }

    /**
     * Set through isMyQuestion; when true, rows show a status badge driven by the item's status.
     */
    private var question: Boolean = false

    fun isMyQuestion(question: Boolean) {
        this.question = question
    }

    /**
     * -1 means no row is playing. Any other value is the adapter position whose voice icon
     * animates on bind.
     */
    private var playPosition: Int = -1


    /** 停止*/
    fun clearSongAnimation() {
        // The old index is kept before resetting, so the row that was playing is the one notified.
        // With playPosition 3, row 3 is notified and later binds against -1, which stops its
        // animation.
        val playIndex = playPosition
        playPosition = -1
        if (playIndex >= 0) {
            notifyItemChanged(playIndex, "stopMusic")
        }

    }

    /** 开始播放*/
    fun playSongAnimation(position: Int) {
        // Only the new row is notified, so a row that was playing before keeps animating until it
        // is rebound; clearSongAnimation first stops it.
        playPosition = position
        if (playPosition >= 0) {
            notifyItemChanged(playPosition, "playMusic")
        }
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val textviewTime = holder.getView(R.id.textview_time) as TextView
        val textviewAudioTime = holder.getView(R.id.textview_audio_time) as TextView
        val textviewItemGrade = holder.getView(R.id.textview_nickname) as TextView
        val textviewGradeVersion = holder.getView(R.id.textview_bottom) as TextView

        val nickname = mDataList.get(position).nickname ?: ""
        textviewItemGrade.text = nickname
        val time = mDataList.get(position).time ?: ""
        textviewTime.text = time
        // Grade, ceci, subject and edition are joined with single spaces into the bottom line.
        textviewGradeVersion.text = "${mDataList.get(position).grade} " +
                "${mDataList.get(position).ceci} " +
                "${mDataList.get(position).subject} " +
                "${mDataList.get(position).edition}"

        val imageviewItemIcon = holder.getView(R.id.iv_me_photo) as ImageView
        val options: RequestOptions = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.iv_me_header)
        // The avatar is loaded circle-cropped, with the default header drawable as the
        // placeholder.
        GlideTry.glideTry(mContext, mDataList.get(position).avatar, options, imageviewItemIcon)

        val ivMePhotoDengji = (holder.getView(R.id.iv_me_photo_dengji)) as ImageView //头像等级框



        // The frame depends on the user's level. For level 3 it looks for avatar_box_msg_3.png
        // under the user Images folder, and otherwise uses the bundled drawable pic_avatarframe3.
        val framePath: File = File(FileUtils.getUserPath(mContext, "/Images/"), "avatar_box_msg_${mDataList[position].level}.png")
        // getIdentifier returns 0 when the package has no drawable of that name.
        val errorId : Int = mContext.getResources().getIdentifier("pic_avatarframe${mDataList[position].level}", "drawable",
            mContext.getApplicationInfo().packageName)
        // A cached frame file is loaded with the bundled drawable as its error image; without the
        // file, the bundled drawable is decoded to a bitmap and loaded instead.
        if (framePath.exists()) {
            Glide.with(mContext)
                .load(framePath)
                .apply(RequestOptions().error(errorId))
                .into(ivMePhotoDengji)
        } else {
            val bm = BitmapFactory.decodeResource(mContext.getResources(),errorId)
            Glide.with(mContext)
                .load(bm)
                .into(ivMePhotoDengji)
        }
        ivMePhotoDengji.visibility = View.VISIBLE

        val rlTouxiang = (holder.getView(R.id.rl_touxiang)) as RelativeLayout;
        // Playback is stopped and the row animation cleared before navigating, so no voice keeps
        // playing or animating behind the profile screen. The screen receives title, from "2" and
        // the item's uid.
        rlTouxiang.setOnClickListener(View.OnClickListener {
            StarrySky.with().stopMusic()
            //把上一次的kyplayer停止
           clearSongAnimation()

                val intent = Intent(mContext, LiuYanAboutTaActivity::class.java)
                intent.putExtra("title", "关于ta")
                intent.putExtra("from", "2")
                val nuid: String? = mDataList.get(position).uid
                intent.putExtra("other_uid", nuid)
                mContext.startActivity(intent)

        })

        val textviewContent = holder.getView(R.id.textview_square_content) as TextView
        val content = mDataList.get(position).content
        // Null or empty content hides the text view, so recycled rows don't show stale text.
        if (content == null || content.isEmpty()) {
            textviewContent.visibility = View.GONE
        } else {
            textviewContent.visibility = View.VISIBLE
            textviewContent.text = mDataList.get(position).content
        }

        val textviewQuestionStatus = holder.getView(R.id.textview_question_status) as TextView
        if (question) {
            // Visibility is reset to visible first because recycled views may carry GONE from an
            // earlier row; the branches below hide it again where needed.
            textviewQuestionStatus.visibility = View.VISIBLE
            val status = mDataList.get(position).status
            if (status == null) {
                textviewQuestionStatus.visibility = View.GONE
            } else {
                // Status "1", "2" and "3" each get their own label, background and text colour.
                // Any other value, like null, hides the badge.
                when (status) {
                    "1" -> {
                        textviewQuestionStatus.text = "已回复"
                        textviewQuestionStatus.background = ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_2dp_78ce83)
                        textviewQuestionStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    }
                    "2" -> {
                        textviewQuestionStatus.text = "已结束"
                        textviewQuestionStatus.background = ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_2dp_hui_f6f6f6)
                        textviewQuestionStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8))
                    }
                    "3" -> {
                        textviewQuestionStatus.text = "待回复"
                        textviewQuestionStatus.background = ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_2dp_ff9100)
                        textviewQuestionStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    }
                        else -> {
                            textviewQuestionStatus.visibility = View.GONE
                        }
                    }
            }
        } else {
            textviewQuestionStatus.visibility = View.GONE
        }

        val recyclerviewImage = holder.getView(R.id.recyclerview_item_image) as RecyclerView
        val imageData = mDataList.get(position).imageList
        // A null or empty image list hides the strip. Otherwise each bind builds a fresh
        // horizontal layout manager and image adapter.
        if (imageData.isNullOrEmpty()) {
            recyclerviewImage.visibility = View.GONE
        } else {
            recyclerviewImage.visibility = View.VISIBLE
            recyclerviewImage.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapterSquareMainImage = SquareMainImageAdapter(context)
            recyclerviewImage.adapter = adapterSquareMainImage
            // Tapping any image opens the post detail screen with the item id as "squareId". It
            // does not open a viewer for that image.
            adapterSquareMainImage.setOnItemClickListener { _, _ ->
                val id = mDataList.get(position).id
                val bundle = Bundle()
                val intent = Intent(mContext, SquareContentActivity::class.java)
                bundle.putString("squareId", id)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
            adapterSquareMainImage.setDataList(mDataList.get(position).imageList)
        }

        val linearlayoutSound = holder.getView(R.id.linearlayout_sound) as LinearLayout
        val songUrl = mDataList.get(position).songUrl
        // URLs of 10 characters or fewer count as no audio and hide the voice bar.
        if (songUrl == null || songUrl.isEmpty() || songUrl.length <= 10) {
            linearlayoutSound.visibility = View.GONE
        } else {
            // An audio_time that fails to parse leaves 0. Values above 60 are capped, so "75"
            // shows as 60″ and sizes the bar for 60.
            var audioTime = 0
            try {
                audioTime = mDataList.get(position).audio_time.toInt()
            } catch (e: Exception) {
            }
            if (audioTime > 60) {
                audioTime = 60
            }
            textviewAudioTime.text = "${audioTime}″"
            setSongViewWidth(linearlayoutSound, audioTime)
            linearlayoutSound.visibility = View.VISIBLE
            var imageviewVoice: ImageView = holder.getView(R.id.imageview_voice) as ImageView
            imageviewVoice.setImageResource((R.drawable.voice_left))
            imageviewVoice.setColorFilter(ContextCompat.getColor(context, R.color.square_audio_sound), android.graphics.PorterDuff.Mode.MULTIPLY)
            // The cast needs voice_left to be an animation drawable. Only the row at playPosition
            // starts it; every other row stops it, so recycled rows don't keep animating.
            var voiceAnimation: AnimationDrawable = imageviewVoice.drawable as AnimationDrawable
           if (playPosition == position){
                voiceAnimation.start()
            }else{
                voiceAnimation.stop()
            }
        }
    }

}
