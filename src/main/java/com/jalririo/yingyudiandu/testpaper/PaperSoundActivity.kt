/*
 * Shows the audio items of a test paper. The JSON array in the "audios" extra is parsed with Gson
 * and handed to a PaperSoundAdapter. Tapping a row re-encodes that single item as JSON and opens
 * PaperSoundPlayActivity with it under the "audio" key. The screen registers itself through
 * MyApplication.addActivity_paper, and its close button calls exit_paper instead of finish().
 */
package com.jalririo.yingyudiandu.testpaper

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.testpaper.adapter.PaperSoundAdapter
import com.jalririo.yingyudiandu.testpaper.bean.PaperDetailBean

class PaperSoundActivity : BaseActivity() {
    private val recyclerviewSound: RecyclerView by lazy { findViewById(R.id.recyclerviewSound) }
    private lateinit var audios: ArrayList<PaperDetailBean.DataDTO.AudioDTO>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.getInstance().addActivity_paper(this)
        setContentView(R.layout.activity_paper_sound)
        // initData must run before initRecyclerView, because initRecyclerView reads the lateinit
        // audios list that only initData assigns.
        initData()
        initTitle()
        initRecyclerView()
    }

    private fun initData() {
        intent.extras?.let {
            if (it.containsKey("audios")){
                // The TypeToken keeps the generic element type, so Gson builds AudioDTO objects
                // rather than untyped maps.
                val beanType = object : TypeToken<java.util.ArrayList<PaperDetailBean.DataDTO.AudioDTO>>(){}.type
                val string = it.getString("audios")
                audios = Gson().fromJson(string, beanType)
            }
        }
    }

    private fun initTitle() {
        val tvTitle: TextView = findViewById(R.id.tv_home_title)
        val titleBack = findViewById<ImageView>(R.id.iv_web_back)
        val titleEnd = findViewById<ImageView>(R.id.tv_web_off)
        tvTitle.text = "试卷音频"
        titleBack.setOnClickListener {
            finish()
        }
        titleEnd.setOnClickListener {
            MyApplication.getInstance().exit_paper()
        }
    }

    private fun initRecyclerView() {
        recyclerviewSound.layoutManager = LinearLayoutManager(mContext)
        val adapter = PaperSoundAdapter(mContext)
        recyclerviewSound.adapter = adapter
        adapter.setDataList(audios)
        // The tapped item is turned back into a JSON string so it can travel as a String extra,
        // and the play screen decodes it as the same AudioDTO type.
        adapter.setOnItemClickListener { view, position ->
            val toJson = Gson().toJson(adapter.dataList[position])
            val intent = Intent(this, PaperSoundPlayActivity::class.java)
            val b = Bundle()
            b.putString("audio", toJson)
            intent.putExtras(b)
            startActivity(intent)
        }
    }
}
