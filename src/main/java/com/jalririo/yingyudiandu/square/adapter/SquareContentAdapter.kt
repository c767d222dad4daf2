/*
 * Binds each row of a chat-style list of posts and shows it as either a student bubble or a
 * teacher bubble. Each row can show a time, an avatar, text, a horizontal strip of images and an
 * audio bubble, and teacher rows can also show a video. playPosition is the state shared between
 * binding and the two animation methods. A bind starts the matching voice animation only when
 * playPosition equals that row's index. Tapping an audio bubble either stops StarrySky playback or
 * passes the row index to the playMusic callback.
 */
package com.jalririo.yingyudiandu.square.adapter

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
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
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity
import com.jalririo.yingyudiandu.square.bean.SquareContentMessageBean
import com.jalririo.yingyudiandu.square.utils.setSongViewWidth
import com.jalririo.yingyudiandu.utils.FileUtils
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.StringUtils

import java.io.File

/**
 * playMusic receives the adapter index of the row whose audio bubble was tapped while that row was
 * not the playing one.
 */
class SquareContentAdapter(
    val context: Context,
    val playMusic: (playPosition: Int) -> Unit
) : ListBaseAdapter<SquareContentMessageBean.DataBean.ListBean>(context) {

    /**
     * Index of the row whose voice animation should run, or -1 when none is running;
     * onBindItemHolder and the sound-bubble click handler both compare against it.
     */
    private var playPosition = -1

    // 清掉歌曲动画
    fun clearSongAnimation() {
        // The old index is kept before the reset, so that the row can be rebound while
        // playPosition is already -1 and its bind takes the stop-animation branch.
        val temp = playPosition
        playPosition = -1

        if (temp >= 0) {
            notifyItemChanged(temp, "stopMusic")
        }
    }

    // 播放歌曲动画
    fun playSongAnimation(position: Int) {
        // Only the new row is notified here; a row that was playing before is rebound only through
        // clearSongAnimation.
        playPosition = position

        if (position >= 0) {
            notifyItemChanged(position, "playMusic")
        }
    }

    /**
     * Rows are recycled, so each branch sets the visibility of the other role's views as well as
     * its own; otherwise a teacher row could keep student views from an earlier bind.
     */
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        // 发送时间
        val textviewTime = holder.getView(R.id.textview_time) as TextView
        textviewTime.text = mDataList[position].createTime ?: ""

        val contentText = mDataList[position].content ?: ""
        val songUrl = mDataList[position].songUrl ?: ""
        // A null image list becomes an empty list, so the image strip is hidden instead of bound.
        val listUrl = mDataList[position].imgList ?: ArrayList()

        // 学生的
        val rlTouxiangStudent = holder.getView(R.id.rl_touxiang_student) as RelativeLayout
        val chatStudent = holder.getView(R.id.chat_student) as LinearLayout
        val textviewSquareContentStudent = holder.getView(R.id.textview_square_content_student) as TextView
        val linearlayoutSoundStudent = holder.getView(R.id.linearlayout_sound_student) as LinearLayout
        val linearlayoutSoundStudentOnly = holder.getView(R.id.linearlayout_sound_student_only) as LinearLayout
        val textviewVoiceStudent = holder.getView(R.id.textview_voice_student) as TextView
        val textviewVoiceStudentOnly = holder.getView(R.id.textview_voice_student_only) as TextView
        val imageviewVoiceStudent = holder.getView(R.id.imageview_voice_student) as ImageView
        val imageviewVoiceStudentOnly = holder.getView(R.id.imageview_voice_student_only) as ImageView
        val recyclerviewItemImageStudent = holder.getView(R.id.recyclerview_item_image_student) as RecyclerView

        // 老师的
        val rltouxiangTeacher = holder.getView(R.id.rl_touxiang_teacher) as RelativeLayout
        val chatTeacher = holder.getView(R.id.chat_teacher) as LinearLayout
        val textviewSquareContentTeacher = holder.getView(R.id.textview_square_content_teacher) as TextView
        val linearlayoutSoundTeacher = holder.getView(R.id.linearlayout_sound_teacher) as LinearLayout
        val textviewVoiceTeacher = holder.getView(R.id.textview_voice_teacher) as TextView
        val imageviewVoiceTeacher = holder.getView(R.id.imageview_voice_teacher) as ImageView
        val recyclerviewItemImageTeacher = holder.getView(R.id.recyclerview_item_image_teacher) as RecyclerView
        val videoTeacher = holder.getView(R.id.video_teacher) as ImageView
        val textviewNicknameTeacher = holder.getView(R.id.textview_nickname_teacher) as TextView

        // 加载动画
        imageviewVoiceStudent.setImageResource(R.drawable.voice_left)
        imageviewVoiceStudent.setColorFilter(ContextCompat.getColor(context, R.color.square_audio_sound), PorterDuff.Mode.MULTIPLY)
        // Each bind loads the voice drawable again and tints it by multiplying it with the
        // square_audio_sound colour, so the start and stop calls below only affect this bind's
        // animations.
        val framestudentSount = imageviewVoiceStudent.drawable as AnimationDrawable

        imageviewVoiceStudentOnly.setImageResource(R.drawable.voice_left)
        imageviewVoiceStudentOnly.setColorFilter(ContextCompat.getColor(context, R.color.square_audio_sound), PorterDuff.Mode.MULTIPLY)
        val framestudentSountOnly = imageviewVoiceStudentOnly.drawable as AnimationDrawable

        imageviewVoiceTeacher.setImageResource(R.drawable.voice_right)
        imageviewVoiceTeacher.setColorFilter(ContextCompat.getColor(context, R.color.square_audio_sound), PorterDuff.Mode.MULTIPLY)
        val frameteacherSount = imageviewVoiceTeacher.drawable as AnimationDrawable


        // Only isUser == 1 counts as a student; every other value, including null or 0, takes the
        // teacher branch.
        if (mDataList[position].isUser == 1) {
            // 身份是0是老师 1是学生
            rlTouxiangStudent.visibility = View.VISIBLE
            // INVISIBLE keeps the teacher avatar's space in the layout, while GONE removes the
            // teacher bubble parts completely.
            rltouxiangTeacher.visibility = View.INVISIBLE

            chatTeacher.visibility = View.GONE
            textviewSquareContentTeacher.visibility = View.GONE

            linearlayoutSoundTeacher.visibility = View.GONE

            recyclerviewItemImageTeacher.visibility = View.GONE
            videoTeacher.visibility = View.GONE

            textviewNicknameTeacher.visibility = View.INVISIBLE

            // 学生有等级和头像
            val touxiangStundent = holder.getView(R.id.iv_touxiang_student) as ImageView
            val headersudent = holder.getView(R.id.iv_me_photo_dengji_student) as ImageView
            val options = RequestOptions
                .circleCropTransform()
                .placeholder(R.drawable.iv_me_header)
            // 确认头像
            GlideTry.glideTry(
                mContext,
                mDataList[position].avatar,
                options,
                touxiangStundent
            )

            // The level frame is looked up first as a file in the user's Images folder, for
            // example avatar_box_msg_3.png for level 3.
            val imgFileFrame = File(
                FileUtils.getUserPath(mContext, "/Images/"),
                "avatar_box_msg_${mDataList[position].level}.png"
            )

            // Bundled frame resource with the same level number; getIdentifier returns 0 when no
            // drawable of that name exists.
            val avatarBoxMsg_ =
                mContext.resources.getIdentifier(
                    "pic_avatarframe${mDataList[position].level}",
                    "drawable",
                    mContext.applicationInfo.packageName
                )
            // When the file exists, Glide loads it and falls back to the bundled frame if the load
            // fails; otherwise the bundled resource is decoded into a bitmap and loaded directly.
            if (imgFileFrame.exists()) {
                Glide.with(mContext)
                    .load(imgFileFrame)
                    .apply(
                        RequestOptions()
                            .error(avatarBoxMsg_)
                    )
                    .into(headersudent)
            } else {
                val bitmap = BitmapFactory.decodeResource(
                    mContext.resources,
                    avatarBoxMsg_
                )
                Glide.with(mContext)
                    .load(bitmap)
                    .into(headersudent)
            }
            headersudent.visibility = View.VISIBLE

            // Playback is stopped and the animation index cleared before leaving the list, so that
            // no row keeps animating for audio that is no longer playing.
            rlTouxiangStudent.setOnClickListener {
                // 停止播放
                StarrySky.with().stopMusic()
                clearSongAnimation()

                // The listener captures the bind-time position, so the uid comes from the index
                // this row had when it was last bound.
                val intent = Intent(mContext, LiuYanAboutTaActivity::class.java)
                intent.putExtra("title", "关于ta")
                intent.putExtra("from", "2")
                intent.putExtra("other_uid", mDataList[position].uid)
                mContext.startActivity(intent)
            }

            // 内容
            textviewSquareContentStudent.visibility =
                if (StringUtils.isNotEmpty(contentText)) {
                    textviewSquareContentStudent.text = contentText
                    View.VISIBLE
                } else View.GONE

            // 图片
            if (listUrl.isNotEmpty()) {
                // A new layout manager and image adapter are created on every bind, so a recycled
                // row never shows images from its previous item.
                recyclerviewItemImageStudent.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val imageAdapter = SquareMainImageAdapter(context)
                // Tapping a thumbnail opens ImgFangdaActivity with that image's URL, but only when
                // the URL is not empty.
                imageAdapter.setOnItemClickListener { v, positionItem ->
                    if (StringUtils.isNotEmpty(listUrl[positionItem])) {
                        val bundle = Bundle()
                        bundle.putString("url", listUrl[positionItem])
                        val intent = Intent(mContext, ImgFangdaActivity::class.java)
                        // NEW_TASK allows the activity to be started from a context that is not an
                        // activity, and NO_ANIMATION skips the transition.
                        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    }
                }
                recyclerviewItemImageStudent.adapter = imageAdapter
                imageAdapter.setDataList(listUrl)
                recyclerviewItemImageStudent.visibility = View.VISIBLE
            } else {
                recyclerviewItemImageStudent.visibility = View.GONE
            }

            // 学生先图片，再文字，再声音

            linearlayoutSoundStudent.visibility = View.GONE
            // Both student sound layouts are hidden first; soundLayoutVisibility then shows at
            // most one of them, and only if the song URL passes its check.
            linearlayoutSoundStudentOnly.visibility = View.GONE

            // With no images and no text, the audio is shown as a standalone bubble and the chat
            // bubble is hidden; otherwise the audio sits inside the chat bubble.
            if (recyclerviewItemImageStudent.visibility != View.VISIBLE && textviewSquareContentStudent.visibility != View.VISIBLE) {
                // 播放状态动画
                if (playPosition == position) {
                    // Only the standalone animation runs here because the in-bubble sound layout
                    // stays hidden for this row.
                    framestudentSount.stop()
                    framestudentSountOnly!!.start()
                    frameteacherSount.stop()
                } else {
                    framestudentSount.stop()
                    framestudentSountOnly!!.stop()
                    frameteacherSount.stop()
                }

                // The student label is capped at 60 seconds: audio_time 90 shows 60″, and 45 shows
                // 45″.
                var audioWidth = 60
                if (mDataList[position].audio_time.toInt() <= 60) {
                    audioWidth = mDataList[position].audio_time.toInt()
                }
                textviewVoiceStudentOnly.text = formatSeconds(audioWidth)

                // 音频播放
                soundLayoutVisibility(linearlayoutSoundStudentOnly, songUrl, position)
                chatStudent.visibility = View.GONE

            } else {
                // Here the student has images or text, so the bubble is shown and the in-bubble
                // sound layout carries the audio.
                chatStudent.visibility = View.VISIBLE

                // 播放状态动画
                if (playPosition == position) {
                    framestudentSount.start()
                    framestudentSountOnly!!.stop()
                    frameteacherSount.stop()
                } else {
                    framestudentSount.stop()
                    framestudentSountOnly!!.stop()
                    frameteacherSount.stop()
                }

                var audioWidth = 60
                if (mDataList[position].audio_time.toInt() <= 60) {
                    audioWidth = mDataList[position].audio_time.toInt()
                }
                textviewVoiceStudent.text = formatSeconds(audioWidth)

                // 音频播放
                soundLayoutVisibility(linearlayoutSoundStudent, songUrl, position)
            }

        } else {
            // 老师
            rlTouxiangStudent.visibility = View.INVISIBLE
            // Teacher rows hide all student views and show a nickname, but no level frame.
            rltouxiangTeacher.visibility = View.VISIBLE

            chatStudent.visibility = View.GONE
            textviewSquareContentStudent.visibility = View.GONE

            linearlayoutSoundStudent.visibility = View.GONE
            linearlayoutSoundStudentOnly.visibility = View.GONE

            recyclerviewItemImageStudent.visibility = View.GONE

            // 老师显示昵称
            textviewNicknameTeacher.visibility = View.VISIBLE
            textviewNicknameTeacher.text = mDataList[position].nickname ?: ""

            val touxiangStundent =
                holder.getView(R.id.iv_touxiang_teacher) as ImageView
            val headersudent =
                holder.getView(R.id.iv_me_photo_dengji_teacher) as ImageView
            // 老师没有等级
            headersudent.visibility = View.INVISIBLE
            val options = RequestOptions
                .circleCropTransform()
                .placeholder(R.drawable.iv_me_header)
            // 确认头像
            GlideTry.glideTry(
                mContext,
                mDataList[position].avatar,
                options,
                touxiangStundent
            )

            // 内容
            textviewSquareContentTeacher.visibility =
                if (StringUtils.isNotEmpty(contentText)) {
                    textviewSquareContentTeacher.text = contentText
                    View.VISIBLE
                } else View.GONE

            // 图片
            if (listUrl.isNotEmpty()) {
                recyclerviewItemImageTeacher.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val imageAdapter = SquareMainImageAdapter(context)
                imageAdapter.setOnItemClickListener { v, positionItem ->
                    if (StringUtils.isNotEmpty(listUrl[positionItem])) {
                        val bundle = Bundle()
                        bundle.putString("url", listUrl[positionItem])
                        val intent = Intent(mContext, ImgFangdaActivity::class.java)
                        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    }
                }
                recyclerviewItemImageTeacher.adapter = imageAdapter
                imageAdapter.setDataList(listUrl)
                recyclerviewItemImageTeacher.visibility = View.VISIBLE
            } else {
                recyclerviewItemImageTeacher.visibility = View.GONE
            }

            // The teacher bubble is shown only when it has images or text; the teacher sound
            // layout is outside it and is shown or hidden separately.
            chatTeacher.visibility =
                if (recyclerviewItemImageTeacher.visibility == View.VISIBLE || textviewSquareContentTeacher.visibility == View.VISIBLE) View.VISIBLE
                else View.GONE

            // 播放状态动画
            if (playPosition == position) {
                framestudentSount.stop()
                framestudentSountOnly!!.stop()
                frameteacherSount.start()
            } else {
                framestudentSount.stop()
                framestudentSountOnly!!.stop()
                frameteacherSount.stop()
            }

            // Teacher durations are not capped, so 125 seconds is shown as 2′5″.
            textviewVoiceTeacher.text = formatSeconds(mDataList[position].audio_time.toInt())

            // 音频播放
            soundLayoutVisibility(linearlayoutSoundTeacher, songUrl, position)

            // 视频
            val videSrc = mDataList[position].video ?: ""

            // A video link is shown only when it is not empty and longer than 10 characters;
            // tapping it opens the link in X5WebActivity under the title and URL extras.
            if (StringUtils.isNotEmpty(videSrc) && videSrc.length > 10) {
                videoTeacher.setOnClickListener {
                    val intent = Intent(mContext, X5WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("title", "视频讲解")
                    bundle.putString("URL", videSrc)
                    intent.putExtras(bundle)
                    mContext.startActivity(intent)
                }

                videoTeacher.visibility = View.VISIBLE
            } else {
                videoTeacher.visibility = View.GONE
            }
        }
    }

    // 设置声音布局
    private fun soundLayoutVisibility(ll: LinearLayout, urlSongpath: String, position: Int) {
        // The same length check of more than 10 characters decides whether the sound bubble is
        // shown at all.
        if (StringUtils.isNotEmpty(urlSongpath) && urlSongpath.length > 10) {
            ll.visibility = View.VISIBLE
            // If audio_time cannot be converted to an integer, the caught exception leaves it at
            // 0, so the bubble gets the width for 0 seconds.
            var audio_time = 0
            try {
                audio_time = mDataList[position].audio_time.toInt()
            } catch (e: Exception) {
            }

            // The bubble width grows with the duration up to 60 seconds; 75 seconds gets the same
            // width as 60.
            val items = if (audio_time > 60) 60 else audio_time
            setSongViewWidth(ll, items)

            // A tap on the row that is already playing stops StarrySky; a tap on any other row
            // passes its bind-time index to playMusic.
            ll.setOnClickListener {
                if (playPosition == position) {
                    StarrySky.with().stopMusic()
                } else {
                    playMusic(position)
                }
            }
        } else {
            ll.visibility = View.GONE
        }
    }

    // 换算成几分几秒
    private fun formatSeconds(senconds: Int): String {
        // Values above 60 are split into minutes and seconds, so 61 becomes 1′1″, while exactly 60
        // stays 60″.
        return if (senconds > 60) "${senconds / 60}′${senconds % 60}″"
        else {
            "${senconds}″"
        }
    }

    /**
     * Layout inflated for every row; it must contain all the student and teacher view ids looked
     * up in onBindItemHolder.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_square_content
    }
}
